/*
 * Static helpers for Activity screen size, colour lookup and list membership. The size methods
 * read the default display's metrics through the activity's window manager.
 */
package asi.education.language.support;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import java.util.List;

public class AppUtils {

    public static int getScreenHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    /**
     * Fills a new DisplayMetrics from the default display, so each call reflects the current
     * display.
     */
    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Membership uses the list's contains, which compares with equals.
     */
    public static boolean isInList(String s, List<String> list) {
        return list.contains(s);
    }
}
