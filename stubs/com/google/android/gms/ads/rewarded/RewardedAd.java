// Stand-in for Google Mobile Ads' RewardedAd (not served; ads are not rebuilt): only its type is used.
package com.google.android.gms.ads.rewarded;

public class RewardedAd {
}
