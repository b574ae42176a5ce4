/*
 * Robolectric tests that open H5 pages in WebInnerActivity and in the outside-link page of
 * MainActivityCloseEnable, then call each page's JavaScript bridge to check what the app answers.
 * openPage sends a path through GoUtils.goMain, opens the activity that call started, and fires
 * the client's page-started step by hand, because the shadow WebView only records what it is asked
 * to load. bridge reaches the "_dsbridge" object that the page registered. The tests share the
 * stub server from ServerTest and the app's token cache, so a token saved before a page opens
 * shows up in its URL, its cookie and its bridge answer.
 */
package com.pritatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritatra.App;
import com.pritatra.MainActivityCloseEnable;
import com.pritatra.Fragment.DWebView2;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;
import com.pritatra.ServerTest;
import com.pritatra.util.ACache;
import com.pritatra.util.GoUtils;
import com.pritatra.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** H5 pages in WebInnerActivity and what they ask of the app through its JS bridge. */
public class WebPagesTest extends ServerTest {

    /** Opens an H5 path as the app does and lets the page start loading (the browser's part). */
    private WebView openPage(String path) {
        // A plain Activity serves only as the context to start from, so the intent that goMain
        // fires can be read back from its shadow.
        Activity from = open(Activity.class, new Intent());
        GoUtils.goMain(from, path);
        // getNextStartedActivity removes the intent it returns, so a later call sees only
        // activities started after this one.
        WebInnerActivity web = open(WebInnerActivity.class, shadowOf(from).getNextStartedActivity());
        // The webview id holds a DWebView2 wrapper; getView gives the WebView whose shadow records
        // loads, clients and JavaScript interfaces.
        WebView page = (WebView) ((DWebView2) web.findViewById(R.id.webview)).getView();
        // Without this call the client's page-started code never runs, and the token tests depend
        // on it.
        startLoading(page, shadowOf(page).getLastLoadedUrl());
        return page;
    }

    private static void startLoading(WebView page, String url) {
        // The favicon is null. The URL passed in decides which page the client treats as current,
        // and the "elsewhere" check relies on that.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
    }

    /** A call of the page's script: window._dsbridge.call(method, args). */
    public static String bridge(WebView page, String method, String args) throws Exception {
        Object dsbridge = shadowOf(page).getJavascriptInterface("_dsbridge");
        Method call = dsbridge.getClass().getMethod("call", String.class, String.class);
        // Reflection plus setAccessible lets the test call call(method, args) on the bridge object
        // whatever its visibility, just as page script would. The returned string is the bridge's
        // answer, for example "" when it withholds the token.
        call.setAccessible(true);
        return (String) call.invoke(dsbridge, method, args);
    }

    @Test
    public void aPageOnTheHostGetsTheTokenAndAPageElsewhereDoesNot() throws Exception {
        // The token is cached before the page opens, so the page URL is built with it.
        CacheHelper.saveToken(ACache.get(App.getApp()), "tok");
        WebView page = openPage("/web-cust/mobile/proprietor/mine/about-u.html");
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/web-cust/mobile/proprietor/mine/about-u.html?user_type=21&service_id="));
        // Traced: the cached "tok" comes back as "tok#21", which carries the same 21 as user_type
        // in the query.
        assertTrue(url, url.endsWith("&token=tok#21"));
        // The same value is set as a cookie for the server's host.
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(server.url()).contains("token=tok#21"));
        assertEquals("tok#21", bridge(page, "getToken", "{}"));
        // the page's own font comes from the app's assets
        WebResourceResponse font = shadowOf(page).getWebViewClient().shouldInterceptRequest(page, server.url() + "/css/PINGFANG_REGULAR.TTF");
        // The intercepted font must have as many available bytes as the asset, which shows the
        // response is served from the app's assets.
        assertEquals(App.getApp().getAssets().open("PINGFANG_REGULAR.TTF").available(), font.getData().available());

        // Restarting the same page at another host makes the bridge answer getToken with "".
        startLoading(page, "http://localhost:1/elsewhere.html");
        assertEquals("", bridge(page, "getToken", "{}"));

