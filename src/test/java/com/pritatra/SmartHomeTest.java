package com.pritatra;

import static com.pritatra.MainScreenTest.click;
import static com.pritatra.MainScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.activity.SmartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The smart-home entry of the services menu (code 900950). */
public class SmartHomeTest extends ServerTest {

    /** Logs the user in with a smart-home menu of the given link in the centre, and taps it on the services tab. */
    private IndexActivityNew tapSmartHome(String url) {
        server.store.add("menus", new JSONObject().fluentPut("service_id", "101").fluentPut("privilege_id", "9")
                .fluentPut("privilege_code", "900950").fluentPut("privilege_name", "智能家居").fluentPut("url", url)
                .fluentPut("image_dis", "/files/menu.png").fluentPut("position", 9).fluentPut("common", false));
        logIn("13800000001");
        IndexActivityNew main = open(IndexActivityNew.class, null);
        click(main.findViewById(R.id.ll_bottom_menu), "服务");
        View tab = MainScreenTest.tab(main, 1).getView();
        waitUntil(() -> texts(tab.findViewById(R.id.rv_all_menus)).contains("智能家居"));
        click(tab.findViewById(R.id.rv_all_menus), "智能家居");
        return main;
    }

    @Test
    public void theMenuItemOpensTheSmartHomeScreen() {
        Intent started = shadowOf(tapSmartHome("")).getNextStartedActivity();
        assertEquals(SmartActivity.class.getName(), started.getComponent().getClassName());

        SmartActivity smart = open(SmartActivity.class, started);
        assertEquals(List.of("智能家居\n\nYKK-1011\nYKK-DS16A\nYKK-1013-RF\nYKK-1013\n\nSDK not initialized"),
                texts(smart.findViewById(android.R.id.content)));
    }

    @Test
    public void aVisitorIsAskedToAuthenticateInstead() {
        server.store.find("users", "phone", "13800000001").getJSONArray("cust").getJSONObject(0).put("is_visitor", "1");

        IndexActivityNew main = tapSmartHome("/smart?checkVisitor=1");

        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.auth_tip)));
    }
}
