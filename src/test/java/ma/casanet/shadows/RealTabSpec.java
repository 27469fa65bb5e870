package ma.casanet.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets Android's own TabSpec run in place of Robolectric's fake one. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
