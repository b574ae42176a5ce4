/*
 * Robolectric tests for opening doors, calling lifts, shaking the phone and showing a door QR
 * code, run against the fake server and the static device lists of the lock and Bluetooth SDKs.
 * Before a scan, a test fills those lists with the locks, lifts or devices in range. home() logs
 * in with a chosen default service centre and waits until its door data has been saved to
 * preferences, and scan() opens the door screen and advances the clock past the scan. The
 * assertions check toasts, dialogs, preferences and the log tables in the server store.
 */
package com.pritatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lope.smartlife.frame.model.Lock;
import com.lope.smartlife.sdk.LopeAPI;
import com.maxcloud.bluetoothsdklib.BleDevice;
import com.maxcloud.bluetoothsdklib.ScanDeviceHelper;
import com.pritatra.activity.BLEOpenDoorActivity;
import com.pritatra.activity.MineOpenDoorSettingActivity;
import com.pritatra.activity.ShareDoorQRActivity;
import com.pritatra.event.OperateEvent;
import com.pritatra.ui.ElevatorActivity;
import com.pritatra.util.SPUtils;
import com.pritatra.util.ShakeUtils;
import com.pritatra.view.CustomeMovebutton;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Doors opened with the keys the home tab loads (record, ad, remote opening), the lift call and the shake. */
public class DoorAndElevatorTest extends ServerTest {

