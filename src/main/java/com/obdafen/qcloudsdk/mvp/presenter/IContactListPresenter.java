/*
 * Requests a contact, call-history or call screen can make: building and user lookups, adding,
 * fetching and deleting call history, online status checks and room login. Results come back
 * through the views a presenter is bound to.
 */
package com.obdafen.qcloudsdk.mvp.presenter;

public interface IContactListPresenter extends IBasePresenter {

    void getBuildingInfo(String projectCode, String alarmHostId, String buildingId, int floor);

    void getSearchUser(String projectCode, String keyword, String alarmHostId);

    void getUserVideoHistory(String startDate, String endDate);

    void getWorkUserInfo(String projectCode, String telephone, String deptId);

    void getUserVideoUid(String uid);

    void addUserVideoHistory(String uid, String roomId, String name, String telephone, String coverUrl, String callStartDate, String callEndDate);

    void deleteVideoHistoryList(String contactId, String callList);

    void getOnlineUser(String uids);

    void loginRoom(String roomId, int... roleType);
}
