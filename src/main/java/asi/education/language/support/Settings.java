/*
 * Wraps the app's default SharedPreferences: each getter reads one key under a shared prefix with
 * its own default, and each setter writes one key through a single editor created in the
 * constructor and commits it at once, so the value is stored before the setter returns.
 */
package asi.education.language.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {
    public final String keyPrefix = "asi.education.language.learnchinese:";
    private final String favoriteKey = keyPrefix + "favorite";
    public final String autoPlayAudioKey = keyPrefix + "auto_play_audio";
    public final String premiumKey = keyPrefix + "premium";
    public final String showSplashKey = keyPrefix + "showsplash";
    public final String showBannerKey = keyPrefix + "showbanner";
    public final String langKey = keyPrefix + "lang";
    public final String langIndexKey = keyPrefix + "langindex";
    public final String consentKey = keyPrefix + "consent";
    public final String showConsentKey = keyPrefix + "showconsent";

    private SharedPreferences preferences = null;
    /**
     * One editor shared by every setter; since each setter commits right away, no change waits for
     * a later call.
     */
    private SharedPreferences.Editor editor = null;

    public Settings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public String getFavorite() {
        // Returns null when no favorite has been saved.
        return preferences.getString(favoriteKey, null);
    }

    public void setLangIndex(int index) {
        editor.putInt(langIndexKey, index);
        // commit writes to storage before returning, unlike apply.
        editor.commit();
    }

    public void setFavorite(String favorite) {
        editor.putString(favoriteKey, favorite);
        editor.commit();
    }

    public void setAutoPlayAudio(boolean autoPlayAudio) {
        editor.putBoolean(autoPlayAudioKey, autoPlayAudio);
        editor.commit();
    }    
    
    public void setShowSplash(String showSplash) {
        editor.putString(showSplashKey, showSplash);
        editor.commit();
    }

    public void setConsent(boolean consent) {
        editor.putBoolean(consentKey, consent);
        editor.commit();
    }

    public boolean isAutoPlayAudio() {
        // Audio auto-play is on until a false value is stored.
        return preferences.getBoolean(autoPlayAudioKey, true);
    }

    public String getShowSplash() {
        // Splash and banner flags are strings, defaulting to "1" when never set.
        return preferences.getString(showSplashKey, "1");
    }

    public void setShowBanner(String showBanner) {
        editor.putString(showBannerKey, showBanner);
        editor.commit();
    }

    public void setShowConsent(boolean showConsent) {
        editor.putBoolean(showConsentKey, showConsent);
        editor.commit();
    }

    public String getShowBanner() {
        return preferences.getString(showBannerKey, "1");
    }

    public void setLang(String lang) {
        editor.putString(langKey, lang);
        editor.commit();
    }

    public String getLang() {
        // Returns null until setLang has stored a language.
        return preferences.getString(langKey, null);
    }

    public int getLangIndex() {
        // Falls back to index 13 when no index has been stored.
        return preferences.getInt(langIndexKey, 13);
    }

    public boolean getConsent() {
        // Consent defaults to false, while showing the consent prompt defaults to true until
        // setShowConsent stores false.
        return preferences.getBoolean(consentKey, false);
    }

    public boolean isShowConsent() {
        return preferences.getBoolean(showConsentKey, true);
    }
}
