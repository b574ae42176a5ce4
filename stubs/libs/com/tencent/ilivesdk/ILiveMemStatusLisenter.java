/* Stand-in for the Tencent iLive SDK (not served by any registry): room member status listener. */
package com.tencent.ilivesdk;

public interface ILiveMemStatusLisenter {

    boolean onEndpointsUpdateInfo(int eventId, String[] updateList);
}
