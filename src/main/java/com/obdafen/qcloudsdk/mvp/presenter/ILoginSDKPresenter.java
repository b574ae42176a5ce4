/*
 * Login and logout of the video SDK account; relogin asks the implementation to sign in again once
 * logout completes.
 */
package com.obdafen.qcloudsdk.mvp.presenter;

public interface ILoginSDKPresenter{

    void loginSDK(String identifier, String userSig);

    void logoutSDK(boolean relogin);

}
