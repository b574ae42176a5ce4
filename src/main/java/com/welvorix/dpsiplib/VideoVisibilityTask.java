package com.welvorix.dpsiplib;

import android.view.SurfaceView;
import android.view.View;

final class VideoVisibilityTask
  implements Runnable
{
  private SipClient.ClientUtils owner;
  private SurfaceView view;
  
  VideoVisibilityTask(SipClient.ClientUtils owner, SurfaceView view)
  {
    this.owner = owner;
    this.view = view;
  }
  
  @Override
  public final void run()
  {
    // INVISIBLE keeps the view's layout space. This touches a View, so it must run on its UI thread.
    this.view.setVisibility(SipClient.getInstance().callConfig.isVideoOn ? View.VISIBLE : View.INVISIBLE);
  }
}
