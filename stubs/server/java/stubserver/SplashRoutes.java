/*
 * Part of the stand-in for the app's back end (see StubServer): the start page's ad, the splash image and
 * the main screen's tab icons.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class SplashRoutes {

    private SplashRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        store.seed("splash.json");
        // the first start-page ad, if any; without one the reply has no banner_img_url
        server.route("/web-common/cust/queryStartPageAd.app", call -> {
            JSONObject reply = StubServer.ok();
            JSONArray ads = store.table("startPageAds");
            if (!ads.isEmpty()) {
                reply.putAll(ads.getJSONObject(0));
            }
            return reply;
        });
        server.route("/web-common/cust/clickAd", call -> {
            JSONObject click = new JSONObject();
            click.put("ad_id", call.str("ad_id"));
            click.put("service_id", call.str("service_id"));
            store.add("adClicks", click);
            return StubServer.ok();
        });
        server.route("/web-common/cust/queryStartPage.app", call -> {
            JSONObject reply = StubServer.ok();
            reply.putAll(store.object("startPage"));
            return reply;
        });
        server.route("/web-common/cust/queryMainTab.app", call -> {
            JSONObject reply = StubServer.ok();
            reply.put("main_tab", store.table("mainTabs"));
            return reply;
        });
    }
}
