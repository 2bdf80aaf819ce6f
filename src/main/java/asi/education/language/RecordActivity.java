/*
 * Records the user's voice for one phrase and plays it back, using a single 3GPP file in the cache
 * folder. The record button toggles: when no recorder exists it starts one, asking for the
 * microphone permission first if needed, and when one exists it stops it. The recorder field being
 * non-null is the only record of whether a recording is running. Playback and recording never
 * overlap: starting a recording releases any player, and the play button is disabled while
 * recording. onStop finishes any running recording and releases the player.
 */
package asi.education.language;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import asi.education.language.learnchinese.R;

import java.io.File;
import java.io.IOException;

/**
 * Shows the phrase of the entry in extra "korean" (phrase~pinyin~title), records the user's voice
 * to a file in the cache folder and plays that recording back.
 */
public class RecordActivity extends Activity implements View.OnClickListener {
    /**
     * Matched in onRequestPermissionsResult to recognise this activity's own request.
     */
    private static final int REQUEST_RECORD_AUDIO = 1;
    /**
     * One fixed file, so each new recording overwrites the previous one.
     */
    private File recording;
    /**
     * Non-null exactly while recording; onClick and onStop use it to decide whether to stop.
     */
    private MediaRecorder recorder;
    private MediaPlayer player;
    private Button recordButton;
    private Button playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // A limit of -1 keeps trailing empty parts, so "再见~" gives ["再见", ""] and split[1] exists;
        // the extra must contain at least one "~".
        String[] split = getIntent().getStringExtra("korean").split("~", -1);
        ((TextView) findViewById(R.id.tvPhrase)).setText(split[0]);
        ((TextView) findViewById(R.id.tvPin)).setText(split[1]);
        recordButton = findViewById(R.id.btnRecord);
        playButton = findViewById(R.id.btnPlay);
        recordButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        recording = new File(getCacheDir(), "recording.3gp");
    }

    @Override
    public void onClick(View v) {
        // Any click other than play comes from the record button.
        if (v == playButton) {
            play();
        } else if (recorder != null) {
            stopRecording();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        } else {
            // Recording then starts from onRequestPermissionsResult once the user grants access.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD_AUDIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults can be empty when the request is interrupted, hence the length check.
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }

    private void startRecording() {
        // Stops any playback before the recorder writes to the file that player may be reading.
        releasePlayer();
        recorder = new MediaRecorder();
        // MediaRecorder requires this order: source, then output format, then encoder and output
        // file, all before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(recording.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            // Leaves recorder null so the next click tries to start again instead of stopping.
            releaseRecorder();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        recorder.start();
        recordButton.setText(R.string.stop);
        // Disabled so the file cannot be played while it is being written.
        playButton.setEnabled(false);
    }

    private void stopRecording() {
        // stop finalises the file before release frees the recorder.
        recorder.stop();
        releaseRecorder();
        recordButton.setText(R.string.record);
        playButton.setEnabled(true);
    }

    private void play() {
        // Each play starts from a fresh player and releases the previous one.
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(recording.getAbsolutePath());
            player.prepare();
            player.start();
        } catch (IOException e) {
            // A failed data source or prepare leaves no player behind.
            releasePlayer();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Safe to call repeatedly; it does nothing once the field is null.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends a running recording when the screen leaves view, so the file is finalised and play
        // is re-enabled.
        if (recorder != null) {
            stopRecording();
        }
        releasePlayer();
    }
}
