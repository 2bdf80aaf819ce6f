/*
 * Static slots for one banner and one interstitial ad, both null until assigned.
 */
package asi.education.language.support;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Ads {

    public static AdView bannerView = null;
    
    public static InterstitialAd interstitialView = null;
}
