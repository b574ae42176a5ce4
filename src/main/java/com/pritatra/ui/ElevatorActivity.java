/*
 * Shows the elevator units stored in preferences under "elevator_data" as nested lists (unit rows,
 * each holding a two-column grid of elevators, each holding a floor list). When a floor is picked,
 * it asks the Lope SDK over Bluetooth to light that floor. onCreate binds the views and registers
 * for events, then initView builds the outer adapter before initData fills it. A floor tap, or the
 * automatic pick when there is only one floor, goes to onSelected, which checks SDK init status,
 * location permission and Bluetooth. If Bluetooth is off, the pick is parked in the *Temp fields
 * until onActivityResult resumes it in openElevator.
 */
package com.pritatra.ui;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lope.smartlife.sdk.ILightLiftListener;
import com.lope.smartlife.sdk.LopeAPI;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.xframe.widget.XLoadingDialog;
import com.youth.xframe.widget.XToast;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.data.Unit;
import com.pritatra.event.BleOpenDoorEvent;
import com.pritatra.net.BusinessRequestUtil;
import com.pritatra.net.PointsRequest;
import com.pritatra.net.business.ElevatorHttp;
import com.pritatra.ui.rv.GridItemDecoration;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.Utils;
import com.pritatra.view.HMatchRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ElevatorActivity extends BaseActivity {

    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Outer adapter, created in initView; initData fills it, so initView must run first.
     */
    private BuildingAdapter UnitAdaper;
    /**
     * Parsed from preferences in initData; the floor click handler searches it to find which unit
     * and elevator own a tapped floor.
     */
    private List<Unit> unitList;
    private static final int REQUEST_ENABLE_BT = 101;
    private static final int REQUEST_GPS = 102;
    /**
     * These four fields hold the pending selection while the system Bluetooth-enable screen is
     * open; onActivityResult reads them back for REQUEST_ENABLE_BT.
     */
    private BaseQuickAdapter adapterTemp;
    private Unit.Elevator elevatorTemp;
    private Unit.Elevator.Floor floorTemp;
    private Unit unitTemp;
    private LopeAPI lopeAPI;

    /**
     * Set only by the sticky event handler; the title-right click reads its "url" entry.
     */
    private JSONObject pzzyData;

    /**
     * Sticky, so an event posted before this activity registered is still delivered when it
     * registers. Events of any other kind are ignored, and the icon is shown only when
     * "isConfiged" is exactly the string "true".
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BleOpenDoorEvent event) {
        if (event.getEvent() == BleOpenDoorEvent.Event.PZZY_DATA_WDDT) {
            pzzyData = event.getObject();
            String isConfiged = pzzyData.getString("isConfiged");
            if ("true".equals(isConfiged)) {
                ivTitleRight.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayAdaptiveUtil.initScreenAdaptive(this, getApplication());

        setContentView(R.layout.activity_elevator);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        setStatusBar();

        // initView must come first, because initData calls setNewData on the adapter that initView
        // creates.
        initView();
        initData();
    }

    private void initData() {
        lopeAPI = LopeAPI.get();
        String outerStr = SPUtils.getStr("elevator_data", "");
        unitList = JSON.parseArray(outerStr, Unit.class);
        // An empty result shows the empty view instead of the list, and it also skips the
        // auto-select below.
        if (unitList == null || unitList.size() == 0) {
            rv.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);

            return;
        }

        // Every floor starts unpressed, so none is drawn as selected. The loops expect each unit's
        // elevator list and each elevator's floor list to be non-null.
        for (Unit unit : unitList) {
            List<Unit.Elevator> elevatorList = unit.getElevator();
            for (Unit.Elevator elevator : elevatorList) {
                List<Unit.Elevator.Floor> floors = elevator.getFloor();
                for (Unit.Elevator.Floor floor : floors) {
                    floor.setPress(false);
                }
            }
        }

        UnitAdaper.setNewData(unitList);

        // With exactly one unit, one elevator and one floor, select it right away
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Unit unit = null;
                Unit.Elevator elevator = null;
                Unit.Elevator.Floor floor = null;
                // Each level must have exactly one entry. For example, one unit with two elevators
                // leaves elevator null, so nothing is picked.
                if (unitList.size() == 1) {
                    unit = unitList.get(0);
                }
                if (unit != null && unit.getElevator().size() == 1) {
                    elevator = unit.getElevator().get(0);
                }
                if (elevator != null && elevator.getFloor().size() == 1) {
                    floor = elevator.getFloor().get(0);
                }

                if (unit != null && elevator != null && floor != null) {
                    // Passes the outer adapter, so a successful ride redraws the whole tree.
                    onSelected(UnitAdaper, unit, elevator, floor);
                }
            }
        }, 50);
    }

    private void initView() {
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle.setText("我的电梯");

        ivTitleRight.setVisibility(View.GONE);
        BusinessRequestUtil.queryConfigAndGoPage(this, 5);
        ivTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pzzyData.getString("config_id");
                String url = pzzyData.getString("url");
                // A missing or empty url gives a warning toast instead of navigation.
                if (!TextUtils.isEmpty(url)) {
                    GoUtils.goMain(v.getContext(), url);
                } else {
                    XToast.warning("无配置信息");
                }
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        UnitAdaper = new BuildingAdapter();
        rv.setAdapter(UnitAdaper);

        // The dialog comes from BaseActivity; its message is set once here, and openElevator shows
        // it.
        loadingDialog.setMsg("操作中...");
    }

    /**
     * Passes layout id 0 because onCreateDefViewHolder inflates item_unit itself. Each unit row
     * gets its own nested grid and ElevatorAdapter once per view holder; the grid is reused when
     * the row is rebound.
     */
    private class BuildingAdapter extends BaseQuickAdapter<Unit, BaseViewHolder> {
        public BuildingAdapter() {
            super(0);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unit, parent, false);

            HMatchRecyclerView rv_elevator = inflate.findViewById(R.id.rv_elevator);

            rv_elevator.setNestedScrollingEnabled(false);
            rv_elevator.setLayoutManager(new GridLayoutManager(rv_elevator.getContext(), 2));
            // Two columns with 15 dp of spacing, converted to pixels for the decoration.
            GridItemDecoration itemDecoration = new GridItemDecoration(2, Utils.dip2px(rv_elevator.getContext(), 15), false);
            rv_elevator.addItemDecoration(itemDecoration);
            rv_elevator.setAdapter(new ElevatorAdapter());

            return createBaseViewHolder(inflate);
        }

        @Override
        protected void convert(BaseViewHolder helper, Unit item) {
            // The building name and unit name are joined with no separator.
            helper.setText(R.id.tv_unit, item.getBuild_name() + item.getUnit_name());
            // On rebind, this swaps the data of the holder's existing nested adapter instead of
            // creating a new one.
            HMatchRecyclerView rv_elevator = helper.getView(R.id.rv_elevator);
            ((ElevatorAdapter) rv_elevator.getAdapter()).setNewData(item.getElevator());
            ((ElevatorAdapter) rv_elevator.getAdapter()).setUnit(item);

        }
    }

    /**
     * Each elevator cell holds a vertical floor list with its own FloorAdapter and click listener,
     * built once per view holder.
     */
    private class ElevatorAdapter extends BaseQuickAdapter<Unit.Elevator, BaseViewHolder> {
        public ElevatorAdapter() {
            super(0);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_elevator, parent, false);
            HMatchRecyclerView floor = inflate.findViewById(R.id.rv_floor);

            floor.setNestedScrollingEnabled(false);
            floor.setLayoutManager(new LinearLayoutManager(floor.getContext()));
            FloorAdapter floorAdapter = new FloorAdapter();
            floorAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The listener belongs to this floorAdapter, whose data is whichever
                    // elevator's floor list the holder was last bound to.
                    List<Unit.Elevator.Floor> data = floorAdapter.getData();
                    Unit.Elevator.Floor floor = data.get(position);
                    Unit unit = null;
                    Unit.Elevator elevator = null;
                    // Find the unit and elevator owning this floor list
                    for (Unit tooUnit : unitList) {
                        // Matches by reference (==), relying on convert handing the elevator's own
                        // floor list to the FloorAdapter.
                        for (Unit.Elevator tooElevator : tooUnit.getElevator()) {
                            if (tooElevator.getFloor() == data) {
                                unit = tooUnit;
                                elevator = tooElevator;
                                break;
                            }
                        }
                    }
                    // Passes floorAdapter, so a successful ride refreshes only this floor list.
                    onSelected(floorAdapter, unit, elevator, floor);
                }
            });
            floor.setAdapter(floorAdapter);

            return createBaseViewHolder(inflate);
        }

        @Override
        protected void convert(BaseViewHolder helper, Unit.Elevator item) {
            helper.setText(R.id.tv_elevator, item.getElevator_name());

            HMatchRecyclerView rv_floor = helper.getView(R.id.rv_floor);
            ((FloorAdapter) rv_floor.getAdapter()).setNewData(item.getFloor());
            ((FloorAdapter) rv_floor.getAdapter()).setElevator(item);

        }

        public void setUnit(Unit unit) {

        }
    }

    /**
     * Uses item_floor directly, so it needs no custom view holder creation.
     */
    private class FloorAdapter extends BaseQuickAdapter<Unit.Elevator.Floor, BaseViewHolder> {
        public FloorAdapter() {
            super(R.layout.item_floor);
        }

        @Override
        protected void convert(BaseViewHolder helper, Unit.Elevator.Floor item) {
            TextView textView = helper.getView(R.id.tv_floor);
            textView.setText(item.getOper_hardware_floor_name());

            // The selected state gives the pressed look; isPress is set true by openElevator after
            // a successful ride.
            textView.setSelected(item.isPress());
        }

        public Unit unit;

        public void setUnit(Unit unit) {
            this.unit = unit;
        }

        public Unit.Elevator elevator;

        public void setElevator(Unit.Elevator elevator) {
            this.elevator = elevator;
        }
    }

    /**
     * Runs checks in order: SDK init status, then location permission (API 23+), then the
     * Bluetooth adapter. A stored status of 2, which is also the default when nothing is stored,
     * aborts with an error toast.
     */
    private void onSelected(BaseQuickAdapter adapter, Unit unit, Unit.Elevator elevator, Unit.Elevator.Floor floor) {
        int intConfig = SPUtils.getIntConfig("ikey_sdk_init_status", 2);
        if (intConfig == 2) {
            XToast.error("初始化异常，请重启app尝试");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(this);
            // Location permission is requested at runtime only from API 23. If it is denied, the
            // callback does nothing.
            rxPermissions
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(permission -> {
                        if (permission) {
                            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            // A null default adapter means the device has no Bluetooth.
                            if (bluetoothAdapter != null) {
                                if (!bluetoothAdapter.isEnabled()) {
                                    // The selection is stashed before the enable request, because
                                    // the result arrives later in onActivityResult.
                                    this.adapterTemp = adapter;
                                    this.unitTemp = unit;
                                    this.elevatorTemp = elevator;
                                    this.floorTemp = floor;
                                    Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    startActivityForResult(turnOn, REQUEST_ENABLE_BT);
                                } else {
                                    openElevator(adapter, unit, elevator, floor);
                                }
                            } else {
                                Toast.makeText(this, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();
                                LogUtils.d("该设备不支持蓝牙");
                            }

                        }
                    });
        } else {
            // Below API 23 the permissions are granted at install time, so the same Bluetooth
            // steps run directly.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                if (!bluetoothAdapter.isEnabled()) {
                    this.adapterTemp = adapter;
                    this.unitTemp = unit;
                    this.elevatorTemp = elevator;
                    this.floorTemp = floor;
                    Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(turnOn, REQUEST_ENABLE_BT);
                } else {
                    openElevator(adapter, unit, elevator, floor);
                }
            } else {
                Toast.makeText(this, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();
                LogUtils.d("该设备不支持蓝牙");
            }
        }
    }

    /**
     * Sends the elevator's MAC in uppercase and the floor's output port number to the SDK. Any
     * parse failure (null, empty or non-numeric) becomes -9999 and aborts with a toast. For
     * example, "3" gives 3, but "" throws and gives -9999, as does a literal "-9999".
     */
    private void openElevator(BaseQuickAdapter adapter, Unit unit, Unit.Elevator elevator, Unit.Elevator.Floor floor) {
        String mac = elevator.getMain_equipment_mac().toUpperCase();
        int no;
        try {
            no = Integer.parseInt(floor.getOper_output_port_no());
        } catch (Exception e) {
            e.printStackTrace();
            no = -9999;
        }
        if (no == -9999) {
            XToast.normal("楼层端口号为空");
            return;
        }
        LogUtils.d("open_door", String.format("mac:%s, no:%d", mac, no));
        // Shown before the SDK call; both callbacks dismiss it.
        loadingDialog.show();
        lopeAPI.lightLift(mac, no, new ILightLiftListener() {
            @Override
            public void onLightLiftSuccess() {
                loadingDialog.dismiss();
                LogUtils.d("open_door", "onLightLiftSuccess");
                XLoadingDialog.with(ElevatorActivity.this).dismiss();
                XToast.normal("乘梯成功");

                // Marks the floor pressed and redraws it through whichever adapter was passed in,
                // so the label appears selected.
                floor.setPress(true);
                adapter.notifyDataSetChanged();

                // Success uploads status 1. Failure uploads status 0 with the detailed message.
                // Both then call updatePoints with the same argument.
                ElevatorHttp.uploadElevatorNote(elevator, floor, 1, "android:成功");
                PointsRequest.updatePoints(19);
            }

            @Override
            public void onLightLiftFail(int code) {
                loadingDialog.dismiss();

                // Used for the log and the upload. For example, code 4 gives "android:失败:4" plus
                // the format note; codes other than 1, 2 and 4 carry only the number.
                String msg = "android:失败:" + code;
                if (code == 1) {
                    msg += ":蓝牙未开启";
                } else if (code == 2) {
                    msg += ":系统安卓版本不支持，必须为android5.0+(lollipop)";
                } else if (code == 4) {
                    msg += ":发送数据格式不正确，mac格式不合法或者ioIndex不合法";
                }

                LogUtils.d("open_door", "onLightLiftFail: " + msg);

                // The user text gives hints only for codes 1 and 2; every other code, including 4,
                // shows the code number.
                String text = "乘梯失败";
                if(code == 1){
                    text += "，请先开启蓝牙功能";
                }else if(code == 2){
                    text += "，请先将本机安卓系统升级到5.0以上";
                }else{
                    text += "，请联系管理处处理（错误编码" + code + "）";
                }

                XToast.normal(text);

                ElevatorHttp.uploadElevatorNote(elevator, floor, 0, msg);
                PointsRequest.updatePoints(19);
            }
        });
    }

    /**
     * When Bluetooth is enabled, the stashed selection goes straight to openElevator, skipping the
     * checks it already passed; a cancel only logs. The GPS branch only logs the provider state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.d("已打开蓝牙");
                openElevator(adapterTemp, unitTemp, elevatorTemp, floorTemp);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogUtils.d("未打开蓝牙");
            }
        }
        if (requestCode == REQUEST_GPS) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                LogUtils.d("已打开定位");
            } else {
                LogUtils.d("未打开定位");
            }
        }
    }

}
