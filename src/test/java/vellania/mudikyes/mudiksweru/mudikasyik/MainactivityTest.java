/*
 * Checks that Mainactivity acts as an in-app browser, checked through Robolectric's ShadowWebView.
 * It loads the address given in the "cse" extra, the address typed in the address bar, and links,
 * all in its own WebView. Its buttons reload the page and go back. A start address with a scheme
 * other than https is not loaded at all.
 */
package vellania.mudikyes.mudiksweru.mudikasyik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainactivityTest {

    /**
     * Builds the screen with only the "cse" extra, running the whole create, start and resume
     * sequence.
     */
    private static Mainactivity open(String cse) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Mainactivity.class).putExtra("cse", cse);
        return Robolectric.buildActivity(Mainactivity.class, open).setup().get();
    }

    @Test
    public void browsesInsideItsWebView() {
        Mainactivity browser = open("https://example.com/mudik");
        WebView webView = (WebView) browser.findViewById(R.id.webView1);
        ShadowWebView web = shadowOf(webView);
        assertEquals("https://example.com/mudik", web.getLastLoadedUrl());

        ((EditText) browser.findViewById(R.id.editText1)).setText("example.com/jalur");
        browser.findViewById(R.id.button1).performClick();
        assertEquals("https://example.com/jalur", web.getLastLoadedUrl());

        // Returning true means the client handles the link itself, and the next line shows it
        // loaded the link in the same WebView.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/link"));
        assertEquals("https://example.com/link", web.getLastLoadedUrl());

        browser.findViewById(R.id.button4).performClick();
        assertEquals(1, web.getReloadInvocations());
        // The shadow reports no history until it is told otherwise, so canGoBack is set before the
        // back button is pressed.
        web.setCanGoBack(true);
        browser.findViewById(R.id.button2).performClick();
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void loadsNoStartAddressOfAnotherScheme() {
        // A javascript: address leaves the WebView with no load at all, so getLastLoadedUrl()
        // gives null.
        Mainactivity browser = open("javascript:alert(1)");
        assertNull(shadowOf((WebView) browser.findViewById(R.id.webView1)).getLastLoadedUrl());
    }
}
