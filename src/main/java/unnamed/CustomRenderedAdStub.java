/*
 * Dispatches incoming binder calls to a CustomRenderedAdHandler. Codes 1 and 2 reply with its
 * baseUrl and content strings, and codes 3 to 5 forward rendered, click and impression events to
 * its delegate.
 */
package unnamed;

import android.os.Parcel;
import android.view.View;

public abstract class CustomRenderedAdStub extends BinderBase implements CustomRenderedAdInterface {
    public CustomRenderedAdStub() {
        super("com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        String str;
        // Every branch casts this to CustomRenderedAdHandler, so a subclass of any other type
        // fails on its first call.
        if (i == 1) {
            str = ((CustomRenderedAdHandler) this).baseUrl;
        } else if (i == 2) {
            str = ((CustomRenderedAdHandler) this).content;
        } else {
            if (i == 3) {
                ObjectWrapperInterface wrapper = CommonUtils.readObjectWrapper(parcel, parcel);
                CustomRenderedAdHandler customRenderedAdHandler = (CustomRenderedAdHandler) this;
                // A null wrapper skips onRendered, but the call still succeeds with an empty
                // reply.
                if (wrapper != null) {
                    customRenderedAdHandler.delegate.onRendered((View) ObjectWrapper.unwrap(wrapper));
                }
            } else if (i == 4) {
                ((CustomRenderedAdHandler) this).delegate.recordClick();
            } else if (i == 5) {
                ((CustomRenderedAdHandler) this).delegate.recordImpression();
            } else {
                // Unknown codes return false without writing anything to the reply.
                return false;
            }
            parcel2.writeNoException();
            return true;
        }
        // Codes 1 and 2 reply with a string
        parcel2.writeNoException();
        parcel2.writeString(str);
        return true;
    }
}
