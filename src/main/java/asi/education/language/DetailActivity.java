/*
 * Shows one category's phrases as a searchable list and speaks the tapped or played phrase with
 * Android text-to-speech. The category title from the launching intent names an asset file, and
 * each non-blank line of that file becomes one entry handed to PhraseAdapter. Speech works only
 * after the TextToSpeech engine reports success in onInit and is switched to Chinese. Tapping a
 * row speaks only when the auto-play setting is on, while the play button always speaks. onDestroy
 * shuts the engine down.
 */
package asi.education.language;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import asi.education.language.adapter.PhraseAdapter;
import asi.education.language.learnchinese.R;
import asi.education.language.support.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The phrases of one category, read from the asset file named after its title, with a search
 * field above them; phrases are spoken in Chinese.
 */
public class DetailActivity extends Activity implements PhraseAdapter.OnPhraseActionListener,
        TextToSpeech.OnInitListener {
    /**
     * Intent extra keys; the title extra is also the asset file name that readEntries opens.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUBTITLE = "subtitle";
    private PhraseAdapter adapter;
    private Settings settings;
    private TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // The same title sets the screen title and selects the asset, so a title with no matching
        // asset gives an empty list.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);
        getActionBar().setSubtitle(getIntent().getStringExtra(EXTRA_SUBTITLE));
        settings = new Settings(this);
        // The engine starts asynchronously and reports back through onInit on this activity.
        textToSpeech = new TextToSpeech(this, this);

        adapter = new PhraseAdapter(this, readEntries(title));
        adapter.setListener(this);
        ((ListView) findViewById(R.id.lvPhrases)).setAdapter(adapter);
        ((EditText) findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters again on every keystroke, so clearing the field passes an empty string
                // to the adapter.
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Reads the asset as UTF-8, one entry per line, skipping empty lines; on an IOException it
     * shows the message as a toast and returns what was read so far, which may be an empty list.
     */
    private List<String> readEntries(String title) {
        List<String> entries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(getAssets().open(title), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) {
                    entries.add(line);
                }
            }
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return entries;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // The language is set only when the engine starts successfully.
            textToSpeech.setLanguage(Locale.CHINESE);
        }
    }

    private void speak(String entry) {
        // Speaks only the text before the first "~", so "你好~nǐ hǎo~Hello" speaks "你好"; QUEUE_FLUSH
        // drops any speech still queued.
        textToSpeech.speak(entry.split("~")[0], TextToSpeech.QUEUE_FLUSH, null, null);
    }

    @Override
    public void onPhraseSelected(String phrase) {
        // Row taps are silent when auto-play is off; onPlayRequested ignores the setting.
        if (settings.isAutoPlayAudio()) {
            speak(phrase);
        }
    }

    @Override
    public void onPlayRequested(String phrase) {
        speak(phrase);
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine that was bound in onCreate.
        textToSpeech.shutdown();
        super.onDestroy();
    }
}
