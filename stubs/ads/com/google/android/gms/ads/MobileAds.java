// Stand-in for the Mobile Ads SDK, an ad service that is not served here: it keeps the app's ad
// calls running, logs each under the tag "Ads" and never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    static final String TAG = "Ads";

    public static void initialize(Context context, String applicationCode) {
        Log.i(TAG, "initialize " + applicationCode);
    }
}
