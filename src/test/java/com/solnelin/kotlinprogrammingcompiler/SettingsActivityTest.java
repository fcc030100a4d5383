/*
 * Tests the settings form under Robolectric: two number fields and eight switches, read from and
 * written to the default shared preferences. The form shows saved values, or the defaults (14, 4,
 * all switches on). Reset restores the defaults. Leaving by back or by the up arrow saves the
 * form, finishes the screen and sets GlobalVar.settingsChanged.
 */
package com.solnelin.kotlinprogrammingcompiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The tests set every switch to the same value, so the order of SWITCHES is never checked
     * against the order of KEYS.
     */
    private static final int[] SWITCHES = {R.id.switchSoftTabs, R.id.switchLineHighlight,
            R.id.switchWordWrap, R.id.switchIndentation, R.id.switchSyntaxHighlight,
            R.id.switchCodeCompletion, R.id.switchBracketCompletion, R.id.switchKeyboard};
    private static final String[] KEYS = {"softTabs", "lineHighlight", "wordWrap",
            "autoIndentation", "syntaxHighlight", "codeCompletion", "bracketCompletion",
            "extendedKeyboard"};

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private void assertForm(SettingsActivity activity, String fontSize, String tabSpace, boolean on) {
        assertEquals(fontSize, ((EditText) activity.findViewById(R.id.txtFontSize)).getText().toString());
        assertEquals(tabSpace, ((EditText) activity.findViewById(R.id.txtTabSpace)).getText().toString());
        for (int id : SWITCHES) {
            assertEquals(on, ((Switch) activity.findViewById(id)).isChecked());
        }
    }

    private void fill(SettingsActivity activity, String fontSize, String tabSpace, boolean on) {
        ((EditText) activity.findViewById(R.id.txtFontSize)).setText(fontSize);
        ((EditText) activity.findViewById(R.id.txtTabSpace)).setText(tabSpace);
        for (int id : SWITCHES) {
            ((Switch) activity.findViewById(id)).setChecked(on);
        }
    }

    private void assertSaved(int fontSize, int tabSpace) {
        // A default of zero makes a missing key fail, since no expected value here is 0.
        assertEquals(fontSize, prefs.getInt("fontSize", 0));
        assertEquals(tabSpace, prefs.getInt("tabSpace", 0));
    }

    @Test
    public void opensWithSavedSettings() {
        SharedPreferences.Editor editor = prefs.edit().putInt("fontSize", 20).putInt("tabSpace", 8);
        for (String key : KEYS) {
            editor.putBoolean(key, false);
        }
        editor.commit();
        assertForm(open(), "20", "8", false);
    }

    @Test
    public void opensWithDefaultsAndResetPutsThemBack() {
        SettingsActivity activity = open();
        assertForm(activity, "14", "4", true);
        fill(activity, "30", "6", false);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_reset));
        assertForm(activity, "14", "4", true);
    }

    @Test
    public void backSavesTheFormAndFlagsTheChange() {
        // The flag is static and outlives each test, so it is cleared first; otherwise the later
        // true assertion would prove nothing.
        GlobalVar.settingsChanged = false;
        SettingsActivity activity = open();
        fill(activity, "72", "2", false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(GlobalVar.settingsChanged);
        assertSaved(72, 2);
        for (String key : KEYS) {
            // A default of true makes a key that was never saved fail the check.
            assertEquals(key, false, prefs.getBoolean(key, true));
        }
    }

    @Test
    public void upArrowSavesOutOfRangeAndNonNumbersAsDefaults() {
        SettingsActivity activity = open();
        // Font size 7 and tab space 17 are rejected and saved as 14 and 4. Together with 72 and 2
        // being accepted in the back test and 73 and 1 being rejected below, the font size tops
        // out at 72 and the tab space starts at 2.
        fill(activity, "7", "17", true);
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
        assertSaved(14, 4);

        fill(activity, "73", "1", true);
        // saveChanges is called directly on the finished activity, whose fields still hold the
        // newly filled values.
        activity.saveChanges();
        assertSaved(14, 4);
        // A non-number and an empty field are also saved as the defaults.
        fill(activity, "big", "", true);
        activity.saveChanges();
        assertSaved(14, 4);
    }
}
