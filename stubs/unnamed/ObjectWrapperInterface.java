/* Stand-in for Google Mobile Ads' object wrapper interface (see ObjectWrapper). */
package unnamed;

import android.os.IInterface;

public interface ObjectWrapperInterface extends IInterface { }
