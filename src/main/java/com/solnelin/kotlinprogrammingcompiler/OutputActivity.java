/*
 * Shows program output in a WebView styled as a dark console, with a menu toggle for word wrap
 * stored in the default shared preferences. onCreate takes the text from the launching intent's
 * "OUTPUT" extra, and refreshWebView rebuilds the whole HTML page from that text and the stored
 * "wordwrap" and "fontSize" values. onOptionsItemSelected writes the new wrap choice, commits it
 * and calls refreshWebView again, so the page follows the stored value. The menu field set in
 * onCreateOptionsMenu must exist before a wrap item is handled.
 */
package com.solnelin.kotlinprogrammingcompiler;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.kaopiz.kprogresshud.KProgressHUD;

public class OutputActivity extends AppCompatActivity  {

    WebView webView;
    /**
     * Placed unchanged between the body tags by refreshWebView; if the intent has no OUTPUT extra
     * it is null, and string concatenation then writes the text "null" into the page.
     */
    String output;
    SharedPreferences sharedPref;
    /**
     * Captured in onCreateOptionsMenu so onOptionsItemSelected can find both wrap items and swap
     * their visibility.
     */
    private Menu menu;
    private KProgressHUD hud;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_output);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(android.R.color.transparent);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        // Must be assigned before refreshWebView runs below, because that method reads the wrap
        // and font size preferences.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setTitle("Output");

        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2);

        webView = findViewById(R.id.webView);

        output = getIntent().getStringExtra("OUTPUT");
        // Runs after output is read; called earlier, the page would hold "null" instead of the
        // program output.
        refreshWebView();

        //----- ADs Setup ------//
        Boolean hideAd = sharedPref.getBoolean("unlock", false) || GlobalVar.isTest;

        // Ads are requested only when the "unlock" preference is false and GlobalVar.isTest is
        // false; otherwise the view is removed from the layout with GONE.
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

    void refreshWebView() {
        String wordWrapCSS = "";
        // Wrap defaults to on when the key was never written. The rule only styles pre elements
        // inside the output, switching them to pre-wrap with vendor-prefixed variants so long
        // lines break instead of scrolling.
        if (sharedPref.getBoolean("wordwrap", true)) {
            wordWrapCSS = " pre { overflow-x: auto;" +
                    "white-space: pre-wrap;" +
                    "white-space: -moz-pre-wrap;" +
                    "white-space: -pre-wrap;" +
                    "white-space: -o-pre-wrap;" +
                    "word-wrap: break-word;" +
                    "}";
        }

        // Defaults to 15 when unset; for example a stored 18 becomes "font-size:18px" in the body
        // rule.
        int fontSize = sharedPref.getInt("fontSize", 15);

        // The viewport meta fixes the scale at 1 and turns off user zoom, so text size is set only
        // by the stored font size.
        String html = "<!doctype html> <html> <head> <meta charset=\"UTF-8\" name=\"viewport\" content=\"width=device-width, initial-scale=1, minimum-scale=1, maximum-scale=1, user-scalable=0\" /> <style> body {margin:0;padding:2px; background-color:#21221C;color:#32CD32;font-size:" + String.valueOf(fontSize) + "px} " + wordWrapCSS + " </style> <body> " + output + " </body> </html>";
        // Replaces the previous page entirely; empty base and history URLs are passed, and the
        // data is read as UTF-8 HTML.
        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_output, menu);

        MenuItem miWordWrapOn = menu.findItem(R.id.action_wordwrap_on);
        MenuItem miWordWrapOff = menu.findItem(R.id.action_wordwrap_off);

        //check if word wrap is on and disable certain option in the menu
        if (sharedPref.getBoolean("wordwrap", true)) {
            // Only the item that changes the current state is shown: with wrap on, just the "off"
            // item is visible, and the reverse when wrap is off.
            miWordWrapOn.setVisible(false);
            miWordWrapOff.setVisible(true);
            Toast.makeText(this, "Word wrap is enabled", Toast.LENGTH_SHORT).show();
        } else {
            miWordWrapOn.setVisible(true);
            miWordWrapOff.setVisible(false);
            Toast.makeText(this, "Word wrap is disabled", Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        SharedPreferences.Editor editor;
        editor = sharedPref.edit();

        // menu is null if this runs before onCreateOptionsMenu, in which case these lookups throw.
        MenuItem miWordWrapOn = menu.findItem(R.id.action_wordwrap_on);
        MenuItem miWordWrapOff = menu.findItem(R.id.action_wordwrap_off);

        if (id == android.R.id.home) {
            // Home has no return here, so it falls through to the commit and refresh below with
            // nothing put into the editor.
            finish();
        } else if (id == R.id.action_wordwrap_on) {
            miWordWrapOn.setVisible(false);
            miWordWrapOff.setVisible(true);
            editor.putBoolean("wordwrap", true);
        } else if (id == R.id.action_wordwrap_off) {
            miWordWrapOn.setVisible(true);
            miWordWrapOff.setVisible(false);
            editor.putBoolean("wordwrap", false);
        } else {
            // Any other item goes to the superclass and skips the commit and refresh.
            return super.onOptionsItemSelected(item);
        }
        // commit writes synchronously, so refreshWebView reads the new value back on the next
        // line.
        editor.commit();
        refreshWebView();
        return true;
    }
}
