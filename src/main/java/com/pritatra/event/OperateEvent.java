/*
 * Carries one Event kind, fixed at construction but replaceable through setEvent, together with
 * whichever optional payloads the sender fills in: login state, ad or update JSON, unread counts,
 * a BaseResp, a service id, positions and an ObjXiaoQu. Every setter except setEvent returns this,
 * so a sender builds an event in one chained expression and receivers read only the fields their
 * kind needs. Payloads are stored by reference, not copied. Fields never set keep Java defaults,
 * except mServiceId, which starts at -1.
 */
package com.pritatra.event;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.pritatra.bean.ObjXiaoQu;
import com.pritatra.data.OutDataPackage;
import com.pritatra.umeng.PushDataPackage;

public class OperateEvent extends BaseEvent  {
    public enum Event {
        UPDATE_LOGIN_STATUS,
        UPDATE_LOGIN_STATUS_1,
        UPDATE_LOGIN_STATUS_5,
        GO_AD_DETAIL,
        UPDATE_NOTIFICATION,
        PUSH_MSG_EVENT,
        OUT_TO_APP_EVENT,
        UPDATE_APK,
        UPDATE_LLFX_LIST_NEW,
        UPDATE_ESXZ_LIST_NEW,
        LLSJ_LIST_DATA_EMPTY,
        LLSJ_LIST_DATA_HAVE,
        LLSJ_LIST_DATA_NET_ERR,
        MINE_UNREAD_MSG_PUBLISH,
        MINE_UNREAD_MSG_SERVER,
        MINE_UNREAD_MSG_ORDER,
        JS_CHANGE_SERVICEID,
        REGISTER_HOUSE_FINISH,
        UPDATE_HOME_DATA,
        CHANGE_SERVICEID_NOT_LOGIN,
        PAY_WX_CALLBACK,
        GO_ZX_SQHD,
        REFRESH_SQHD_INDEX,
        BOTTOM_MENU_HEIGTH_UI_INIT,
        GUIDE_TZ_LOCATION,
        GUIDE_MINE_SERVER,
        INDEX_ACTIVITY_GO_POSITION,
        SHOW_FLOAT_OPEN_DOOR_BTN,
        HIDE_FLOAT_OPEN_DOOR_BTN,

        SHOW_OPEN_DOOR_CONFIG,
        GET_MEMBER_POINTS,
        UPDATE_HOME_TAB_ICON
    }
    /**
     * Any non-null value here is the one OutDataPackage instance, because that class's constructor
     * is private; later writes to its public fields show through this reference too.
     */
    private OutDataPackage outDataPackage;
    public OutDataPackage getOutDataPackage() {
        return outDataPackage;
    }
    public OperateEvent setOutDataPackage(OutDataPackage outDataPackage) {
        this.outDataPackage = outDataPackage;
        return this;
    }
    private PushDataPackage pushDataPackage;
    public PushDataPackage getPushDataPackage() {
        return pushDataPackage;
    }
    public OperateEvent setPushDataPackage(PushDataPackage pushDataPackage) {
        this.pushDataPackage = pushDataPackage;
        return this;
    }
    private boolean isLogin;
    public boolean isLogin() {
        return isLogin;
    }
    public OperateEvent setLogin(boolean login) {
        isLogin = login;
        return this;
    }
    /**
     * Read with getAdInfo but written by setAdInfo near the end of the class; null until set.
     */
    private JSONObject adInfo;
    public JSONObject getAdInfo(){
        return adInfo;
    }
    /**
     * Arrays are kept as the caller's own array objects, so changing an element after sending
     * changes what receivers read.
     */
    private int[] mServerUnreadMsgs;
    private int position;
    private int typeForOpenDoor;

    public int getTypeForOpenDoor() {
        return typeForOpenDoor;
    }

