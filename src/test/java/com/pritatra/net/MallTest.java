/*
 * Tests entry into the mall. Setup logs in, asks for the mall's address and waits until it is
 * stored under "e_commerce_url". Each test then requests login parameters for one mall function
 * and checks whether ECommerceActivity starts. A live token opens the mall login page with a
 * ticket the stub server maps back to the phone number; an expired token ends in a toast instead.
 */
package com.pritatra.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.pritatra.App;
import com.pritatra.Fragment.DWebView2;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;
import com.pritatra.ServerTest;
import com.pritatra.activity.WebPagesTest;
import com.pritatra.ui.ecommerce.ECommerceActivity;
import com.pritatra.util.ACache;
import com.pritatra.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The mall: its address from the app settings, then a single sign-on that opens the mall's page. */
public class MallTest extends ServerTest {
    /**
     * The activity the mall request starts from; its shadow shows whether ECommerceActivity was
     * launched.
     */
    private Activity from;

    @Before
    public void loggedIn() {
        logIn("13800000001");
        from = Robolectric.buildActivity(Activity.class).setup().get();
        ECommerceRequest.queryECConfigUrl();
        // queryECConfigUrl returns before the answer arrives, so setup polls the stored setting.
        waitUntil(() -> !SPUtils.getStr("e_commerce_url", "").isEmpty());
    }

    /**
     * Describes the mall function the tests request, functionId "3", with referer replacement
     * turned off.
     */
    private ECommerceRequest.ECommerInfo myOrders() {
        ECommerceRequest.ECommerInfo info = new ECommerceRequest.ECommerInfo();
        info.functionId = "3";
        info.needReplaceRefererUrl = false;
        return info;
    }

    @Test
    public void theMallLoginOpensTheMallPage() throws Exception {
        ECommerceRequest.queryECLoginParams2(from, myOrders());
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        ECommerceActivity mall = Robolectric.buildActivity(ECommerceActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        WebView page = (WebView) ((DWebView2) mall.findViewById(R.id.webview)).getView();
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        // The query is dropped before comparing, because the ticket differs on every run.
        assertEquals(server.url() + "/mall/login.html", url.buildUpon().clearQuery().build().toString());
        // The stub server stores the ticket in "mallTickets" with the phone number of the
        // logged-in user.
        assertEquals("13800000001", server.store.find("mallTickets", "ticket", url.getQueryParameter("ticket")).getString("phone"));
        // the page's calls reach the app
        assertEquals("1", WebPagesTest.bridge(page, "isLogin", "{}"));
        assertTrue(WebPagesTest.bridge(page, "login", "{\"system_sign\":\"O2O\"}").contains("\"RC\":\"1000\""));
        // A login call with system_sign "O2O" answers RC "1000" and finishes the mall activity.
        assertTrue(mall.isFinishing());
    }

    @Test
    public void aLoginTheServerNoLongerKnowsOpensNoMallPage() {
        // The token is overwritten after login, so the server no longer recognises it.
        CacheHelper.saveToken(ACache.get(App.getApp()), "expired");
        ECommerceRequest.queryECLoginParams2(from, myOrders());
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("登录已失效"));
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
