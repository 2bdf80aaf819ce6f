// Stand-in for Google Mobile Ads' AdView, which no registry here serves: an empty class that lets
// the app's ad holders compile. It shows no ads.
package com.google.android.gms.ads;

public class AdView {
}
