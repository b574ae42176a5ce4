package com.welvorix.dpsiplib;

import android.view.SurfaceView;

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
    // 0 is View.VISIBLE and 4 is View.INVISIBLE, which keeps the view's layout space. This touches
    // a View, so it must run on its UI thread.
    this.view.setVisibility(SipClient.getInstance().callConfig.isVideoOn ? 0 : 4);
  }
}
