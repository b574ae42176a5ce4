/*
 * Single teardown call that presenters implement; ContactListPresenterImpl uses it to drop its
 * view references.
 */
package com.obdafen.qcloudsdk.mvp.presenter;

public interface IBasePresenter {
    void onDestroy();
}
