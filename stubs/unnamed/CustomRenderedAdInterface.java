/* Stand-in for Google Mobile Ads' custom-rendered-ad interface (see BinderBase). */
package unnamed;

import android.os.IInterface;

public interface CustomRenderedAdInterface extends IInterface { }
