/*
 * Checks Settings' defaults on empty preferences and that every value set through one instance is
 * read back by a new instance.
 */
package asi.education.language.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void givesTheDefaultsWhenNothingIsSet() {
        Settings settings = new Settings(RuntimeEnvironment.getApplication());
        assertNull(settings.getFavorite());
        assertTrue(settings.isAutoPlayAudio());
        assertEquals("1", settings.getShowSplash());
        assertEquals("1", settings.getShowBanner());
        assertNull(settings.getLang());
        // The default language index is 13.
        assertEquals(13, settings.getLangIndex());
        assertFalse(settings.getConsent());
        assertTrue(settings.isShowConsent());
    }

    @Test
    public void keepsWhatIsSetForANewInstance() {
        Settings settings = new Settings(RuntimeEnvironment.getApplication());
        settings.setFavorite("[\"a\"]");
        settings.setAutoPlayAudio(false);
        settings.setShowSplash("0");
        settings.setShowBanner("0");
        settings.setLang("zh");
        settings.setLangIndex(2);
        settings.setConsent(true);
        settings.setShowConsent(false);

        Settings again = new Settings(RuntimeEnvironment.getApplication());
        assertEquals("[\"a\"]", again.getFavorite());
        assertFalse(again.isAutoPlayAudio());
        assertEquals("0", again.getShowSplash());
        assertEquals("0", again.getShowBanner());
        assertEquals("zh", again.getLang());
        assertEquals(2, again.getLangIndex());
        assertTrue(again.getConsent());
        assertFalse(again.isShowConsent());
    }
}
