/*
 * Checks that MainActivity lists the categories in a RecyclerView and that tapping one opens
 * DetailActivity with that category's title and subtitle.
 */
package asi.education.language;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import asi.education.language.learnchinese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheCategoriesAndATapOpensItsPhrases() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The activity sets the RecyclerView itself as its content, so it is the only child.
        RecyclerView recyclerView = (RecyclerView) content.getChildAt(0);
        // Four categories come from the title and subtitle arrays.
        assertEquals(4, recyclerView.getAdapter().getItemCount());
        View second = recyclerView.getChildAt(1);
        assertEquals("Numbers", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
        // Row 1 shows the "Numbers" category and its icon resource.
        assertEquals(R.drawable.icon_so,
                shadowOf(((ImageView) second.findViewById(R.id.imgView)).getDrawable()).getCreatedFromResId());

        // The click sends the title and subtitle as DetailActivity extras.
        second.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Numbers", started.getStringExtra(DetailActivity.EXTRA_TITLE));
        assertEquals("数字", started.getStringExtra(DetailActivity.EXTRA_SUBTITLE));
    }
}