    public OperateEvent setTypeForOpenDoor(int typeForOpenDoor) {
        this.typeForOpenDoor = typeForOpenDoor;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public OperateEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    private int[] orderNum2;

    public int[] getOrderNum2() {
        return orderNum2;
    }

    public OperateEvent setOrderNum2(int[] orderNum2) {
        this.orderNum2 = orderNum2;
        return this;
    }

    public int[] getmServerUnreadMsgs() {
        return mServerUnreadMsgs;
    }

    public OperateEvent setmServerUnreadMsgs(int[] mServerUnreadMsgs) {
        this.mServerUnreadMsgs = mServerUnreadMsgs;
        return this;
    }

    /**
     * Paired with getOrderUnreadMsgs and setUnreadMsgs, whose names differ from the field and from
     * setmServerUnreadMsgs; use these exact names when changing it.
     */
    private int[] mOrderUnreadMsgs;

    public int[] getOrderUnreadMsgs() {
        return mOrderUnreadMsgs;
    }

    public OperateEvent setUnreadMsgs(int[] mUnreadMsgs) {
        this.mOrderUnreadMsgs = mUnreadMsgs;
        return this;
    }

    private BaseResp mPayResp;
    public BaseResp getPayResp() {
        return mPayResp;
    }
    /**
     * Separate from mPayResp: this int and the BaseResp object are set independently, so one can
     * be present without the other.
     */
    private int mPayResponse;
    public int getPayResponse() {
        return mPayResponse;
    }
    /**
     * Starts at -1 rather than 0, so an event whose id was never set can be told apart from one
     * set to 0 via setServiceId.
     */
    private long mServiceId = -1;
    public long getServiceId() {
        return mServiceId;
    }
    private int mPublishNum;
    public int getPublishNum() {
        return mPublishNum;
    }
    private int mOrderNum;
    public int getOrderNum() {
        return mOrderNum;
    }
    private int mLLSJUnreadNum;
    public int getLLSJUnreadNum() {
        return mLLSJUnreadNum;
    }
    private int llsjPosition;
    public int getLlsjPosition() {
        return llsjPosition;
    }
    public OperateEvent setLlsjPosition(int positionLLDZ) {
        this.llsjPosition = positionLLDZ;
        return this;
    }
    private JSONObject mUpdateApkJson;
    public OperateEvent setUpdateApkJson(JSONObject json){
        mUpdateApkJson = json;
        return this;
    }
    public JSONObject getUpdateApkJson(){
        return mUpdateApkJson;
    }
    private Event event;
    /**
     * Only constructor; the kind is required up front, while every payload is optional and added
     * by the chained setters.
     */
    public OperateEvent(Event event) {
        this.event = event;
    }

    /**
     * notificationNum is declared after this method; it reads 0 until setNotificationNum is
     * called.
     */
    public int getNotificationNum() {
        return notificationNum;
    }

    public OperateEvent setNotificationNum(int notificationNum) {
        this.notificationNum = notificationNum;
        return this;
    }

    private int notificationNum;
    public OperateEvent setLLSJUnreadNum(int llsjUnreadNum){
        mLLSJUnreadNum = llsjUnreadNum;
        return this;
    }
    public OperateEvent setPublishNum(int publishNum){
        mPublishNum = publishNum;
        return this;
    }
    public OperateEvent setOrderNum(int orderNum){
        mOrderNum = orderNum;
        return this;
    }
    public OperateEvent setServiceId(long serviceId){
        mServiceId = serviceId;
        return this;
    }
    public OperateEvent setPayResponse(int response){
        mPayResponse = response;
        return this;
    }
    public OperateEvent setPayResp(BaseResp response){
        mPayResp = response;
        return this;
    }
    public Event getEvent() {
        return event;
    }
    /**
     * Returns void, so it cannot sit inside a setter chain; call it as its own statement, e.g.
     * e.setEvent(Event.UPDATE_APK).
     */
    public void setEvent(Event event) {
        this.event = event;
    }
    public OperateEvent setAdInfo(JSONObject jsonObject) {
        adInfo = jsonObject;
        return this;
    }
    private ObjXiaoQu xiaoQu;
    public OperateEvent setXiaoQu(ObjXiaoQu xiaoQu) {
        this.xiaoQu = xiaoQu;
        return this;
    }
    public ObjXiaoQu getXiaoQu() {
        return xiaoQu;
    }
}
