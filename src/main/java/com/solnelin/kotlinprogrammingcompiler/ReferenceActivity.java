/*
 * Shows help pages in a WebView: a quick-intro page, or an online basic-syntax tutorial chosen
 * from the action bar menu, plus a dialog listing keyboard shortcuts. A non-cancellable progress
 * HUD is shown while a page loads. The WebViewClient's onPageFinished callback dismisses it and
 * makes the WebView visible. After each page switch, toggleMenuItem flips the visibility of both
 * page items. The back key steps through WebView history before closing the activity, and ads load
 * unless unlocked or in test mode.
 */
package com.solnelin.kotlinprogrammingcompiler;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.kaopiz.kprogresshud.KProgressHUD;

public class ReferenceActivity extends AppCompatActivity {

    WebView webView;
    /**
     * Set in onCreateOptionsMenu; toggleMenuItem reads it, so it must be set before a page item is
     * handled.
     */
    private Menu menu;
    private KProgressHUD hud;
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reference);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(android.R.color.transparent);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        setTitle("Quick Intro");

        // Not cancellable, so the HUD stays up until onPageFinished dismisses it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2);

        webView = findViewById(R.id.webView);
        webView.loadUrl("http://intro-pages.example/kotlincompiler/quick_intro_android.html");
        hud.show();
        // Kept invisible so the page is not shown under the HUD before it has loaded.
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every page that finishes, including menu loads and history navigation,
                // so visibility is restored and the HUD is dismissed each time.
                view.setVisibility(View.VISIBLE);
                hud.dismiss();
            }
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for every page this WebView loads, including links followed from
        // the tutorial.
        webSettings.setJavaScriptEnabled(true);

        // --- ADs Setup ---
        //Load ads unless they are unlocked
        Boolean hideAd = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("unlock", false) || GlobalVar.isTest;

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
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reference, menu);
        return true;
    }

    /**
     * Inverts each page item's current visibility rather than setting fixed values, so the pair
     * stays opposite only if they start opposite in the menu resource.
     */
    private void toggleMenuItem() {
        MenuItem miQuickIntro = menu.findItem(R.id.action_quick_intro);
        MenuItem miTutorial = menu.findItem(R.id.action_tutorial);

        miQuickIntro.setVisible(!miQuickIntro.isVisible());
        miTutorial.setVisible(!miTutorial.isVisible());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_quick_intro) {
            setTitle("Quick Intro");
            // The HUD shown here is dismissed by onPageFinished once the new page loads.
            hud.show();
            webView.loadUrl("http://intro-pages.example/kotlincompiler/quick_intro_android.html");
            toggleMenuItem();
        } else if (id == R.id.action_tutorial) {
            setTitle("Tutorial");
            hud.show();
            webView.loadUrl("https://kotlinlang.org/docs/reference/basic-syntax.html");
            toggleMenuItem();
        } else if (id == R.id.action_keyboard_shortcuts) {
            // The OK callback has an empty body, so the dialog performs no work beyond showing the
            // shortcut list.
            new MaterialDialog.Builder(this)
                    .title("Keyboard Shortcuts")
                    .content("When using an external keyboard, you may also use the following keyboard shortcuts:\n\nRun:   Ctrl+R\nInput:  Ctrl+I\nNew:   Ctrl+N\nOpen:  Ctrl+O\nSave:  Ctrl+S\nClear: Ctrl+Shift+N")
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    })
                    .show();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events for back are handled here; every other key or action goes to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back first walks the WebView history, so after switching pages it returns to
                    // the earlier page before closing the activity.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

}
