/*
 * Edits the code editor preferences: font size, tab width and eight on/off switches, all kept in
 * the default shared preferences. onCreate copies each stored value into its control, using a
 * default when the key is absent. Nothing is written until saveChanges runs, which happens when
 * the user presses the action bar home button or the back key. The reset item only puts default
 * values back into the controls, so a reset is stored only when one of those exits saves it.
 * saveChanges also sets GlobalVar.settingsChanged.
 */
package com.solnelin.kotlinprogrammingcompiler;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingsActivity extends AppCompatActivity {

    private Switch switchSoftTabs;
    private Switch switchLineHighlight;
    private Switch switchWordWrap;
    private Switch switchIndentation;
    private Switch switchSyntaxHighlight;
    private Switch switchCodeCompletion;
    private Switch switchBracketCompletion;
    private Switch switchKeyboard;
    private EditText txtFontSize;
    private EditText txtTabSpace;
    SharedPreferences sharedPref;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(android.R.color.transparent);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        setTitle("Settings");

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        //Font size
        txtFontSize = findViewById(R.id.txtFontSize);
        // Default 14 matches the fallback used in saveChanges when the entered size is invalid.
        txtFontSize.setText(String.valueOf(sharedPref.getInt("fontSize", 14)));
        // Puts the cursor after the last digit so the user can edit the number right away.
        txtFontSize.setSelection(txtFontSize.getText().length());

        //Tab spaces
        txtTabSpace = findViewById(R.id.txtTabSpace);
        // Default 4 matches the fallback that saveChanges uses for an invalid tab width.
        txtTabSpace.setText(String.valueOf(sharedPref.getInt("tabSpace", 4)));
        txtTabSpace.setSelection(txtTabSpace.getText().length());

        switchSoftTabs = findViewById(R.id.switchSoftTabs);
        switchSoftTabs.setChecked(sharedPref.getBoolean("softTabs", true));

        switchLineHighlight = findViewById(R.id.switchLineHighlight);
        switchLineHighlight.setChecked(sharedPref.getBoolean("lineHighlight", true));

        switchWordWrap = findViewById(R.id.switchWordWrap);
        switchWordWrap.setChecked(sharedPref.getBoolean("wordWrap", true));

        switchIndentation = findViewById(R.id.switchIndentation);
        switchIndentation.setChecked(sharedPref.getBoolean("autoIndentation", true));

        switchSyntaxHighlight = findViewById(R.id.switchSyntaxHighlight);
        switchSyntaxHighlight.setChecked(sharedPref.getBoolean("syntaxHighlight", true));

        switchCodeCompletion = findViewById(R.id.switchCodeCompletion);
        switchCodeCompletion.setChecked(sharedPref.getBoolean("codeCompletion", true));

        switchBracketCompletion = findViewById(R.id.switchBracketCompletion);
        switchBracketCompletion.setChecked(sharedPref.getBoolean("bracketCompletion", true));

        switchKeyboard = findViewById(R.id.switchKeyboard);
        switchKeyboard.setChecked(sharedPref.getBoolean("extendedKeyboard", true));

        // --- ADs Setup ---
        //Load ads unless they are unlocked
        Boolean hideAd = sharedPref.getBoolean("unlock", false) || GlobalVar.isTest;

        // Ads are requested only when neither the "unlock" preference nor GlobalVar.isTest is
        // true; otherwise the ad view is set to GONE.
        mAdView = findViewById(R.id.adView);
        // Create an ad request to load the ad into view.
        if(!hideAd) {
            //Request to load the ad into view.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else {
            //If ads are disabled, hide the ad view
            mAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Saves before finish so the values are committed while the activity's controls still
            // hold them.
            saveChanges();
            finish();
            return true;
        } else if (id == R.id.action_reset) {
            // Resets only the controls; the defaults reach preferences only when saveChanges runs
            // on exit.
            txtFontSize.setText("14");
            txtTabSpace.setText("4");
            switchSoftTabs.setChecked(true);
            switchLineHighlight.setChecked(true);
            switchWordWrap.setChecked(true);
            switchIndentation.setChecked(true);
            switchSyntaxHighlight.setChecked(true);
            switchCodeCompletion.setChecked(true);
            switchBracketCompletion.setChecked(true);
            switchKeyboard.setChecked(true);
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Validates both numbers, falls back to defaults for bad input, then writes every control's
     * value in one commit, even when nothing changed.
     */
    public void saveChanges() {
        int fontSize, tabSpace;
        try {
            // Empty or non-numeric text throws and falls to 14; numbers outside 8 to 72 inclusive
            // also become 14, so "100" is stored as 14 while "8" is kept.
            fontSize = Integer.parseInt(txtFontSize.getText().toString());
            if (fontSize < 8 || fontSize > 72) {
                fontSize = 14;
            }
        } catch (Exception e) {
            fontSize = 14;
        }

        try {
            // Valid range is 2 to 16 inclusive; "1", "20" or "abc" are all stored as 4.
            tabSpace = Integer.parseInt(txtTabSpace.getText().toString());
            if (tabSpace < 2 || tabSpace > 16) {
                tabSpace = 4;
            }
        } catch (Exception e) {
            tabSpace = 4;
        }

        // Set on every save, whether or not any value differs from what was stored.
        GlobalVar.settingsChanged = true;

        SharedPreferences.Editor editor;
        editor = sharedPref.edit();

        //---------------- Editor settings -----------------//

        editor.putInt("fontSize", fontSize);
        editor.putInt("tabSpace", tabSpace);
        editor.putBoolean("softTabs", switchSoftTabs.isChecked());
        editor.putBoolean("lineHighlight", switchLineHighlight.isChecked());
        editor.putBoolean("wordWrap", switchWordWrap.isChecked());
        editor.putBoolean("autoIndentation", switchIndentation.isChecked());
        editor.putBoolean("syntaxHighlight", switchSyntaxHighlight.isChecked());
        editor.putBoolean("codeCompletion", switchCodeCompletion.isChecked());
        editor.putBoolean("bracketCompletion", switchBracketCompletion.isChecked());
        editor.putBoolean("extendedKeyboard", switchKeyboard.isChecked());

        // commit writes synchronously, so the values are on disk before this method returns.
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity; saveChanges then still runs and writes the
        // controls' values in this same call.
        super.onBackPressed();
        saveChanges();
    }
}
