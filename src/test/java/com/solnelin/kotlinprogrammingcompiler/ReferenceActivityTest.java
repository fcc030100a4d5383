/*
 * Exercises the reference screen under Robolectric. It checks which URL the WebView loads and the
 * title shown, and that a dialog covers loading. It also covers menu switching between the Quick
 * Intro and Tutorial pages, the keyboard-shortcuts dialog, and back-key handling. No real page
 * load runs, so a test ends loading by calling the WebViewClient's onPageFinished by hand.
 */
package com.solnelin.kotlinprogrammingcompiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.solnelin.kotlinprogrammingcompiler.OutputActivityTest.menu;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ReferenceActivityTest {

    /**
     * The URL expected when the screen opens and after Quick Intro is chosen.
     */
    private static final String INTRO = "http://intro-pages.example/kotlincompiler/quick_intro_android.html";
    private static final String TUTORIAL = "https://kotlinlang.org/docs/reference/basic-syntax.html";

    private ReferenceActivity open() {
        return Robolectric.buildActivity(ReferenceActivity.class).setup().get();
    }

    /**
     * Checks the signs of a load in progress: the title, the URL last passed to loadUrl, and the
     * most recently created dialog showing.
     */
    private void assertLoading(ReferenceActivity activity, String title, String url) {
        assertEquals(title, activity.getTitle().toString());
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void opensQuickIntroBehindTheSpinnerUntilThePageHasLoaded() {
        ReferenceActivity activity = open();
        WebView webView = activity.webView;
        assertLoading(activity, "Quick Intro", INTRO);
        assertEquals(View.INVISIBLE, webView.getVisibility());

        // Calling onPageFinished plays the end of loading; the screen then shows the WebView and
        // dismisses the dialog.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, INTRO);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void menuSwitchesBetweenQuickIntroAndTutorial() {
        ReferenceActivity activity = open();
        Menu menu = menu(activity);
        // Quick Intro is the current page on opening, so its own menu item is hidden.
        assertFalse(menu.findItem(R.id.action_quick_intro).isVisible());

        activity.onOptionsItemSelected(menu.findItem(R.id.action_tutorial));
        assertLoading(activity, "Tutorial", TUTORIAL);
        assertTrue(menu.findItem(R.id.action_quick_intro).isVisible());
        assertFalse(menu.findItem(R.id.action_tutorial).isVisible());

        activity.onOptionsItemSelected(menu.findItem(R.id.action_quick_intro));
        assertLoading(activity, "Quick Intro", INTRO);
        assertFalse(menu.findItem(R.id.action_quick_intro).isVisible());
        assertTrue(menu.findItem(R.id.action_tutorial).isVisible());
    }

    @Test
    public void keyboardShortcutsDialogClosesWithOk() {
        ReferenceActivity activity = open();
        activity.onOptionsItemSelected(menu(activity).findItem(R.id.action_keyboard_shortcuts));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Keyboard Shortcuts", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Run:   Ctrl+R"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The AlertDialog button posts its dismissal to the main looper, so the looper must be
        // idled before the dialog reports not showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backKeyGoesBackInThePageHistoryThenCloses() {
        ReferenceActivity activity = open();
        ShadowWebView page = shadowOf(activity.webView);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        page.setCanGoBack(true);
        // onKeyDown reports the back key as handled whether or not there is history.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        page.setCanGoBack(false);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // The count is still one: without history, the key finishes the activity instead of
        // calling goBack.
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
