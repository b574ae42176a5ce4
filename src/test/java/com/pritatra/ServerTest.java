package com.pritatra;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.config.GlobalFlage;
import com.pritatra.util.ACache;
import com.pritatra.util.SPUtils;
import com.welvorix.dpsiplib.SipHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubhost.Hosts;
import stubserver.StubServer;

/** Base of the app's tests: a fresh server replacement per test, with every host setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StubServer server;
    /** Android's part for the services the app starts and binds (the video-talk module's, from the home tab). */
    private static SipHost host;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        Hosts.pointAt(server);
        Hosts.playRawSounds(App.getApp());
        host = new SipHost();
        host.declareCoreService();
        // CacheHelper keeps the ACache of the first test's app in a static field: point it at this test's
        Field cache = CacheHelper.class.getDeclaredField("aCache");
        cache.setAccessible(true);
        cache.set(null, ACache.get(App.getApp()));
        // so does androidx's FileProvider with each authority's folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // and EventBus its sticky events, the main screen its tab
        EventBus.getDefault().removeAllStickyEvents();
        GlobalFlage.HOME_TAB_POSITION = 0;
    }

    @After
    public void stopServer() throws Exception {
        // the server first: replies still on their way fail instead of going on with the screens' work;
        // the services next, while the screens are still there for the replies that came in before
        server.stop();
        host.endProcess();
        closeScreens();
    }

    /** Starts the screen as Android would; it is closed at the end of the test. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Pauses, stops and destroys the screens opened so far. */
    protected void closeScreens() {
        for (ActivityController<?> controller : screens) {
            controller.pause().stop().destroy();
        }
        screens.clear();
    }

    /** What the login stores, for the seeded user of the phone. */
    protected void logIn(String phone) {
        ACache cache = ACache.get(App.getApp());
        JSONObject user = server.store.find("users", "phone", phone);
        JSONArray custs = user.getJSONArray("cust");
        CacheHelper.saveToken(cache, user.getString("token"));
        SPUtils.setStr("login_user_info", custs.toJSONString());
        CacheHelper.saveCustList(cache, custs.toJSONString());
        CacheHelper.saveCurrCust(cache, custs.getJSONObject(0));
        CacheHelper.saveAccount(cache, phone);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            host.pump();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        host.pump();
    }
}
