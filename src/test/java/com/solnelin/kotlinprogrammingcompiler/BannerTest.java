/*
 * Checks, under Robolectric, that each of the three screens shows a visible banner reading "Ad" by
 * default, and hides it once the "unlock" preference is true.
 */
package com.solnelin.kotlinprogrammingcompiler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private static final Class<?>[] SCREENS =
            {OutputActivity.class, SettingsActivity.class, ReferenceActivity.class};

    @SuppressWarnings("unchecked")
    private TextView banner(Class<?> screen) {
        // Each call builds a new activity through its full setup, so the banner reflects the
        // preferences as they stand at that moment. The unchecked cast lets one helper serve every
        // entry of SCREENS.
        Activity activity = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
        return activity.findViewById(R.id.adView);
    }

    @Test
    public void everyScreenLoadsTheBannerUnlessAdsAreUnlocked() {
        for (Class<?> screen : SCREENS) {
            TextView banner = banner(screen);
            assertEquals(screen.getSimpleName(), View.VISIBLE, banner.getVisibility());
            assertEquals(screen.getSimpleName(), "Ad", banner.getText().toString());
        }

        // commit() writes synchronously, so the activities built in the second loop already see
        // the unlock flag.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("unlock", true).commit();
        for (Class<?> screen : SCREENS) {
            assertEquals(screen.getSimpleName(), View.GONE, banner(screen).getVisibility());
        }
    }
}
