/*
 * Stand-in for Google Mobile Ads' object wrapper: wraps an object as a local binder so that it
 * can cross a Parcel within this process; unwrap gives the object back.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;

public class ObjectWrapper extends Binder implements ObjectWrapperInterface {
    public static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    private final Object wrapped;

    public ObjectWrapper(Object wrapped) {
        this.wrapped = wrapped;
        attachInterface(this, DESCRIPTOR);
    }

    public static Object unwrap(ObjectWrapperInterface wrapper) {
        return ((ObjectWrapper) wrapper).wrapped;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
