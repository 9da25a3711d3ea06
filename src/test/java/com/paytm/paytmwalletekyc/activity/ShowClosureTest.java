/*
 * Checks that tapping a vendor on the closure screen opens that vendor's closure page. The test
 * builds the list activity and clicks the third row. It then starts the activity that click
 * requested, using the same intent, and reads the URL its web view loaded.
 */
package com.paytm.paytmwalletekyc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ShowClosureTest {

    @Test
    public void tappedVendorOpensItsClosurePage() throws Exception {
        ShowClosure closure = Robolectric.buildActivity(ShowClosure.class).setup().get();
        ListView list = (ListView) closure.findViewById(R.id.vendor_ID_closure);
        // Robolectric does not lay out list rows by itself, so the rows must be populated before
        // getChildAt can return a row view.
        shadowOf(list).populateItems();
        assertEquals("MobiKwik", ((TextView) list.getChildAt(2).findViewById(R.id.img_vendor_name)).getText());
        shadowOf(list).performItemClick(2);

        // This takes the intent the row click produced. Building the next activity from that
        // intent tests the real hand-off rather than a hand-made one.
        Intent next = shadowOf(closure).getNextStartedActivity();
        PostProcessWebView page = Robolectric.buildActivity(PostProcessWebView.class, next).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.web_View)).getLastLoadedUrl();
        assertEquals("file:///android_asset/MobiKwikClosure.html", url);
        // Strips the asset prefix and opens the remaining path from the app's assets. This proves
        // the page file exists, not just that its URL was built.
        try (InputStream in = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("closure"));
        }
    }
}
