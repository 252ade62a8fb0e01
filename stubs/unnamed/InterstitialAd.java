/*
 * Stand-in for Google Mobile Ads' interstitial (see AdView). There is no ad server, so every load
 * answers "no ad" through onAdFailedToLoad.
 */
package unnamed;

import android.content.Context;

public class InterstitialAd {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static void load(Context context, String adUnitId, AdRequest request, AdLoadCallback callback) {
        callback.onAdFailedToLoad(new AdError(ERROR_CODE_NO_FILL, "No ad server for " + adUnitId));
    }
}
