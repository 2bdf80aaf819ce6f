/*
 * Robolectric tests for RecordActivity's record toggle, playback and permission flow, each
 * starting it with the entry "你好~nǐ hǎo~Hello".
 */
package asi.education.language;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.TextView;

import asi.education.language.learnchinese.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    private RecordActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra("korean", "你好~nǐ hǎo~Hello");
        return Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
    }

    private static String text(RecordActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheEntryRecordsAndPlaysTheRecordingBack() {
        // Granted before start, so the first click records without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordActivity activity = start();
        assertEquals("你好", text(activity, R.id.tvPhrase));
        assertEquals("nǐ hǎo", text(activity, R.id.tvPin));
        Button record = activity.findViewById(R.id.btnRecord);
        Button play = activity.findViewById(R.id.btnPlay);
        // Play is disabled before any recording exists.
        assertFalse(play.isEnabled());

        // The first click starts recording and the second stops it, re-enabling play.
        record.performClick();
        assertEquals("Stop", record.getText().toString());
        record.performClick();
        assertEquals("Record", record.getText().toString());
        assertTrue(play.isEnabled());

        // Builds the same cache path that the activity records to.
        DataSource recording = DataSource.toDataSource(
                new File(activity.getCacheDir(), "recording.3gp").getAbsolutePath());
        // Gives the shadow media info for that path, 1000 ms with no preparation delay, so prepare
        // succeeds.
        ShadowMediaPlayer.addMediaInfo(recording, new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each MediaPlayer created after this point.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        play.performClick();
        // The first player created reads the recording and has started.
        assertEquals(recording, players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void asksForTheMicrophoneAndRecordsOnceItIsGranted() {
        // No permission is granted yet, so the click asks for it.
        RecordActivity activity = start();
        Button record = activity.findViewById(R.id.btnRecord);
        record.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // Recording has not started, so the button still reads "Record".
        assertEquals("Record", record.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The test delivers the result itself; a granted result starts recording.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Stop", record.getText().toString());
    }
}
