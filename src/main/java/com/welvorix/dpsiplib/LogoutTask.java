/*
 * Runnable that clears the stored login user and login parameter and then asks the SIP client to
 * log out, in that order.
 */
package com.welvorix.dpsiplib;

final class LogoutTask
  implements Runnable
{
  private ServiceHolder owner;
  
  LogoutTask(ServiceHolder owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    CoreService.saveValue(this.owner.binding.service, CoreService.LOGIN_USER, null);
    CoreService.saveValue(this.owner.binding.service, CoreService.LOGIN_PARAM, null);
    
    this.owner.binding.service.sipClient.logout();
  }
}
