/*
 * Checks that the three web screens point their WebView at the right address and set their titles.
 * The last requested URL is read from Robolectric's ShadowWebView, so no page is fetched.
 * AboutActivity and XieyiActivity have fixed sources, a server URL and a bundled asset, while
 * WebActivity takes both its URL and its title from the intent extras.
 */
package com.velretia.water.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.velretia.water.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

/** The pages load in the WebView without network: ShadowWebView keeps what was asked to load. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static String loaded(BaseActivity page) {
        // Only the URL most recently passed to the WebView is kept, so this reflects the last load
        // call.
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static String title(BaseActivity page) {
        // String.valueOf turns a null title into the text null, so the empty-string assertion
        // below shows the title was set to empty and not left unset.
        return String.valueOf(page.getTitleBar().getTitle());
    }

    @Test
    public void aboutAgreementAndWebPagesLoadWithTheirTitles() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("https://api.example/v2/app/about", loaded(about));
        assertEquals("关于我们", title(about));

        XieyiActivity xieyi = Robolectric.buildActivity(XieyiActivity.class).setup().get();
        assertEquals("file:///android_asset/guize.html", loaded(xieyi));
        assertEquals("用户协议", title(xieyi));
        // Opens the bundled asset directly to confirm that the file the agreement screen loads
        // exists and holds HTML; the \A delimiter reads the whole stream as one token.
        try (InputStream page = xieyi.getAssets().open("guize.html")) {
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<html"));
        }

        Intent intent = new Intent().putExtra("url", "http://localhost/notice.html").putExtra("title", "校园公告");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("http://localhost/notice.html", loaded(web));
        assertEquals("校园公告", title(web));
    }

    @Test
    public void webPageOpenedWithoutTitleShowsAnEmptyTitle() {
        // Without a title extra the screen still loads the URL and shows an empty title.
        Intent intent = new Intent().putExtra("url", "http://localhost/find_account.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("http://localhost/find_account.html", loaded(web));
        assertEquals("", title(web));
    }
}
