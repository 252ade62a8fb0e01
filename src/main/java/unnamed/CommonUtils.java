package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public class CommonUtils {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Reads the ad object wrapper's binder from the parcel (the caller passes the same parcel
     * twice). A null binder gives null.
     */
    public static ObjectWrapperInterface readObjectWrapper(Parcel parcel, Parcel source) {
        IBinder binder = parcel.readStrongBinder();
        return binder == null ? null : (ObjectWrapperInterface) binder.queryLocalInterface(ObjectWrapper.DESCRIPTOR);
    }
}
