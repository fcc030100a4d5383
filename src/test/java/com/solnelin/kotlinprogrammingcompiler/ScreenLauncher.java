package com.solnelin.kotlinprogrammingcompiler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start command: Robolectric stands in for the phone and starts one screen
 * (-Dscreen=Output|Settings|Reference, -Doutput=... for the output screen), writes a PNG of its
 * window to target/ and prints its title and what its WebView was given. Not run by `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The name is joined to the package and "Activity", so Output gives OutputActivity; an
        // unknown name throws ClassNotFoundException.
        String screen = System.getProperty("screen", "Output");
        Class<? extends Activity> type = (Class<? extends Activity>)
                Class.forName(getClass().getPackage().getName() + "." + screen + "Activity");
        // The extra is added whatever the screen.
        Intent intent = new Intent().putExtra("OUTPUT", System.getProperty("output", "Hello, world!"));
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();

        View window = activity.getWindow().getDecorView();
        // A window width or height of 0 would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws.
        try (FileOutputStream png = new FileOutputStream("target/" + screen + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }

        System.out.println("Title: " + activity.getTitle());
        WebView webView = activity.findViewById(R.id.webView);
        if (webView != null) {
            ShadowWebView page = shadowOf(webView);
            // A loaded URL is printed first; otherwise the HTML data is printed, so the WebView
            // must have been given one of the two.
            System.out.println("Page: " + (page.getLastLoadedUrl() != null
                    ? page.getLastLoadedUrl() : page.getLastLoadDataWithBaseURL().data));
        }
    }
}
