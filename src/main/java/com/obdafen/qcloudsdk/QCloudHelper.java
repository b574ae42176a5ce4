/*
 * A singleton entry point for the Tencent iLive video-call side. It sends custom C2C messages as
 * fastjson JSON, shows a toast when the network drops, starts QCloudService with the user, and
 * validates user fields and parameters. QCloudCall validates the user and builds the id
 * "<prefix>-user-<telephone>". It asks ContactListPresenterImpl for that user's online state and
 * opens QCloudCallActivity only when the first returned id matches. getByProjectCode fetches the
 * talkback type, keeps it in memory, saves it through SpValue and passes it to the registered
 * ProjectTypeListener. Login state is read from SpValue, and the listener fields are only held for
 * callers.
 */
package com.obdafen.qcloudsdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.data.msg.ILiveCustomMessage;
import com.tencent.imsdk.TIMCustomElem;
import com.obdafen.qcloudsdk.config.AppAction;
import com.obdafen.qcloudsdk.config.FlagConstant;
import com.obdafen.qcloudsdk.config.SpValue;
import com.obdafen.qcloudsdk.mvp.presenter.impl.ContactListPresenterImpl;
import com.obdafen.qcloudsdk.mvp.ui.activity.QCloudCallActivity;
import com.obdafen.qcloudsdk.mvp.view.IHistoryView;
import com.obdafen.qcloudsdk.net.network.HttpHandler;
import com.obdafen.qcloudsdk.net.network.NetWorkWrapper;
import com.obdafen.qcloudsdk.net.resp.ServerTip;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;
import com.obdafen.qcloudsdk.net.vo.CheckOnlineListVo;
import com.obdafen.qcloudsdk.net.vo.CloudTalkUserId;
import com.obdafen.qcloudsdk.net.vo.LoginStatusListener;
import com.obdafen.qcloudsdk.net.vo.TalkbackTypeBean;
import com.obdafen.qcloudsdk.net.vo.User;
import com.obdafen.qcloudsdk.net.vo.eventbus.StopServiceBus;
import com.obdafen.qcloudsdk.receiver.NetWorkReceiver;
import com.obdafen.qcloudsdk.service.QCloudService;
import com.obdafen.qcloudsdk.utils.LogUtils;
import com.obdafen.qcloudsdk.utils.NetworkUtil;
import com.obdafen.qcloudsdk.utils.ParameterException;
import com.obdafen.qcloudsdk.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class QCloudHelper {

    private static final String TAG = "QCloudHelper";
    /**
     * Starts at 1 and changes only when a getByProjectCode request succeeds; it is not reloaded
     * from SpValue.
     */
    private int talkbackType = 1;
    private static QCloudHelper instance = new QCloudHelper();
    private LoginStatusListener mLoginStatusListener;
    private ProjectTypeListener mTypeListener;
    public static QCloudHelper getInstance() {
        return instance;
    }
    private QCloudHelper() {
    }

    public static void sendC2CMsg(CallTypeBean callTypeBean, String mIdentifier, String receiverId) {
        String msg = JSON.toJSONString(callTypeBean);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(msg.getBytes());
        // The push description is set only for CALL_TO messages; a name "A" gives "A来电".
        if (callTypeBean.getMsgType() == CallTypeBean.MsgTypeEnum
                .CALL_TO.getMsgType()) {
            elem.setDesc(callTypeBean.getName() + "来电");
        }
        ILiveCustomMessage message = new ILiveCustomMessage(elem);
        message.setSender(mIdentifier);
        message.setMsgType(1);
        // Both outcomes are only logged, and the caller gets no result.
        ILiveCallBack callBack = new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtils.w(TAG, "send msg success" + msg);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtils.e(TAG, "msg=" + msg + "errCode:" + errCode + "===errMsg:" + errMsg);
            }
        };
        ILiveRoomManager.getInstance().sendC2CMessage(receiverId, message, callBack);
    }

    private NetWorkReceiver.NetWorkConnectListener mNetWorkConnectListener = connectState -> {
        LogUtils.w(TAG, "netWorkConnectListener-------isConnect = " + connectState);
        // Only the no-network state shows a toast; other states are just logged.
        if (connectState == NetworkUtil.NETWORK_NONE) {
            ToastUtil.showSingleToast("网络不可用，请检查网络");
        }
    };

    public void registerNetworkListener(Context context) {
        NetworkUtil networkUtil = new NetworkUtil();
        networkUtil.setNetworkListener(context, mNetWorkConnectListener);
    }

    public void startQCloudService(Context context, User user) {
        checkUserValid(user);
        Intent service = new Intent(context, QCloudService.class);
        service.setAction(AppAction.TENCENT_CLOUD_VIDEO_SERVICE_ACTION);
        service.putExtra("send_intent_key01", user);
        // The package restriction keeps the intent inside the host app, and the user travels as an
        // extra.
        service.setPackage(context.getPackageName());
        context.startService(service);
    }

    protected void logout() {
        EventBus.getDefault().post(new StopServiceBus()
                .setStopSelf(true)
                .setDelayTime(FlagConstant.TENCENT_ISCALLING ? 2000 : 0));
    }

    /**
     * A null user throws NullPointerException, and a missing telephone or projectCode throws
     * ParameterException; other fields are not checked.
     */
    protected static void checkUserValid(User user) {
        if (user == null) {
            throw new NullPointerException(User.class.getCanonicalName() + " is null");
        }
        if (user.getTelephone() == null || user.getProjectCode() == null) {
            throw new ParameterException(User.class.getCanonicalName() + " telephone and projectCode cannot be null");
        }
    }

    protected static void checkValid(String param) {
        if (param == null) {
            // The message names the User class even when a project code or name is checked.
            throw new ParameterException(User.class.getCanonicalName() + "value cannot be null");
        }
    }

    protected void QCloudCall(final Context context, final User user) {
        checkUserValid(user);
        checkOnline(context, user);
    }

    private void checkOnline(final Context context, final User user) {
        // A telephone "123" gives "<prefix>-user-123", which must equal the id the server returns.
        final String uid = CloudTalkUserId.getPrefix() + "-user-" + user.getTelephone();
        IHistoryView checkOnlineView = new IHistoryView() {
            @Override
            public void showError(int code) {
            }

            @Override
            public void onGetOnlineUserSuccess(CheckOnlineListVo bean) {
                // Only the first returned entry is compared; an empty list or a different id
                // counts as offline.
                if (bean.getUid() != null && bean.getUid().size() > 0 && uid.equals(bean.getUid().get(0).getUserId())) {
                    CallTypeBean callTypeBean = new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.CALL_TO).setName(user.getName());
                    Intent intent = new Intent(context, QCloudCallActivity.class);
                    intent.putExtra("send_intent_key02", callTypeBean);
                    intent.putExtra("send_intent_key04", uid);
                    context.startActivity(intent);
                }else {
                    ToastUtil.showSingleToast("用户不在线");
                }
            }

            @Override
            public void onGetOnlineUserFailed(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        };
        // A new presenter is made for each check, and its results come back through the anonymous
        // view above.
        ContactListPresenterImpl mPresenter = new ContactListPresenterImpl(checkOnlineView);
        mPresenter.getOnlineUser(uid);
    }

    protected void getByProjectCode(String projectCode) {
        checkValid(projectCode);
        NetWorkWrapper.getByProjectCode(projectCode, new HttpHandler<TalkbackTypeBean>() {
            @Override
            public void onSuccess(ServerTip serverTip, TalkbackTypeBean bean) {
                // A null body leaves talkbackType, the saved value and the listener untouched.
                if (bean != null) {
                    talkbackType = bean.getTalkbackType();
                    // The value is saved before the listener is told, so a listener reading
                    // SpValue sees the new type.
                    SpValue.getInstance().setCallType(talkbackType);
                    if (mTypeListener!=null) {
                        mTypeListener.getType(talkbackType);
                    }
                }
            }

            @Override
            public void onFailure(ServerTip failure) {
                // A failure is only logged, and talkbackType keeps its previous value.
                Log.w(TAG, "onFailure: " + failure.message);
            }
        });
    }

    protected void setProjectInfo(String projectCode, String projectName) {
        checkValid(projectCode);
        checkValid(projectName);
        User user = SpValue.getInstance().getUser();
        // With no stored user, the new project code and name are dropped.
        if (user != null) {
            user.setProjectName(projectName);
            user.setProjectCode(projectCode);
        }
    }
    public boolean loginStatus(){
        return SpValue.getInstance().isInstatus();
    }
    /**
     * Returns this so setters can be chained.
     */
    public QCloudHelper setLoginStatusListener(LoginStatusListener loginStatusListener){
        mLoginStatusListener = loginStatusListener;
        return this;
    }
    public LoginStatusListener getLoginStatusListener(){
        return mLoginStatusListener;
    }

    protected QCloudHelper setTypeListener(ProjectTypeListener typeListener){
        mTypeListener = typeListener;
        return this;
    }
    interface ProjectTypeListener{
        void getType(int type);
    }

    /**
     * Returns the value in memory, which is 1 until a fetch succeeds.
     */
    public int getTalkType() {
        return talkbackType;
    }
}
