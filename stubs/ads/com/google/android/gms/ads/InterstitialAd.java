// Stand-in for the Mobile Ads SDK's interstitial (see MobileAds): a request is logged and never
// filled, so show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i(MobileAds.TAG, "interstitial requested " + adUnitId);
    }

    public void show() {
        Log.i(MobileAds.TAG, "interstitial not shown: no ad filled");
    }
}