    @Before
    public void freshState() throws Exception {
        // The device lists are static, so they are emptied before each test to keep devices from
        // an earlier test out of the scan.
        LopeAPI.LOCKS.clear();
        LopeAPI.LIFTS.clear();
        ScanDeviceHelper.DEVICES.clear();
        Context app = App.getApp();
        // Grants location permission and turns on GPS and Bluetooth, so none of them blocks the
        // door screen's scan.
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    /** The resident logged in with the home tab loaded for his default service centre (cust 0: 101, cust 1: 102). */
    private IndexActivityNew home(int defaultCust) {
        // Marks only the chosen cust entry as the default service before logging in. For example,
        // defaultCust 1 makes service 102 the one the home tab loads.
        JSONArray custs = server.store.find("users", "phone", "13800000001").getJSONArray("cust");
        for (int i = 0; i < custs.size(); i++) {
            custs.getJSONObject(i).put("def_service", i == defaultCust ? "1" : "0");
        }
        logIn("13800000001");
        IndexActivityNew main = open(IndexActivityNew.class, null);
        String serviceId = custs.getJSONObject(defaultCust).getString("service_id");
        // The saved door data lists the service id in quotes, so seeing the id there shows the
        // home tab has finished loading that centre's doors.
        waitUntil(() -> SPUtils.getStr("doors_info_by_service", "").contains("\"" + serviceId + "\""));
        return main;
    }

    /** Opens the door screen and lets its 2 s scan end. */
    private BLEOpenDoorActivity scan() {
        BLEOpenDoorActivity door = open(BLEOpenDoorActivity.class, null);
        // Advances the main looper's clock by two seconds, so the scan's delayed end and its
        // result run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return door;
    }

    @Test
    public void aDoorWithAStoredKeyOpensAndTheRecordReachesTheServer() {
        home(0);
        // The lock's address matches the stored key for door 1. The record then carries door 1,
        // status 1000, the lock's version 7 and service 101.
        LopeAPI.LOCKS.add(new Lock("c1:00:00:00:00:01", 7, "K-EAST"));

        BLEOpenDoorActivity door = scan();

        waitUntil(door::isFinishing);
        assertTrue(ShadowToast.showedToast("门已开启"));
        JSONObject note = server.store.table("openDoorNotes").getJSONObject(0);
        assertEquals("1", note.getString("door_id"));
        assertEquals("1000", note.getString("status_cd"));
        assertEquals("7", note.getString("equipment_ver"));
        assertEquals("101", note.getString("service_id"));
    }

    @Test
    public void aDoorWithoutPermissionIsRefused() {
        home(1);
        // Waits until service 102's door authorisations are saved, so that refusing the B building
        // device reflects that data.
        waitUntil(() -> SPUtils.getStr("doors_certification_info_by_service", "").contains("OD-102"));
        ScanDeviceHelper.DEVICES.add(new BleDevice("B栋", "D1:00:00:00:00:04", "EE04", "D1:00:00:00:00:04", 2, "r1", "K-B2"));

        scan();

        assertEquals("未授予该门禁权限，请联系物业管理处授权", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.table("openDoorNotes").isEmpty());
    }

    @Test
    public void anAuthorisedDoorOpensAndShowsTheBuildingsNotice() {
        home(1);
        waitUntil(() -> SPUtils.getStr("doors_certification_info_by_service", "").contains("OD-102"));
        ScanDeviceHelper.DEVICES.add(new BleDevice("A栋", "D1:00:00:00:00:03", "EE04", "D1:00:00:00:00:03", 3, "r2", "K-B1"));

        scan();

        // A successful opening logs a push of type 1 and records door 3, and the dialog shows the
        // building's notice.
        waitUntil(() -> !server.store.table("openDoorPushLogs").isEmpty());
        assertEquals("1", server.store.table("openDoorPushLogs").getJSONObject(0).getString("log_type"));
        assertEquals("3", server.store.table("openDoorNotes").getJSONObject(0).getString("door_id"));
        assertTrue(MainScreenTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("今晚停水检修"));
    }

    @Test
    public void aLockInRangeWithoutAKeyIsNotOffered() {
        home(0);
        // This lock is in range, but no stored key covers its address.
        LopeAPI.LOCKS.add(new Lock("C1:00:00:00:00:02", 7, "K-WEST"));

        scan();

        assertEquals("附近没有你可以开启的门", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongKeyFailsAndTheFailureIsRecorded() {
        home(0);
        // The right address with a key the lock does not accept: the failure is still recorded,
        // with status 1100.
        LopeAPI.LOCKS.add(new Lock("C1:00:00:00:00:01", 7, "K-OTHER"));

        scan();

        waitUntil(() -> !server.store.table("openDoorNotes").isEmpty());
        assertTrue(ShadowToast.showedToast("密钥错误"));
        assertEquals("1100", server.store.table("openDoorNotes").getJSONObject(0).getString("status_cd"));
    }

    @Test
    public void aRefusedRecordIsKeptAndSentWithTheNextHomeLoad() {
        home(0);
        // With the token refused, the record cannot be uploaded and is kept in the open_door_note
        // preference instead.
        server.store.find("users", "phone", "13800000001").put("token", "expired");
        LopeAPI.LOCKS.add(new Lock("C1:00:00:00:00:01", 7, "K-EAST"));

        scan();
        waitUntil(() -> SPUtils.getStr("open_door_note", "").contains("C1:00:00:00:00:01"));
        assertTrue(server.store.table("openDoorNotes").isEmpty());

        server.store.find("users", "phone", "13800000001").put("token", "token-13800000001");
        // Once the token is valid again, the home refresh event uploads the kept record and clears
        // the preference.
        EventBus.getDefault().post(new OperateEvent(OperateEvent.Event.UPDATE_HOME_DATA));
        waitUntil(() -> SPUtils.getStr("open_door_note", "").isEmpty());
        assertEquals("1", server.store.table("openDoorNotes").getJSONObject(0).getString("door_id"));
    }

    @Test
    public void remoteOpeningIsLogged() {
        IndexActivityNew main = home(1);
        // Remote opening is offered only after service 102's flag has been saved as "true".
        waitUntil(() -> "true".equals(SPUtils.getStr("remote_open_door_get_flag", "")));

        MainScreenTest.click(main.findViewById(R.id.menuC), "远程开门");

        waitUntil(() -> !server.store.table("remoteOpenLogs").isEmpty());
        JSONObject log = server.store.table("remoteOpenLogs").getJSONObject(0);
        assertEquals("102", log.getString("service_id"));
        assertEquals("remote_open_android", log.getString("inf_code"));
        assertEquals("XQ0102", SPUtils.getStr("remote_open_door_sercive_code", ""));
    }

    private ElevatorActivity lifts() {
        home(0);
        // The lift screen reads the lift list that the home tab saved, so that list must be in
        // preferences before the screen opens.
        waitUntil(() -> SPUtils.getStr("elevator_data", "").contains("1号梯"));
        return open(ElevatorActivity.class, null);
    }

    @Test
    public void theLiftListLoadsAndAFloorCallIsLogged() {
        // Putting the lift's address in the SDK list puts it in reach. The call to floor 8 then
        // succeeds and is logged with status 1 for user 2001.
        LopeAPI.LIFTS.add("E1:00:00:00:00:71");
        ElevatorActivity lifts = lifts();
        assertTrue(MainScreenTest.texts(lifts.findViewById(R.id.rv)).containsAll(List.of("1号楼1单元", "1号梯", "1层", "8层")));

        MainScreenTest.click(lifts.findViewById(R.id.rv), "8层");

        waitUntil(() -> !server.store.table("elevatorUseLogs").isEmpty());
        assertTrue(ShadowToast.showedToast("乘梯成功"));
        JSONObject log = server.store.table("elevatorUseLogs").getJSONObject(0);
        assertEquals("1", log.getString("status_cd"));
        assertEquals("8层", log.getString("oper_hardware_floor_name"));
        assertEquals("2001", log.getString("create_user"));
    }

    @Test
    public void aLiftOutOfReachFailsAndTheFailureIsLogged() {
        // No lift address is added, so the call fails with error code 3 and is logged with status
        // 0.
        MainScreenTest.click(lifts().findViewById(R.id.rv), "1层");

        waitUntil(() -> !server.store.table("elevatorUseLogs").isEmpty());
        assertTrue(ShadowToast.showedToast("乘梯失败，请联系管理处处理（错误编码3）"));
        assertEquals("0", server.store.table("elevatorUseLogs").getJSONObject(0).getString("status_cd"));
    }

    @Test
    public void shakingOnTheHomeTabOffersTheDoorAndTheLift() {
        SensorManager sensors = (SensorManager) App.getApp().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added and the ShakeUtils singleton reset before the home tab opens,
        // so a new shake listener registers with this sensor.
        shadowOf(sensors).addSensor(accelerometer);
        ReflectionHelpers.setStaticField(ShakeUtils.class, "mShakeUtils", null);
        IndexActivityNew main = home(0);
        waitUntil(() -> "1".equals(SPUtils.getStr("elevator_permission_by_menu", "")));

        // One reading of 25 on the x axis is treated as a shake. The dialog that opens has a door
        // icon, and tapping it starts the door screen.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{25f, 0f, 9.8f}).build());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_opendoor).performClick();

        assertEquals(BLEOpenDoorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDoorQrScreenShowsTheQrOfThePagesLink() throws Exception {
        String link = server.url() + "/web-cust/mobile/proprietor/service/visitorBespeak/pass.html?code=8812";
        Intent intent = new Intent(App.getApp(), ShareDoorQRActivity.class)
                .putExtra("data", new org.json.JSONObject().put("url", link).put("title", "访客通行证").toString());
        // The screen reads the address and title from the JSON string in the "data" extra.
        ShareDoorQRActivity qr = Robolectric.buildActivity(ShareDoorQRActivity.class, intent).setup().get();

        // Reads the image's pixels and decodes them with ZXing. The QR code must hold exactly the
        // link that was passed in.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        assertTrue(MainScreenTest.texts(qr.getWindow().getDecorView()).contains("访客通行证"));
    }

    @Test
    public void turningTheFloatingOpenDoorButtonOffHidesIt() {
        // The home guide flag is turned off before home(0). The floating open-door button then
        // appears as its own window.
        SPUtils.setBoolConfig("SHOW_GUIDE_JF_INDEX", false);
        home(0);
        waitUntil(() -> floatingButtons() == 1);
        MineOpenDoorSettingActivity settings = open(MineOpenDoorSettingActivity.class, null);

        // Turning the switch off must remove the floating window at once and save false in
        // float_open_door_config.
        settings.findViewById(R.id.switch_btn_opendoor).performClick();

        assertEquals(0, floatingButtons());
        assertFalse(SPUtils.getBoolConfig("float_open_door_config", true));
    }

    private static int floatingButtons() {
        int count = 0;
        // Counts the root windows whose view is the floating open-door button.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            count += WindowManagerGlobal.getInstance().getRootView(name) instanceof CustomeMovebutton ? 1 : 0;
        }
        return count;
    }
}
