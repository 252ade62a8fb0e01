/* Stand-in for Google Mobile Ads' ad request (see AdView): it carries nothing. */
package unnamed;

public class AdRequest {
    public AdRequest(AdRequestBuilder builder) { }

    public static class AdRequestBuilder { }
}
