package ma.casanet.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets Android's own TabHost run in place of Robolectric's fake one. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
