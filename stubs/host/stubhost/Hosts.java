/*
 * Part of the host (see StartApp): points every host setting of the app and its modules at the server
 * replacement, so that no run or test calls a host or address that the code names; and lets Robolectric's
 * media player play the app's raw sounds at a device's default ring volume, as a device does.
 */
package stubhost;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import com.cybelia.sdk.BindOperation;
import com.cybelia.sdk.Wrt901;
import com.cybelia.sdk.WrtInfoOperation;
import com.lansato.sip.http.ApiClient;
import com.lansato.sip.xml.push.updateMessageTask;
import com.obdafen.qcloudsdk.DpCloudHelper;
import com.obdafen.qcloudsdk.net.network.NetWorkWrapper;
import com.pritatra.App;
import com.pritatra.R;
import com.pritatra.net.ApiKeyReader;
import com.pritatra.net.business.NetUrl;
import com.welvorix.push.PushMessageHelper;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import stubserver.StubServer;

public final class Hosts {

    private Hosts() {
    }

    public static void pointAt(StubServer server) {
        String url = server.url();
        NetUrl.HOST_URL = url;
        App.getApp().hostUrl = url;
        NetWorkWrapper.baseUrl = url + "/ssh/";
        DpCloudHelper.SIP_SERVER_IP = url.substring("http://".length());
        PushMessageHelper.URL = url + "/push/";
        ApiKeyReader.SERVER_URL = ApiKeyReader.SERVER_URL.replaceFirst("^https?://[^/]+", url);
        Wrt901.SERVER_URL = url;
        BindOperation.SERVER_URL = url;
        WrtInfoOperation.SERVER_URL = url;
        ApiClient.API_URL = url;
        ApiClient.MSG_URL = url;
        updateMessageTask.MESSAGE_SERVICE_URL = url + "/WRTrpcService/message";
    }

    /**
     * Each res/raw file as "android.resource://<package>/<id>" (the form the code plays them in) is media of 1 s;
     * the ring volume is a device's default (5 of 7), so that a ringtone plays.
     */
    public static void playRawSounds(Context context) throws IllegalAccessException {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        for (Field raw : R.raw.class.getFields()) {
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + raw.getInt(null));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }
}
