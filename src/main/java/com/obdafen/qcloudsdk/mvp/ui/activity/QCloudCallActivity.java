/*
 * Drives one call through three flags. isCaller fixes the role, isConnected marks the answer, and
 * isEnded, once set, makes later ticket, room-entry and message callbacks back out. Tickets, room
 * entry and remote signals arrive as callbacks interleaved with the ring timeout and the buttons.
 * The timeout, buttons, back, failures and remote signals all end the call through endCall. The
 * screen stays open after endCall until the history upload reports back, and onDestroy then
 * releases the audio, room and listeners and frees the global call flag.
 */
package com.obdafen.qcloudsdk.mvp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdafen.qcloudsdk.QCloudHelper;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.config.FlagConstant;
import com.obdafen.qcloudsdk.config.SpValue;
import com.obdafen.qcloudsdk.mvp.presenter.impl.ContactListPresenterImpl;
import com.obdafen.qcloudsdk.mvp.presenter.impl.MessageObservable;
import com.obdafen.qcloudsdk.mvp.presenter.impl.RoomHelper;
import com.obdafen.qcloudsdk.mvp.ui.base.BaseActivity;
import com.obdafen.qcloudsdk.mvp.view.IRoomView;
import com.obdafen.qcloudsdk.mvp.view.IVideoCallView;
import com.obdafen.qcloudsdk.net.resp.BaseResult;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean.MsgTypeEnum;
import com.obdafen.qcloudsdk.net.vo.CloudTalkUserId;
import com.obdafen.qcloudsdk.net.vo.RoomKeyIdVo;
import com.obdafen.qcloudsdk.net.vo.eventbus.RefreshHistoryBus;
import com.obdafen.qcloudsdk.utils.AudioManage;
import com.obdafen.qcloudsdk.utils.FileUtils;
import com.obdafen.qcloudsdk.utils.LogUtils;
import com.obdafen.qcloudsdk.utils.StringUtils;
import com.obdafen.qcloudsdk.utils.ToastUtil;
import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.imsdk.TIMCustomElem;

import org.greenrobot.eventbus.EventBus;

import java.util.Random;

/**
 * 腾讯云视频通话界面。
 * 主叫：取房间票据、创建房间，再向对方发 CALL_TO（带房间号）；被叫由 QCloudService 收到 CALL_TO 后启动，
 * 接听时取票据进入该房间并回 ACCEPT。挂断、拒接、取消以信令告知对方，退出房间，记录通话后关闭。
 * Intent：send_intent_key01 是否主叫（缺省为主叫），send_intent_key02 CallTypeBean（对方名称），
 * send_intent_key04 对方视频账号
 */
