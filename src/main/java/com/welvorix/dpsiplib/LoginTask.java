package com.welvorix.dpsiplib;

final class LoginTask
  implements Runnable
{
  private ServiceBinding owner;
  private String loginParam;
  private String userName;
  
  LoginTask(ServiceBinding owner, String loginParam, String userName)
  {
    this.owner = owner;
    this.loginParam = loginParam;
    this.userName = userName;
  }
  
  @Override
  public final void run()
  {
    // When the client is not ready, this run only initialises it and does not log in. The
    // parameters are still saved below.
    if (!this.owner.service.sipClient.isReady()) {
      this.owner.service.sipClient.init_sip(this.owner.service);
    }
    else {
      // the login parameter is either a JSON config or a bare "ip:port"
      SipConfig cache = SipConfig.fromJson(this.loginParam);
      // Text that is not valid config JSON is taken whole as ipPort.
      if (cache == null) {
        cache = new SipConfig();
        cache.ipPort = this.loginParam;
      }
      
      // The message factory is applied before the login call.
      this.owner.service.applyMessageFactory();
      this.owner.service.sipClient.login(new SipUser(this.userName), cache);
    }
    
    // Both values are saved on either branch.
    CoreService.saveValue(this.owner.service, CoreService.LOGIN_USER, this.userName);
    CoreService.saveValue(this.owner.service, CoreService.LOGIN_PARAM, this.loginParam);
  }
}