        // a link away from the host opens in the page for outside links, whose bridge has no token
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost:1/shop.html"));
        Intent external = shadowOf(App.getApp()).getNextStartedActivity();
        // The first child of tbsWebViewContainer is the DWebView2 that holds the outside page.
        FrameLayout box = open(MainActivityCloseEnable.class, external).findViewById(R.id.tbsWebViewContainer);
        WebView outside = (WebView) ((DWebView2) box.getChildAt(0)).getView();
        assertEquals("http://localhost:1/shop.html", shadowOf(outside).getLastLoadedUrl());
        assertEquals("", bridge(outside, "getToken", "{}"));
        // The outside bridge still answers getWXAppId, as JSON holding App.WX_ID.
        assertEquals("{\"app_id\":\"" + App.WX_ID + "\"}", bridge(outside, "getWXAppId", "{}"));
    }

    @Test
    public void anOutsidePageDownloadsOnlyTheUpdateTheServerAnnounced() throws Exception {
        String announced = server.url() + "/files/new-app.apk";
        // The update URL counts as announced once it is stored under "update_apk_url".
        SPUtils.setStr("update_apk_url", announced);
        // The linkUrl extra alone is enough to open the outside page.
        Intent external = new Intent().putExtra("linkUrl", "http://localhost:1/shop.html");
        FrameLayout box = open(MainActivityCloseEnable.class, external).findViewById(R.id.tbsWebViewContainer);
        WebView outside = (WebView) ((DWebView2) box.getChildAt(0)).getView();

        bridge(outside, "updateApk", "{\"versions_is_last\":\"no\",\"url\":\"http://localhost:1/other.apk\"}");
        // Draining the main looper runs any posted work, so a dialog would already exist if the
        // bridge had posted one.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        // The same call with the announced URL does show a dialog.
        bridge(outside, "updateApk", "{\"versions_is_last\":\"no\",\"url\":\"" + announced + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPageOpensADocumentInANativePageThatHandsItToAViewer() throws Exception {
        WebView page = openPage("/web-bus/mobile/proprietor/noticeManage/noticeDetail.html");
        // Traced: a name and a URL that are both present start PreviewDocumentActivity.
        bridge(page, "previewDocument", "{\"attachment_name\":\"invoice.pdf\",\"attachment_url\":\"" + server.url() + "/files/invoice.pdf\"}");
        Intent preview = shadowOf(App.getApp()).getNextStartedActivity();
        assertEquals(PreviewDocumentActivity.class.getName(), preview.getComponent().getClassName());

        // Storage permission is granted before the activity opens; the test then waits for it to
        // start a viewer on its own.
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreviewDocumentActivity doc = open(PreviewDocumentActivity.class, preview);
        assertEquals("invoice.pdf", ((TextView) doc.findViewById(R.id.tv_title)).getText().toString());
        // The viewer starts asynchronously, so the test polls with peek, which leaves the intent
        // for the next line.
        waitUntil(() -> shadowOf(doc).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(doc).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
    }

    @Test
    public void aDocumentThatCannotBeHadIsNotOpened() throws Exception {
        WebView page = openPage("/web-bus/mobile/proprietor/noticeManage/noticeDetail.html");
        // An empty attachment_name starts nothing and shows the "name and address must not be
        // empty" toast.
        bridge(page, "previewDocument", "{\"attachment_name\":\"\",\"attachment_url\":\"" + server.url() + "/files/x.pdf\"}");
        assertNull(shadowOf(App.getApp()).getNextStartedActivity());
        assertEquals("附件名称与地址不能为空", ShadowToast.getTextOfLatestToast());

        shadowOf(App.getApp()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The activity opens directly from its docName and docUrl extras, for a file the server
        // does not have.
        Intent missing = new Intent(App.getApp(), PreviewDocumentActivity.class)
                .putExtra("docName", "gone.pdf").putExtra("docUrl", server.url() + "/files/gone.pdf");
        TextView progress = open(PreviewDocumentActivity.class, missing).findViewById(R.id.tv_progress);
        // The progress view turns enabled only after the load fails, and its text invites a tap to
        // retry.
        waitUntil(() -> progress.isEnabled());
        assertEquals("附件加载失败，点此重新加载", progress.getText().toString());

        // A docName containing "../" gets the plain failure text with no retry, and no viewer
        // starts.
        Intent outside = new Intent(missing).putExtra("docName", "../gone.pdf");
        PreviewDocumentActivity doc = open(PreviewDocumentActivity.class, outside);
        assertEquals("附件加载失败", ((TextView) doc.findViewById(R.id.tv_progress)).getText().toString());
        assertNull(shadowOf(doc).getNextStartedActivity());
    }

    @Test
    public void aPaymentEndsUnpaidAndThePageIsToldSo() throws Exception {
        WebView page = openPage("/web-bus/mobile/proprietor/propertyPayManage/billPayList.html");
        bridge(page, "initiatePay", "{\"order\":\"app_id=1&biz_content=bill-1\"}");
        // String.valueOf keeps the check from failing on null before any script has been
        // evaluated.
        waitUntil(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("alipayCallBack"));
        // The test requires only that the callback carries resultStatus "6001".
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"resultStatus\":\"6001\""));
    }
}
