package ma.casanet.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** Lets Android's own TabActivity run in place of Robolectric's fake one. */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup {
}
