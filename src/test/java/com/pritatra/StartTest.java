/*
 * Starts the app from its launcher intent while logged out and follows SplashActivity through each
 * path. It covers the server's ad with its countdown, skip and tap, no ad, an ad image that fails
 * to load, and the first-run guide. It also checks that the main screen downloads the next start's
 * image. launch() marks the guide as seen unless a first run is wanted. waitForNext() records the
 * next started screen in the next field for the assertions.
 */
package com.pritatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.activity.SplashActivity;
import com.pritatra.activity.WebInnerActivity;
import com.pritatra.util.ACache;
import com.pritatra.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/** The start: the splash with its ad or the first-run guide, then the main screen. */
public class StartTest extends ServerTest {

    /**
     * Set inside waitForNext's lambda, which cannot assign a local variable, and read by the tests
     * afterwards.
     */
    private Intent next;

    @Before
    public void notLoggedIn() {
        CacheHelper.removeToken();
    }

    private SplashActivity launch(boolean firstRun) {
        if (!firstRun) {
            // Storing this guide flag marks the guide as seen, so the splash takes the ad path.
            CacheHelper.putGuideFlag(ACache.get(App.getApp()), "guide_3.8");
        }
        Intent launcher = App.getApp().getPackageManager().getLaunchIntentForPackage(App.getApp().getPackageName());
        // The app's launcher entry must be SplashActivity.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private void waitForNext(SplashActivity splash) {
        // the permission request (no component) is not a screen of the app
        waitUntil(() -> (next = shadowOf(splash).getNextStartedActivity()) != null && next.getComponent() != null);
    }

    @Test
    public void theServersAdShowsAndSkipGoesToTheMainScreen() {
        SplashActivity splash = launch(false);
        waitUntil(() -> splash.findViewById(R.id.rl_ad).getVisibility() == View.VISIBLE);
        // One second into the countdown the skip label reads 2. The countdown test shows that
        // three seconds go on to the main screen by themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView skip = splash.findViewById(R.id.tv_ad_jump);
        assertEquals("2 跳过", skip.getText().toString());

        skip.performClick();

        waitForNext(splash);
        assertEquals(IndexActivityNew.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aTappedAdOpensOnTheMainScreenAndIsCounted() {
        // Logged in here, unlike the other tests.
        logIn("13800000001");
        SplashActivity splash = launch(false);
        waitUntil(() -> splash.findViewById(R.id.rl_ad).getVisibility() == View.VISIBLE);

        splash.findViewById(R.id.iv_ad_img).performClick();
        waitForNext(splash);
        IndexActivityNew main = open(IndexActivityNew.class, next);

        Intent page;
        // The main screen may start other screens first, so started intents are taken until a
        // WebInnerActivity turns up.
        do {
            page = shadowOf(main).getNextStartedActivity();
        } while (!WebInnerActivity.class.getName().equals(page.getComponent().getClassName()));
        // The ad's link is opened as a full url on the server.
        assertEquals(server.url() + "/web-common/ad/spring.html", page.getStringExtra("url"));
        // The click is counted by a separate request, so the test waits for the server's adClicks
        // row.
        waitUntil(() -> server.store.table("adClicks").size() == 1);
    }

    @Test
    public void theAdCountsDownToTheMainScreen() {
        SplashActivity splash = launch(false);
        waitUntil(() -> splash.findViewById(R.id.rl_ad).getVisibility() == View.VISIBLE);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        waitForNext(splash);
        assertEquals(IndexActivityNew.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutAnAdItGoesStraightOn() {
        server.store.table("startPageAds").clear();
        SplashActivity splash = launch(false);

        waitForNext(splash);

        assertEquals(IndexActivityNew.class.getName(), next.getComponent().getClassName());
        // With no ad, the ad layout stays INVISIBLE while the splash moves on.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.rl_ad).getVisibility());
    }

    @Test
    public void anAdImageThatDoesNotLoadIsPassedOver() {
        // The image url points at a file the server does not have; the splash must still go on to
        // the main screen.
        server.store.table("startPageAds").getJSONObject(0).put("banner_img_url", server.url() + "/files/gone.png");
        SplashActivity splash = launch(false);

        waitForNext(splash);

        assertEquals(IndexActivityNew.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFirstRunShowsTheGuide() {
        SplashActivity splash = launch(true);
        androidx.viewpager.widget.ViewPager pages = MainScreenTest.findPager(splash.findViewById(R.id.guide));
        assertNotNull(pages);
        // The start button is hidden at first; the test moves to the last guide page before
        // tapping it.
        assertEquals(View.GONE, splash.findViewById(R.id.start).getVisibility());

        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        splash.findViewById(R.id.start).performClick();

        waitForNext(splash);
        assertEquals(IndexActivityNew.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theMainScreenFetchesTheNextStartsImage() {
        // The server offers version 3 of the start image. The main screen saves the image as
        // splash_img in the files folder and stores the version in splash_img_info.
        server.store.object("startPage").putAll(new JSONObject().fluentPut("version", "3").fluentPut("start_page_picture_url", "/files/ad.png"));

        // Built without open(), so it is not in the list ServerTest closes and is destroyed here
        // by hand.
        ActivityController<IndexActivityNew> main = Robolectric.buildActivity(IndexActivityNew.class).setup();

        File image = new File(App.getApp().getFilesDir(), "splash_img");
        waitUntil(image::exists);
        assertEquals("3", JSONObject.parseObject(SPUtils.getStr("splash_img_info", "")).getString("version"));
        main.pause().stop().destroy();
    }
}
