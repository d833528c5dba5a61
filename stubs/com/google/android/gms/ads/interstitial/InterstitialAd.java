// Stand-in for Google Mobile Ads' InterstitialAd (not served; ads are not rebuilt): no ad is ever
// loaded, so load() always reports a failure to its callback.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError("No ad here: ads are a stand-in"));
    }

    public void show(Activity activity) {
    }
}
