/*
 * Hosts the app's four-tab home screen and runs the Baidu push lifecycle around it. onCreate
 * copies the stored user session into the static AppConfig fields, registers a PushReceiver for
 * the "com.cyberway.baidu.push" broadcast, starts push work, builds the tabs and runs the version
 * check last. onDestroy saves push state, unregisters the receiver and stops push work. initTabs
 * pairs four fragments with four radio buttons and hands both lists to a TabPagerAdapter.
 * showPushNotification asks ActivityManager whether this package's process is in the foreground,
 * and picks a bare sound notification or a tappable one.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.baidu.android.pushservice.PushManager;
import com.pritatra.R;
import com.pritatra.adapter.TabPagerAdapter;
import com.pritatra.config.AppConfig;
import com.pritatra.prefs.UserSession;
import com.pritatra.helper.AppVersionHelper;
import com.pritatra.helper.ExitApplication;
import com.pritatra.net.ApiKeyReader;
import com.pritatra.utils.PushReceiver;
import com.pritatra.utils.PushUtils;
import com.pritatra.widget.ExitDialog;

import java.util.ArrayList;
import java.util.List;

public class TabActivity extends FragmentActivity
{
	private static final String logTag = TabActivity.class
			.getCanonicalName();

	private RadioButton mainRadioButton;
	FmMain mainFragment;
	private RadioButton communityRadioButton;
	FmCommunity communityFragment;
	private RadioButton convenienceRadioButton;
	FmConvenience convenienceFragment;
	private RadioButton myCenterRadioButton;
	FmMyCenter myCenterFragment;

	private TabPagerAdapter tabAdapter;

	// 基本信息
	private UserSession userSettings;
	/**
	 * False until onNewIntent receives the login action.
	 */
	private boolean loggedIn = false;
	private AppVersionHelper startupHelper;
	/**
	 * Optional hook; while it is null, new intents are not dispatched anywhere.
	 */
	public IntentHandler intentHandler;
	public onSecondClickListener secondClickListener;
	private PushReceiver pushReceiver;

	/**
	 * Filled in the same order as fragments, so each position holds one tab's button.
	 */
	private ArrayList radioButtons;

	/**
	 * The intent argument is ignored: the handler gets only a handle() call, and nothing happens
	 * while intentHandler is null.
	 */
	private void dispatchIntent(Intent intent)
	{
		if (intentHandler != null)
		{
			intentHandler.handle();

		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_tab);
		ExitApplication.getInstance().addActivity(this);
		startupHelper = new AppVersionHelper(this);
		userSettings = new UserSession(TabActivity.this);
		// Copies the persisted session into the static AppConfig fields before the tabs are built,
		// so code that reads AppConfig after this point sees the stored user, project and room.
		AppConfig.projectId = userSettings.getProjectId();
		AppConfig.userId = userSettings.getUserId();
		AppConfig.projectName = userSettings.getProjectName();
		AppConfig.roomId = userSettings.getRoomId();
		AppConfig.customerId = userSettings.getCustomerId();
		AppConfig.houseId = userSettings.getHouseId();
		AppConfig.phone = userSettings.getPhone();
		AppConfig.realName = userSettings.getRealName();
		AppConfig.nickName = userSettings.getNickName();
		AppConfig.accountName = userSettings.getAccountName();
		// Registered here and unregistered in onDestroy; the pair must stay matched, because
		// unregisterReceiver throws for a receiver that was never registered.
		pushReceiver = new PushReceiver(this);
		IntentFilter  filter = new IntentFilter();
		filter.addAction("com.cyberway.baidu.push");
		registerReceiver(pushReceiver, filter);
		initBaiduPush();
		initTabs();
		// Set only after the tabs exist; onDestroy clears it only while it still points at this
		// instance, so a newer TabActivity is not wiped out.
		instance = this;
		startupHelper.checkVersion();
	}
	
	/**
	 * Holds the most recently created TabActivity, or null once that one is destroyed.
	 */
	public static Activity instance = null;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (instance == this)
		{
			instance = null;
		}
		// Persists PushUtils.state before push work is stopped below.
		PushUtils.saveState(getApplicationContext(),
				PushUtils.state);
		unregisterReceiver(pushReceiver);
		PushManager.stopWork(getApplicationContext());
	}

	public void initTabs()
	{
		// 初始化四个fragment
		mainFragment = new FmMain();
		communityFragment = new FmCommunity();
		convenienceFragment = new FmConvenience();
		myCenterFragment = new FmMyCenter();
		// Both lists are filled in the order main, community, convenience, my center, so the same
		// position in fragments and radioButtons names one tab.
		fragments.add(mainFragment);
		fragments.add(communityFragment);
		fragments.add(convenienceFragment);
		fragments.add(myCenterFragment);

		// 查找4个Radiobutton
		mainRadioButton = (RadioButton) findViewById(R.id.main_radio_btn);
		communityRadioButton = (RadioButton) findViewById(R.id.community_radio_btn);
		convenienceRadioButton = (RadioButton) findViewById(R.id.convenience_radio_btn);
		myCenterRadioButton = (RadioButton) findViewById(R.id.myCenter_radio_btn);
		radioButtons = new ArrayList();
		radioButtons.add(mainRadioButton);
		radioButtons.add(communityRadioButton);
		radioButtons.add(convenienceRadioButton);
		radioButtons.add(myCenterRadioButton);

		// 初始化tab adapter
		tabAdapter = new TabPagerAdapter(this, fragments, R.id.tab_content,
				radioButtons);
		tabAdapter.setOnTabSelectListener(new TabSelectListener(this));

	}

	/**
	 * Initialised with the object, before onCreate runs, so initTabs can add to it; each call to
	 * initTabs appends another four fragments.
	 */
	public List fragments = new ArrayList();

	// ***************************百度推送相关******************************

	private void initBaiduPush()
	{
		// 開始推送
		PushManager.startWork(getApplicationContext(), 0, ApiKeyReader.apiKey);
		Log.i("888", "TabActivity===> PushManager.start initBaiduPush");
	}

	/**
	 * A null or empty title does nothing. In the foreground a sound plays with an icon and no tap action. In the background
	 * a tappable notification opens this activity. The title itself is never shown in the
	 * notification.
	 */
	public void showPushNotification(String title)
	{
		if (title == null || "".equals(title))
			return;
		
		if (isAppInForeground()) {
			// 在前台时处理
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Notification nn = new Notification();
			nn.icon = R.drawable.ic_launcher;
			nn.defaults = Notification.DEFAULT_SOUND;
			// Notification id 1 is used in both branches, so each new push replaces the previous
			// notification rather than stacking.
			nm.notify(1, nn);
		} else {
			if (title != null) {
				System.out.println("收到推送在后台" + title);
			}
			// 后台添加到notification
			// 获取系统 的 NotificationManager 服务
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// 定义Notification信息
			Notification notification = new Notification();
			notification.icon = R.drawable.ic_launcher;
			notification.when = System.currentTimeMillis();
			notification.defaults = Notification.DEFAULT_SOUND;
			// FLAG_AUTO_CANCEL removes the notification once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.tickerText = getString(R.string.push);

			// 用 PendingIntent 来将 Notification 跟一个 Activity 连接起来，可以理解为Intent的包装类
			Intent i = new Intent();
			// Tapping delivers this intent to TabActivity; with request code 0 and no flags, the
			// same PendingIntent is reused for every push.
			i.setClass(this, TabActivity.class);
			PendingIntent pi = PendingIntent
					.getActivity(this, 0, i, 0);
			notification.setLatestEventInfo(this,
					getString(R.string.notifcation), getString(R.string.push),
					pi);

			notificationManager.notify(1, notification);
		}
	}


	@Override
	protected void onNewIntent(Intent intent)
	{
		// setIntent makes later getIntent calls return this intent instead of the one the activity
		// was created with.
		setIntent(intent);
		Log.d("LICONG", "onNewIntent");
		dispatchIntent(intent);

		// A login intent restarts push work with mode 1 and the access_token extra, then marks the
		// activity as logged in.
		if ("com.baidu.pushdemo.action.LOGIN".equals(intent.getAction()))
		{
			String accessToken = intent
					.getStringExtra("access_token");
			PushManager.startWork(getApplicationContext(),
					1, accessToken);
			Log.i("888", "TabActivity===> PushManager.start onNewIntent");
			loggedIn = true;
		}
	}

	/**
	 * 用于判断app在前台还是后台
	 */
	private boolean isAppInForeground() {
		ActivityManager activityManager =(ActivityManager) getSystemService(ACTIVITY_SERVICE);
		String packageName = getPackageName();
		// getRunningAppProcesses may return null, which is treated as background.
		List<RunningAppProcessInfo> appProcesses =activityManager.getRunningAppProcesses();
		if (appProcesses == null)   {
			return false;
			}
		// Only a process named exactly like the package counts, and only at IMPORTANCE_FOREGROUND;
		// any lower importance returns false.
		for (RunningAppProcessInfo appProcess : appProcesses)   {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				return true;
			}
			}
		return false;
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		//按下的如果是BACK，同时没有重复
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			// Back without auto-repeat opens the exit dialog; holding the key opens it only once,
			// because repeats are filtered out.
			ExitDialog.show(TabActivity.this);
		}

		// Returns false for every key, including back, so no key is reported as handled here.
		return false;
	}
	
}
