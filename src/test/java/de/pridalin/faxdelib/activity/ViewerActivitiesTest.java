/*
 * Drives two viewer screens through Robolectric. The image viewer gets a title and a drawable
 * resource as intent extras; it must show both and finish with RESULT_OK when its done menu item
 * is tapped. The web viewer gets a PDF address and a title; it must load the PDF wrapped in an
 * embedded document-viewer address, show the title and handle the refresh item. Its fragment's web
 * client must accept a custom-scheme link and reject another http(s) page.
 */
package de.pridalin.faxdelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import de.pridalin.freefax.R;

import app.resource.DrawableResources;
import app.ui.WebViewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTestBase;

/** The image viewer (cover preview) and the web page viewer (help, privacy, PDFs). */
public class ViewerActivitiesTest extends AppTestBase {

    @Test
    public void imageViewerShowsPictureAndConfirms() {
        Intent intent = new Intent(app, ImageViewerActivity.class)
                .putExtra("de.pridalin.done.title", "Classic")
                .putExtra("de.pridalin.done.resource_id", DrawableResources.ic_fax_big);
        // setup() runs create, start and resume, so the title and the drawable are bound before
        // the asserts read them.
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        assertEquals("Classic", viewer.getTitle().toString());
        assertNotNull(viewer.binding.photoView.getDrawable());
        shadowOf(viewer).clickMenuItem(R.id.menu_done_action);
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
    }

    @Test
    public void webViewShowsPdfThroughViewerAndRefreshes() {
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra("de.pridalin.webview.url", "http://localhost/terms.pdf")
                .putExtra("de.pridalin.webview.title", "Terms");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Idling the main looper runs work the fragment has posted, so the load has taken place
        // before the last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.webViewFragment.binding.webView;
        // The PDF address is percent-encoded as the url query parameter: ':' becomes %3A and each
        // '/' becomes %2F.
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=http%3A%2F%2Flocalhost%2Fterms.pdf",
                shadowOf(webView).getLastLoadedUrl());
        assertEquals("Terms", activity.getTitle().toString());
        // clickMenuItem returns true only when the activity handled the selected item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_refresh_action));

        // FragmentWebViewClient is an inner class, so it is created through the fragment instance
        // with a qualified new.
        WebViewFragment.FragmentWebViewClient client = activity.webViewFragment.new FragmentWebViewClient();
        assertTrue(client.isAllowedUrl("customercenter://open"));
        assertFalse(client.isAllowedUrl("https://localhost/other"));
    }
}
