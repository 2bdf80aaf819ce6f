/*
 * Robolectric tests that open DetailActivity on the "Greetings" asset and check its rows, search,
 * speech, clipboard, favourites and the launch of RecordActivity. Each test builds the activity
 * through open, then reads rows through row, which idles the main looper so the ListView lays out
 * its children first. Speech is checked on the shadow of the last TextToSpeech created. One test
 * builds PhraseAdapter directly to check view reuse across different entries.
 */
package asi.education.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import asi.education.language.adapter.PhraseAdapter;
import asi.education.language.learnchinese.R;
import asi.education.language.support.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * Kept so a test can pause, stop and destroy the activity and then open a new one.
     */
    private ActivityController<DetailActivity> controller;
    private ListView list;

    private DetailActivity open(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(DetailActivity.EXTRA_TITLE, title)
                .putExtra(DetailActivity.EXTRA_SUBTITLE, "问候");
        // setup runs create, start and resume, so the list and search field exist on return.
        controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        list = controller.get().findViewById(R.id.lvPhrases);
        return controller.get();
    }

    /**
     * The index is a child position among laid-out rows, not an adapter position.
     */
    private View row(int index) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(index);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /**
     * The last instance belongs to the most recently opened activity.
     */
    private static ShadowTextToSpeech speech() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    private static String spoken() {
        return speech().getLastSpokenText();
    }

    /**
     * Returns the drawable resource the favourite icon was created from.
     */
    private int favIcon(int index) {
        return shadowOf(((ImageView) row(index).findViewById(R.id.imgView)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheCategoryAsNumberedRows() {
        DetailActivity activity = open("Greetings");
        // The "Greetings" asset yields six non-blank entries.
        assertEquals(6, list.getAdapter().getCount());
        View first = row(0);
        assertEquals("1. ", text(first, R.id.tvIndex));
        assertEquals("Hello", text(first, R.id.tvTitle));
        assertEquals("nǐ hǎo", text(first, R.id.tvPin));
        assertEquals("你好", text(first, R.id.tvKo));
        assertEquals(activity.getColor(R.color.red), ((TextView) first.findViewById(R.id.tvKo)).getCurrentTextColor());

        // Row 1 has no pinyin: the pinyin view is gone and the phrase is drawn in black instead of
        // red.
        View noPinyin = row(1);
        assertEquals(View.GONE, visibility(noPinyin, R.id.tvPin));
        assertEquals(activity.getColor(R.color.black), ((TextView) noPinyin.findViewById(R.id.tvKo)).getCurrentTextColor());
        assertEquals(View.VISIBLE, visibility(noPinyin, R.id.tvKo));
        assertEquals(View.GONE, visibility(row(2), R.id.tvKo));
    }

    @Test
    public void typingFiltersAndHighlightsAndAnEmptyFieldRestoresAll() {
        EditText search = open("Greetings").findViewById(R.id.etSearch);
        // Matching ignores case: "MORN" finds "Good morning", and the span covers characters 5 to
        // 9, "morn".
        search.setText("MORN");
        assertEquals(1, list.getAdapter().getCount());
        CharSequence title = ((TextView) row(0).findViewById(R.id.tvTitle)).getText();
        assertEquals("Good morning", title.toString());
        Spanned spanned = (Spanned) title;
        TextAppearanceSpan span = spanned.getSpans(0, title.length(), TextAppearanceSpan.class)[0];
        assertEquals(5, spanned.getSpanStart(span));
        assertEquals(9, spanned.getSpanEnd(span));

        // An empty filter shows all six rows again.
        search.setText("");
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void aTapExpandsTheRowCollapsesThePreviousAndSpeaksInChinese() {
        open("Greetings");
        // The test fires onInit itself, which sets the Chinese locale.
        speech().getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.CHINESE, speech().getCurrentLanguage());
        // Auto-play is on by default, so the tap speaks row 1's phrase.
        row(1).performClick();
        assertEquals(View.VISIBLE, visibility(row(1), R.id.llInfo));
        assertEquals("你好吗？", spoken());

        // Expanding row 0 collapses row 1.
        row(0).performClick();
        assertEquals(View.VISIBLE, visibility(row(0), R.id.llInfo));
        assertEquals(View.GONE, visibility(row(1), R.id.llInfo));
    }

    @Test
    public void withAutoPlayOffATapIsSilentAndPlaySpeaks() {
        // Stored before open so the new activity reads it.
        new Settings(RuntimeEnvironment.getApplication()).setAutoPlayAudio(false);
        open("Greetings");
        row(0).performClick();
        // Nothing has been spoken yet.
        assertNull(spoken());
        row(0).findViewById(R.id.imgPlay).performClick();
        assertEquals("你好", spoken());
    }

    @Test
    public void copyPutsThePhraseOnTheClipboard() {
        DetailActivity activity = open("Greetings");
        row(0).findViewById(R.id.imgCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFavouriteStaysMarkedOnANewPhraseScreenUntilToggledOff() {
        open("Greetings");
        assertEquals(R.drawable.ic_fav, favIcon(0));
        row(0).findViewById(R.id.imgView).performClick();
        assertEquals(R.drawable.ic_fav_active, favIcon(0));
        // Destroying and reopening shows that the favourite was stored in Settings, not only kept
        // in the view.
        controller.pause().stop().destroy();

        open("Greetings");
        assertEquals(R.drawable.ic_fav_active, favIcon(0));
        assertEquals(R.drawable.ic_fav, favIcon(1));
        row(0).findViewById(R.id.imgView).performClick();
        assertEquals(R.drawable.ic_fav, favIcon(0));
        // Toggling the only favourite off leaves an empty list in the stored string.
        assertEquals("[]", new Settings(RuntimeEnvironment.getApplication()).getFavorite());
    }

    @Test
    public void rowsShowOnlyTheirOwnFavouriteAndTitleAndNeedNoTitle() {
        Context context = RuntimeEnvironment.getApplication();
        // Two entries share a phrase and pinyin but differ in title, one has no title, and one has
        // empty pinyin.
        PhraseAdapter adapter = new PhraseAdapter(context, new ArrayList<>(Arrays.asList(
                "你好~nǐ hǎo~Hello", "你好~nǐ hǎo~Hi", "谢谢~xiè xie", "再见~")));
        FrameLayout parent = new FrameLayout(context);
        View view = adapter.getView(0, null, parent);
        ImageView fav = view.findViewById(R.id.imgView);
        fav.performClick();
        // The view marked on row 0 is reused for row 1, whose entry differs only in title, and
        // shows it unmarked.
        view = adapter.getView(1, view, parent);
        assertEquals(R.drawable.ic_fav, shadowOf(fav.getDrawable()).getCreatedFromResId());
        view = adapter.getView(2, view, parent);
        // An entry with no third part shows an empty title.
        assertEquals("", text(view, R.id.tvTitle));
        assertEquals(View.VISIBLE, visibility(view, R.id.tvKo));
        view = adapter.getView(3, view, parent);
        assertEquals(View.GONE, visibility(view, R.id.tvPin));
        // RecordActivity receives "再见~" and still shows "再见", because it keeps the trailing empty
        // part.
        view.findViewById(R.id.imgRecord).performClick();
        Intent record = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, record).setup().get();
        assertEquals("再见", ((TextView) activity.findViewById(R.id.tvPhrase)).getText().toString());
    }

    @Test
    public void recordStartsRecordActivityWithTheWholeEntry() {
        DetailActivity activity = open("Greetings");
        row(0).findViewById(R.id.imgRecord).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), started.getComponent().getClassName());
        // The extra carries the whole entry, not just the phrase.
        assertEquals("你好~nǐ hǎo~Hello", started.getStringExtra("korean"));
    }
}
