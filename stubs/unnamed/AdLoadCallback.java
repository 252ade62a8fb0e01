/* Stand-in for Google Mobile Ads' load callback (see AdView). */
package unnamed;

public abstract class AdLoadCallback {
    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailedToLoad(AdError error);
}
