/*
 * Stand-in for Google Mobile Ads' concrete custom-rendered ad (see BinderBase): it answers with
 * its base URL and content and hands rendering, clicks and impressions to its delegate.
 */
package unnamed;

import android.view.View;

public class CustomRenderedAdHandler extends CustomRenderedAdStub {
    public final Delegate delegate;
    public final String baseUrl;
    public final String content;

    public CustomRenderedAdHandler(Delegate delegate, String baseUrl, String content) {
        this.delegate = delegate;
        this.baseUrl = baseUrl;
        this.content = content;
    }

    public interface Delegate {
        void onRendered(View view);

        void recordClick();

        void recordImpression();
    }
}