public class QCloudCallActivity extends BaseActivity implements IRoomView, IVideoCallView, ILiveMessageListener,
        View.OnClickListener {

    private static final String TAG = "QCloudCallActivity";
    //无人接听自动结束 [ms]
    private static final long RING_TIMEOUT = 60 * 1000;

    /**
     * Set only when another call was already active. onDestroy then skips cleanup, because this
     * instance never set up its audio, room or presenter and doesn't own the call flag.
     */
    private boolean isBusy;
    private boolean isCaller;
    private boolean isConnected;
    /**
     * Becomes true on the first endCall and never resets.
     */
    private boolean isEnded;
    private CallTypeBean mCallBean;
    private String mRemoteId;
    /**
     * For the caller this is chosen randomly in initData; for the callee it comes from the bean
     * passed in the intent.
     */
    private int mRoomId;
    private String mStartTime;
    private RoomHelper mRoomHelper;
    private ContactListPresenterImpl mPresenter;
    private AudioManage mAudioManage;
    private TextView mCallState;
    private Chronometer mCallTime;
    private ImageView mCallAnswer;
    private final Handler mHandler = new Handler();
    /**
     * Fires 60 s after initData unless onConnected or endCall removed it; the caller then cancels
     * and the callee refuses.
     */
    private final Runnable mRingTimeout = () -> {
        ToastUtil.showSingleToast("无人接听");
        endCall(isCaller ? MsgTypeEnum.CANCEL : MsgTypeEnum.REFUSE);
    };

    @Override
    protected int getLayoutId() {
        // 同一时间只有一路通话
        if (FlagConstant.TENCENT_ISCALLING) {
            ToastUtil.showSingleToast("正在通话中");
            // Returning 0 makes BaseActivity skip initView and initData, so nothing else is set up
            // for this instance.
            isBusy = true;
            finish();
            return 0;
        }
        // Claimed before any view exists; only a non-busy instance's onDestroy clears it again.
        FlagConstant.TENCENT_ISCALLING = true;
        return R.layout.activity_qcloud_call;
    }

    @Override
    protected void initView() {
        AVRootView rootView = findView(R.id.av_root_view);
        TextView callName = findView(R.id.call_name);
        mCallState = findView(R.id.call_state);
        mCallTime = findView(R.id.call_time);
        mCallAnswer = findView(R.id.call_answer);
        mCallAnswer.setOnClickListener(this);
        findViewById(R.id.call_hangup).setOnClickListener(this);

        Intent intent = getIntent();
        // A missing extra counts as caller. The bean must be present, since its name is read right
        // below.
        isCaller = intent.getBooleanExtra("send_intent_key01", true);
        mCallBean = (CallTypeBean) intent.getSerializableExtra("send_intent_key02");
        // onNewMessage compares each sender against this id, and every signal sent goes to this
        // account.
        mRemoteId = intent.getStringExtra("send_intent_key04");
        callName.setText(mCallBean.getName());

        mRoomHelper = new RoomHelper(this);
        mRoomHelper.setRootView(rootView);
        mPresenter = new ContactListPresenterImpl((IVideoCallView) this);
    }

    @Override
    protected void initData() {
        // Registered first, so remote signals reach onNewMessage from the start of the call;
        // removed in onDestroy.
        MessageObservable.getInstance().addObserver(this);
        if (isCaller) {
            mCallAnswer.setVisibility(View.GONE);
            mCallState.setText(R.string.cloud_invite);
            // 主叫随机选取房间号，取值范围同 RoomHelper 的合法房间号
            mRoomId = 2 + new Random().nextInt(9999999);
            // nextInt(9999999) yields 0..9999998, so the id lies in 2..10000000. The ticket reply
            // arrives in onGetRoomKeyIdSuccess.
            mPresenter.loginRoom(String.valueOf(mRoomId));
        } else {
            mRoomId = mCallBean.getRoomId();
            mCallState.setText(R.string.cloud_answer);
        }
        mAudioManage = AudioManage.getInstance(this, FileUtils.SAVEDIR_VIDEO);
        mAudioManage.play(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.voice_call), true);
        mHandler.postDelayed(mRingTimeout, RING_TIMEOUT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.call_answer) {
            // Disabled so that a second tap can't request another ticket for the same room.
            mCallAnswer.setEnabled(false);
            mCallState.setText(R.string.monitor_connection);
            mPresenter.loginRoom(String.valueOf(mRoomId));
        } else if (v.getId() == R.id.call_hangup) {
            // A connected call hangs up; before that, the caller cancels and the callee refuses.
            endCall(isConnected ? MsgTypeEnum.HANG_UP : isCaller ? MsgTypeEnum.CANCEL : MsgTypeEnum.REFUSE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back doesn't call super. It ends the call like the hang-up button, and the screen closes
        // once the history call returns.
        endCall(isConnected ? MsgTypeEnum.HANG_UP : isCaller ? MsgTypeEnum.CANCEL : MsgTypeEnum.REFUSE);
    }

    @Override
    public void onGetRoomKeyIdSuccess(RoomKeyIdVo roomKeyIdVo) {
        // A ticket that arrives after the call ended is dropped, so no room is created or joined.
        if (isEnded) {
            return;
        }
        if (isCaller) {
            // The caller creates the room under its own random id; the callee joins the id it was
            // invited to.
            mRoomHelper.createRoom(mRoomId, roomKeyIdVo.getPrivateMapKey());
        } else {
            mRoomHelper.joinRoom(mRoomId, roomKeyIdVo.getPrivateMapKey());
        }
    }

    @Override
    public void onGetRoomKeyIdFailed(String msg) {
        ToastUtil.showSingleToast(msg);
        endCall(isCaller ? MsgTypeEnum.CANCEL : MsgTypeEnum.REFUSE);
    }

    @Override
    public void onEnterRoom(Object data) {
        if (isEnded) {
            // The call ended while entering, so the room is left at once without sending anything.
            mRoomHelper.quitRoomFast();
        } else if (isCaller) {
            // 房间就绪后才邀请对方；对方看到的是本人姓名
            send(new CallTypeBean().setMsgType(MsgTypeEnum.CALL_TO).setStatus("callTo")
                    .setName(SpValue.getInstance().getUser().getName()).setRoomId(mRoomId));
        } else {
            // The callee counts as connected as soon as it is in the room; the caller connects
            // when this ACCEPT reaches onNewMessage.
            send(new CallTypeBean().setMsgType(MsgTypeEnum.ACCEPT));
            onConnected();
        }
    }

    @Override
    public void onEnterRoomFailed(String module, int errCode, String errMsg) {
        LogUtils.w(TAG, "enter room failed: " + module + errCode + errMsg);
        ToastUtil.showSingleToast("进入通话失败");
        endCall(isCaller ? MsgTypeEnum.CANCEL : MsgTypeEnum.REFUSE);
    }

    /**
     * 只处理对方发来的信令
     */
    @Override
    public void onNewMessage(ILiveMessage message) {
        // Drops signals that come after the call ended, come from another account, or aren't
        // custom elements.
        if (isEnded || !mRemoteId.equals(message.getSender()) || !(message.getTIMElem() instanceof TIMCustomElem)) {
            return;
        }
        // The element's bytes are decoded with the platform charset and parsed as a CallTypeBean
        // JSON object.
        CallTypeBean bean = JSON.parseObject(new String(((TIMCustomElem) message.getTIMElem()).getData()),
                CallTypeBean.class);
        // Types other than ACCEPT, BUSY, REFUSE, CANCEL and HANG_UP, such as CALL_TO, match no
        // branch and are ignored.
        int type = bean.getMsgType();
        // ACCEPT matters only to the caller; a callee that receives one ignores it.
        if (type == MsgTypeEnum.ACCEPT.getMsgType() && isCaller) {
            onConnected();
        } else if (type == MsgTypeEnum.BUSY.getMsgType() || type == MsgTypeEnum.REFUSE.getMsgType()) {
            ToastUtil.showSingleToast(getString(R.string.monitor_busy));
            // null because the remote side already knows the call is over, so no signal is sent
            // back.
            endCall(null);
        } else if (type == MsgTypeEnum.CANCEL.getMsgType() || type == MsgTypeEnum.HANG_UP.getMsgType()) {
            ToastUtil.showSingleToast(getString(R.string.monitor_called));
            endCall(null);
        }
    }

    private void onConnected() {
        isConnected = true;
        mHandler.removeCallbacks(mRingTimeout);
        mAudioManage.stop();
        mStartTime = StringUtils.getCurrentTime_Today();
        mCallAnswer.setVisibility(View.GONE);
        mCallState.setText("通话中");
        // Setting the base to the current elapsed time makes the chronometer start from 00:00.
        mCallTime.setBase(SystemClock.elapsedRealtime());
        mCallTime.start();
    }

    private void send(CallTypeBean bean) {
        QCloudHelper.sendC2CMsg(bean, CloudTalkUserId.getLoginQCloudId(), mRemoteId);
    }

    /**
     * 结束通话：signal 为告知对方的信令（对方先结束时为 null）。退出房间，记录通话后关闭界面
     */
    private void endCall(MsgTypeEnum signal) {
        // This guard makes endCall run once: any later timeout, remote signal, failure or button
        // press returns here.
        if (isEnded) {
            return;
        }
        isEnded = true;
        mHandler.removeCallbacks(mRingTimeout);
        mAudioManage.stop();
        mAudioManage.release();
        mCallTime.stop();
        if (signal != null) {
            send(new CallTypeBean().setMsgType(signal));
        }
        // Only a room that was entered is quit here; if entry completes later, onEnterRoom sees
        // isEnded and quits.
        if (mRoomHelper.isEnterRoom()) {
            mRoomHelper.quitRoom();
        }
        String phone = SpValue.getInstance().getTelephone();
        String name = SpValue.getInstance().getUser().getName();
        String endTime = StringUtils.getCurrentTime_Today();
        // 1：已接通  2：未接通（开始时间即结束时间）
        String type = isConnected ? "1" : "2";
        String startTime = isConnected ? mStartTime : endTime;
        // 参数依次为：主叫账号、主叫名称、被叫账号、被叫名称、开始时间、结束时间、接通类型
        if (isCaller) {
            // On the caller side this device fills the caller fields; on the callee side the
            // arguments are swapped, so the remote party is recorded as the caller.
            mPresenter.addUserVideoHistory(phone, name, mRemoteId, mCallBean.getName(), startTime, endTime, type);
        } else {
            mPresenter.addUserVideoHistory(mRemoteId, mCallBean.getName(), phone, name, startTime, endTime, type);
        }
    }

    @Override
    public void onAddVideoHistorySuccess(BaseResult baseResult) {
        // The screen closes only after the history request reports back, whether it succeeded or
        // failed.
        finish();
    }

    @Override
    public void onAddVideoHistoryFailed(String msg) {
        LogUtils.w(TAG, "add history failed: " + msg);
        finish();
    }

    @Override
    public void onQuitRoomSuccess() {
        LogUtils.i(TAG, "quit room " + mRoomId);
    }

    @Override
    public void onQuitRoomFailed(String module, int errCode, String errMsg) {
        LogUtils.w(TAG, "quit room failed: " + module + errCode + errMsg);
    }

    @Override
    public void onRoomDisconnect(String module, int errCode, String errMsg) {
        ToastUtil.showSingleToast("通话已断开");
        // A dropped room always sends HANG_UP, even if the call was never connected.
        endCall(MsgTypeEnum.HANG_UP);
    }

    @Override
    public void onUserStatusUpdate(String identifier, int status) {
        LogUtils.i(TAG, identifier + " status " + status);
    }

    @Override
    public void onEnableCamera() {
    }

    @Override
    public void onRegisterSurfaceCreateListener() {
    }

    @Override
    public void onException(int exceptionId, int errCode, String errMsg) {
        LogUtils.w(TAG, "exception " + exceptionId + " " + errCode + errMsg);
    }

    @Override
    public void onComplete(String[] identifiers, AVView[] views, int count, int result, String errMsg) {
    }

    @Override
    protected void onDestroy() {
        // A busy instance skipped initView and initData, so its audio, room helper and presenter
        // are null, and the flag belongs to the other call.
        if (!isBusy) {
            mHandler.removeCallbacksAndMessages(null);
            mAudioManage.release();
            MessageObservable.getInstance().deleteObserver(this);
            if (mRoomHelper.isEnterRoom()) {
                // Covers an activity destroyed while still in the room without endCall having quit
                // it.
                mRoomHelper.quitRoomFast();
            }
            mRoomHelper.onDestroy();
            mPresenter.onDestroy();
            FlagConstant.TENCENT_ISCALLING = false;
            // Tells listeners to reload the call history, since a record may have been added.
            EventBus.getDefault().post(new RefreshHistoryBus().setRefresh(true));
        }
        super.onDestroy();
    }
}
