package com.zenvolix.app.ui.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page: its title in the toolbar, its file chooser answered with the picked documents. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Filled by the chooser callback and cleared before each choice, so a callback that never
     * fires leaves it null and fails the check.
     */
    private Uri[] answer;

    @Test
    public void titleAndFileChooser() {
        // The page address is passed in the "IntentUrl" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("IntentUrl", "https://example.com/help");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView page = web.getBinding().webView;
        assertEquals("https://example.com/help", shadowOf(page).getLastLoadedUrl());
        WebChromeClient client = shadowOf(page).getWebChromeClient();
        client.onReceivedTitle(page, "Help");
        assertEquals("Help", web.getToolbar().getTitle().toString());

        Uri a = Uri.parse("content://docs/a"), b = Uri.parse("content://docs/b");
        Intent picked = new Intent();
        // Two documents come back through ClipData, as with multiple selection, and must reach the
        // page in the same order.
        picked.setClipData(new ClipData("docs", new String[]{"*/*"}, new ClipData.Item(a)));
        picked.getClipData().addItem(new ClipData.Item(b));
        choose(web, client, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[]{a, b}, answer);
        // A cancelled chooser must still answer the page, with an empty array rather than null.
        choose(web, client, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Uri[0], answer);
    }

    private void choose(WebActivity web, WebChromeClient client, int result, Intent data) {
        answer = null;
        // createIntent() returns null here. The chooser is still expected to be
        // ACTION_OPEN_DOCUMENT.
        client.onShowFileChooser(web.getBinding().webView, uris -> answer = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, chooser.getAction());
        shadowOf(web).receiveResult(chooser, result, data);
    }
}
