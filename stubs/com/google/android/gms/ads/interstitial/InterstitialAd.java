/*
 * Stand-in for Google Mobile Ads' interstitial (see AdView). There is no ad server, so every load
 * answers "no ad" through onAdFailedToLoad.
 */
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static void load(Context context, String adUnitId, AdRequest request, AdLoadCallback callback) {
        callback.onAdFailedToLoad(new AdError(ERROR_CODE_NO_FILL, "No ad server for " + adUnitId));
    }
}
