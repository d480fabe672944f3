/*
 * Takes the place of Activity.onBackPressed in the tests that load this shadow, so Back leaves a
 * question screen for home.
 */
package com.soldevel.wouldyourather;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/** Robolectric's Activity shadow only finishes on Back; a device first pops the fragment back stack, as this does. */
@Implements(Activity.class)
public class DeviceBackShadow extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        // popBackStackImmediate pops at once and reports whether anything was there.
        if (!activity.getFragmentManager().popBackStackImmediate()) {
            activity.finish();
        }
    }
}
