/*
 * Checks the services tab's smart-home menu (code 900950). With an empty link it starts
 * SmartActivity. For a visitor, with a link carrying checkVisitor=1, it shows an authentication
 * dialog and starts nothing. tapSmartHome() sets the link on the seeded menu before logging in and
 * opening the main screen, then taps the entry.
 */
package com.pritatra;

import static com.pritatra.MainScreenTest.click;
import static com.pritatra.MainScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pritatra.activity.SmartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The smart-home entry of the services menu (code 900950). */
public class SmartHomeTest extends ServerTest {

    /** Logs the user in with the centre's smart-home menu given the link, and taps it on the services tab. */
    private IndexActivityNew tapSmartHome(String url) {
        // The link is changed in the server's store before the tab requests the menus, so the
        // tapped entry carries it.
        server.store.find("menus", "privilege_code", "900950").put("url", url);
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
        // The content view's text comes back as one string: the title, the listed models and the
        // SDK status line, with blank lines between.
        assertEquals(List.of("智能家居\n\nYKK-1011\nYKK-DS16A\nYKK-1013-RF\nYKK-1013\n\nSDK not initialized"),
                texts(smart.findViewById(android.R.id.content)));
    }

    @Test
    public void aVisitorIsAskedToAuthenticateInstead() {
        // The seeded customer is made a visitor before logIn copies it into the app's cache.
        server.store.find("users", "phone", "13800000001").getJSONArray("cust").getJSONObject(0).put("is_visitor", "1");

        IndexActivityNew main = tapSmartHome("/smart?checkVisitor=1");

        assertNull(shadowOf(main).getNextStartedActivity());
        // The dialog must show the app's auth_tip string.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.auth_tip)));
    }
}
