/*
 * Drives the output screen under Robolectric. It passes the text "Hello 42" through the OUTPUT
 * extra, then reads back the HTML its WebView was handed through loadDataWithBaseURL. The tests
 * cover the default page (15px font, pre-wrap wrapping), the effect of the saved fontSize and
 * wordwrap preferences, toggling wrap from the options menu, and the up arrow. The menu helper is
 * also used by ReferenceActivityTest.
 */
package com.solnelin.kotlinprogrammingcompiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class OutputActivityTest {

    private OutputActivity open() {
        Intent intent = new Intent().putExtra("OUTPUT", "Hello 42");
        return Robolectric.buildActivity(OutputActivity.class, intent).setup().get();
    }

    private String page(OutputActivity activity) {
        WebView webView = activity.findViewById(R.id.webView);
        // Returns the data from the latest loadDataWithBaseURL call, so after a rerender it gives
        // the newest page.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** Inflates the screen's options menu through its own onCreateOptionsMenu. */
    static Menu menu(Activity activity) {
        // The activity fills this RoboMenu itself, so item visibility comes from the activity's
        // own logic.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /**
     * Exactly one of the two wrap items is visible. With wrap on, only the item that turns it off
     * shows.
     */
    private void assertWrapItems(Menu menu, boolean wrapOn) {
        assertEquals(!wrapOn, menu.findItem(R.id.action_wordwrap_on).isVisible());
        assertEquals(wrapOn, menu.findItem(R.id.action_wordwrap_off).isVisible());
    }

    @Test
    public void showsOutputWithDefaultFontAndWordWrap() {
        OutputActivity activity = open();
        assertEquals("Output", activity.getTitle().toString());
        String html = page(activity);
        assertTrue(html.contains("<body> Hello 42 </body>"));
        assertTrue(html.contains("font-size:15px"));
        assertTrue(html.contains("white-space: pre-wrap"));
    }

    @Test
    public void savedFontSizeAndWrapOffShapeThePageAndMenu() {
        // The preferences are written before the activity is built, because the page is rendered
        // during setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("fontSize", 22).putBoolean("wordwrap", false).commit();
        OutputActivity activity = open();
        String html = page(activity);
        assertTrue(html.contains("font-size:22px"));
        assertFalse(html.contains("pre-wrap"));
        assertWrapItems(menu(activity), false);
    }

    @Test
    public void wordWrapItemSwapsSavesAndRerenders() {
        OutputActivity activity = open();
        Menu menu = menu(activity);
        assertWrapItems(menu, true);

        activity.onOptionsItemSelected(menu.findItem(R.id.action_wordwrap_off));
        assertWrapItems(menu, false);
        // Each default argument is the opposite of the expected value, so the check fails if the
        // key was never written.
        assertFalse(activity.sharedPref.getBoolean("wordwrap", true));
        assertFalse(page(activity).contains("pre-wrap"));

        activity.onOptionsItemSelected(menu.findItem(R.id.action_wordwrap_on));
        assertWrapItems(menu, true);
        assertTrue(activity.sharedPref.getBoolean("wordwrap", false));
        assertTrue(page(activity).contains("pre-wrap"));
    }

    @Test
    public void upArrowClosesTheScreen() {
        OutputActivity activity = open();
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
