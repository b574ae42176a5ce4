/*
 * Runnable that either refreshes the owner service's foreground notification with true or, when
 * not logged in, has the service release its resources.
 */
package com.welvorix.dpsiplib;

final class LoginStateTask
  implements Runnable
{
  private ServiceBinding owner;
  private boolean loggedIn;
  
  LoginStateTask(ServiceBinding owner, boolean loggedIn)
  {
    this.owner = owner;
    this.loggedIn = loggedIn;
  }
  
  @Override
  public final void run()
  {
    if (this.loggedIn) {
      this.owner.service.updateForegroundNotification(true);
    }
    else {
      this.owner.service.releaseResources();
    }
  }
}
