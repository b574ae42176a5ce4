/*
 * Builds the home tab: a title that opens a community picker, a service-phone button, an
 * auto-rotating banner pager with dot indicators, a two-page menu pager with dots, and lists of
 * activities and community information. refreshAll shows a loading dialog and starts four
 * asynchronous requests, each given this fragment as listener and its api code. onResult parses
 * each reply by that code into the shared lists and rebinds the matching widget, and it closes the
 * dialog once responseCount reaches four. Picking a community, or a pending address change, copies
 * that community's fields into AppConfig and UserSession, broadcasts a "refresh" action and
 * reloads every section. A Timer advances the banner every six seconds through the handler;
 * onPause cancels the task, onResume schedules a new one and onDestroy cancels the Timer.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.adapter.ActivityListAdapter;
import com.pritatra.adapter.CommunitySelectAdapter;
import com.pritatra.adapter.GuidePagerAdapter;
import com.pritatra.adapter.InformationListAdapter;
import com.pritatra.adapter.MenuPagerAdapter;
import com.pritatra.config.AppConfig;
import com.pritatra.prefs.UserSession;
import com.pritatra.entity.ActivityEntity;
import com.pritatra.entity.CommunityEntity;
import com.pritatra.entity.CommunityInformationEntity;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.widget.LoadingDialog;
import com.pritatra.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页界面
 */
public class FmMain extends Fragment implements OnClickListener,ResponseListener{
	private final static String TAG=FmMain.class.getCanonicalName();
	TextView titleView;
	ViewPager guidePager;
	private MyListView messageList;
	private ActivityListAdapter activityAdapter;
	private Timer timer;
	private TimerTask task;
	private ViewPager menuPager;
	
	private LoadingDialog loading;
	
	/**
	 * Lists shared by onResult, which clears and refills them, the adapters and the click
	 * handlers; bannerList holds maps keyed "PicFullName", and the other three hold entity
	 * objects.
	 */
	List bannerList=new ArrayList(),communityList=new ArrayList(),
			activityData=new ArrayList(),informationData=new ArrayList();
	private InformationListAdapter informationAdapter;
	
	private MyListView activityList;
	private LinearLayout guideDotLayout,menuDotLayout;
	/**
	 * Dot indicator views, indexed by page number; MyOnPageChangeListener recolors them as pages
	 * change, so each array needs one entry per page of its pager.
	 */
	ImageView[] guideDots,menuDots;
	private ImageView guideDotView,menuDotView;
	private Button telButton;
	private String[] menuTitles;
	private int[] menuIcons;
	
	UserSession session;
	
	/**
	 * Created on the fragment's thread and used two ways: message what==1 rebuilds the banner
	 * pager after banner data arrives or fails to parse, and the timer posts its page advances
	 * here so they run on the UI thread.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				setupGuide();
				break;
			}
		}
	};
		
	private RelativeLayout topLayout;
	
	/**
	 * Each call adds four replies for onResult to count, and the dialog closes only when the
	 * counter reaches four, so the number of requests here must stay matched with that check.
	 */
	final void refreshAll(){
		loading.show();
		loading.startLoading();
		
		requestCommunities();
		requestBanners();
		requestActivities();
		requestInformation();
	}
	
	/**
	 * Fills the menu pager from the string array and eight icon resources, then adds two dot
	 * views, the first red for page 0; the listener built with pageType 2 recolors these two dots.
	 */
	private void initMenu(View v){
		menuPager=(ViewPager) v.findViewById(R.id.menu_viewpager);
		menuDotLayout=(LinearLayout) v.findViewById(R.id.layout_menu_dot);
		
		menuTitles=getActivity().getResources().getStringArray(R.array.menu_strings);
		menuIcons=new int[]{R.drawable.image_home_01,R.drawable.image_home_02,
				R.drawable.image_home_03,R.drawable.image_home_06,
				R.drawable.image_home_05,R.drawable.image_home_04,
				R.drawable.image_home_07,R.drawable.image_home_08};
		
		menuPager.setAdapter(new MenuPagerAdapter(getActivity(), menuTitles, 
				menuIcons));
		menuPager.setOnPageChangeListener(new MyOnPageChangeListener(this, 2));
		
		// 网点初始化
		menuDots = new ImageView[2];
		for (int j = 0; j < 2; j++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Dots are spaced 10 px apart; each is sized 15 x 15 px just below.
			lp.setMargins(10, 0, 0, 0);

			menuDotView = new ImageView(getActivity());
			menuDotView.setLayoutParams(new LayoutParams(15, 15));
			menuDots[j] = menuDotView;

			if (j == 0) {
				menuDots[j].setBackgroundResource(R.drawable.image_dot_red);
			} else {
				menuDots[j].setBackgroundResource(R.drawable.image_dot_white);
			}

			menuDotLayout.addView(menuDots[j], lp);
		}
	}
	
	/** 指引 */
	final void setupGuide() {
		// Clears dots left by an earlier call, so repeated banner replies do not stack extra
		// indicators.
		guideDotLayout.removeAllViews();
		// With no banners, a single placeholder entry with an empty picture name is added, so the
		// adapter has one page and the timer's modulo never divides by zero.
		if(bannerList.size()==0){
			Map<String,String> map=new HashMap<String,String>();
			map.put("PicFullName", "");
			bannerList.add(map);
		}
		guidePager.setAdapter(new GuidePagerAdapter(getActivity(), bannerList));
		// pageType 1 makes the listener recolor guideDots instead of menuDots.
		guidePager.setOnPageChangeListener(new MyOnPageChangeListener(this, 1));

		// Banner图切换
		if (timer == null) {
			timer = new Timer();
			task=new TimerTask() {

				@Override
				public void run() {
					// TimerTask.run executes on the Timer's background thread, so the ViewPager
					// change is posted to the handler to run on the UI thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							// 平滑滚动效果
							guidePager.setCurrentItem((guidePager.getCurrentItem() + 1) % bannerList.size(), true);
						}
					});
				}
			};
			// The first advance comes 6000 ms after scheduling and then repeats every 6000 ms.
			timer.schedule(task, 6000, 6000);
		} else {
			// On later calls the existing task is run directly, which posts one immediate advance
			// and schedules nothing new.
			task.run();
		}

		// 网点初始化
		guideDots = new ImageView[bannerList.size()];
		if(bannerList.size()>0){
			// One dot per banner entry, red for page 0 and white for the rest, matching the page
			// the pager starts on.
			for (int j = 0; j < bannerList.size(); j++) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(10, 0, 0, 0);

				guideDotView = new ImageView(getActivity());
				guideDotView.setLayoutParams(new LayoutParams(15, 15));
				guideDots[j] = guideDotView;

				if (j == 0) {
					guideDots[j].setBackgroundResource(R.drawable.image_dot_red);
				} else {
					guideDots[j].setBackgroundResource(R.drawable.image_dot_white);
				}

				guideDotLayout.addView(guideDots[j], lp);
			}
		}else
			guideDotLayout.removeAllViews();
		
	}
		
	/**
	 * The api code travels with the request so that onResult can tell the four replies apart.
	 */
	private void executeRequest(String path,String apiCode){
		new HttpAsyncTask(path, this, apiCode, getActivity(),false).execute();
	}
	
	private void requestCommunities(){
		JSONObject jo=new JSONObject();
		// A failing put is swallowed, so the request is still built with whatever keys were set.
		try {
			jo.put("UserId", AppConfig.userId);
		} catch (Exception e) {
		}
		
		// RequestBuilder turns the api code and the JSON body into the request path.
		String path=RequestBuilder.buildRequest(getActivity(), ApiCodes.MY_COMMUNITIES,jo);
		executeRequest(path, ApiCodes.MY_COMMUNITIES);
	}
	
	private void requestBanners(){
		JSONObject jo=new JSONObject();
		try {
			jo.put("ProjectId", AppConfig.projectId);
			jo.put("Classification", "2");
		} catch (Exception e) {
		}
		
		String path=RequestBuilder.buildRequest(getActivity(), ApiCodes.BANNERS,jo);
		executeRequest(path, ApiCodes.BANNERS);
	}
	
	private void requestActivities(){
		JSONObject jo=new JSONObject();
		try {
			jo.put("ProjectId", AppConfig.projectId);
		} catch (Exception e) {
		}
		
		String path=RequestBuilder.buildRequest(getActivity(), ApiCodes.ACTIVITIES,jo);
		executeRequest(path, ApiCodes.ACTIVITIES);
	}
	
	private void requestInformation(){
		JSONObject jo=new JSONObject();
		try {
			jo.put("ProjectId", AppConfig.projectId);
		} catch (Exception e) {
		}
		
		String path=RequestBuilder.buildRequest(getActivity(), ApiCodes.INFORMATION,jo);
		executeRequest(path, ApiCodes.INFORMATION);
	}
	
	/**
	 * Number of replies received since the dialog was last dismissed; it drops back to 0 when it
	 * reaches four.
	 */
	private int responseCount;
	
	@Override
	public void onResult(String data, String apiCode) {
		// Counted before parsing, so replies with an error code or bad JSON still count toward the
		// four that close the dialog.
		responseCount++;
		
		try {
			JSONObject jo=new JSONObject(data);
			// Only errorCode "000000" is handled as success; any other code shows the reply's
			// errorMessage as a toast.
			if(jo.getString("errorCode").equals("000000")){
				if(apiCode.equals(ApiCodes.MY_COMMUNITIES)){
					communityList.clear();
					// returnObj is read as a string and parsed again as an array. A missing key on
					// any item makes getString throw, which ends parsing and leaves the list
					// holding only the items before it.
					JSONArray array=new JSONArray(jo.getString("returnObj"));
					for(int i=0;i<array.length();i++){
						JSONObject json=array.optJSONObject(i);
						CommunityEntity info=new CommunityEntity();
						info.setProjectId(json.getString("ProjectId"));
						info.setProjectName(json.getString("ProjectName"));
						info.setCityId(json.getString("CityId"));
						info.setRoomId(json.getString("RoomId"));
						info.setServiceTel(json.getString("ServiceTel"));
						info.setQuestionUrl(json.getString("QuestionUrl"));
						info.setPosX(json.getString("PosX"));
						info.setPoxY(json.getString("PoxY"));
						info.setIdentityType(json.getString("IdentityType"));
						info.setIdentityTypeName(json.getString("IdentityTypeName"));
						communityList.add(info);
					}
					
						//添加地址后，刷新所有界面控件
						if (MyAddressActivity.isRefreshNeeded) {
							// Cleared first, so the communities reply started by refreshAll below
							// does not run this block again.
							MyAddressActivity.isRefreshNeeded = false;
							
							AppConfig.informationList.clear();// 清空information
							// 换新地址,刷新用户信息
							
							session.setProjectId(((CommunityEntity) communityList.get(0)).getProjectId());
							session.setProjectName(((CommunityEntity) communityList.get(0)).getProjectName());
							session.setCityId(((CommunityEntity) communityList.get(0)).getCityId());
							session.setRoomId(((CommunityEntity) communityList.get(0)).getRoomId());
							session.setServiceTel(((CommunityEntity) communityList.get(0)).getServiceTel());
							session.setQuestionUrl(((CommunityEntity) communityList.get(0)).getQuestionUrl());
							session.setIdentityTypeName(((CommunityEntity) communityList.get(0)).getIdentityTypeName());
							session.setIdentityType(((CommunityEntity) communityList.get(0)).getIdentityType());
							
							AppConfig.projectId=session.getProjectId();
							AppConfig.projectName=session.getProjectName();
							AppConfig.roomId=session.getRoomId();
							AppConfig.identityType=session.getIdentityType();
							AppConfig.serviceTel=session.getServiceTel();
							AppConfig.cityId=session.getCityId();
							// Coordinates are copied only when both are non-null; otherwise the
							// earlier values stay in the session and in AppConfig.
							if(((CommunityEntity) communityList.get(0)).getPoxY() != null && ((CommunityEntity) communityList.get(0)).getPosX() != null)
							{
								session.setPosX(((CommunityEntity) communityList.get(0)).getPosX());
								session.setPosY(((CommunityEntity) communityList.get(0)).getPoxY());
								AppConfig.posX=session.getPosX();
								AppConfig.posY=session.getPosY();
							
							}
							
							titleView.setText(AppConfig.projectName);
							Intent filter=new Intent();
							filter.setAction("refresh");
							getActivity().sendBroadcast(filter);
							
							refreshAll();// 重新加载界面的所有控件
						}
				}else if(apiCode.equals(ApiCodes.BANNERS)){
					// Banners keep only PicFullName; the pager itself is rebuilt by setupGuide,
					// run through the handler.
					bannerList.clear();
					JSONArray array=new JSONArray(jo.getString("returnObj"));
					for(int i=0;i<array.length();i++){
						JSONObject json=array.optJSONObject(i);
						Map<String,String> map=new HashMap<String,String>();
						map.put("PicFullName", json.getString("PicFullName"));
						bannerList.add(map);
					}
					
					handler.sendEmptyMessage(1);
				}else if(apiCode.equals(ApiCodes.ACTIVITIES)){
					activityData.clear();
					
					JSONArray array=new JSONArray(jo.getString("returnObj"));
					for(int i=0;i<array.length();i++){
						JSONObject json=array.optJSONObject(i);
						ActivityEntity info=new ActivityEntity();
						info.setActivityType(json.getString("ActivityType"));
						info.setActivityId(json.getString("ActivityId"));
						info.setActivityTtitle(json.getString("ActivityTtitle"));
						// Every '-' in the start and end dates becomes '/', while the sign-up and
						// publish dates are stored as received.
						info.setActivityStartDate(json.getString("ActivityStartDate").replace("-", "/"));
						info.setActivityEndDate(json.getString("ActivityEndDate").replace("-", "/"));
						info.setActivitySignUpStartDate(json.getString("ActivitySignUpStartDate"));
						info.setActivitySignUpEndDate(json.getString("ActivitySignUpEndDate"));
						info.setPublishDate(json.getString("PublishDate"));
						info.setActivityPic(json.getString("ActivityPic"));
						info.setSignUpNum(json.getString("SignUpNum"));
						info.setSignUpStatus(json.getString("SignUpStatus"));
						activityData.add(info);
					}
					
					// The adapter is created once, and only when the first reply has items; after
					// that each reply just notifies it. If it is still null, setAdapter(null)
					// leaves the list with no adapter.
					if(activityAdapter!=null)
						activityAdapter.notifyDataSetChanged();
					
					else{
						if(activityData.size()>0){
							activityAdapter=new ActivityListAdapter(getActivity(), activityData);
						}
					}
										
					activityList.setAdapter(activityAdapter);
				}else{
					informationData.clear();
					
					JSONArray array=new JSONArray(jo.getString("returnObj"));
					for(int i=0;i<array.length();i++){
						JSONObject json=array.optJSONObject(i);
						CommunityInformationEntity info=new CommunityInformationEntity();

						info.setInfoCount(json.getString("InfoCount"));
						info.setInfoTtitle(json.getString("InfoTtitle"));
						info.setInfoType(json.getString("InfoType"));
						info.setInfoTypeName(json.getString("InfoTypeName"));
						info.setInfoTypePic(json.getString("InfoTypePic"));
						info.setPublishDate(json.getString("PublishDate"));
						informationData.add(info);
					}
					
					if(informationAdapter!=null)
						informationAdapter.notifyDataSetChanged();
					else
						informationAdapter=new InformationListAdapter(getActivity(), informationData);
					
					messageList.setAdapter(informationAdapter);
				}
			}
			
			else
				Toast.makeText(getActivity(), jo.getString("errorMessage"), Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			// A parse failure shows a generic error toast. For banners the handler is still
			// signalled, so the pager is built anyway, with the placeholder page if nothing was
			// parsed.
			e.printStackTrace();
			Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
			if(apiCode.equals(ApiCodes.BANNERS))
				handler.sendEmptyMessage(1);
		}
		
		// With all four replies in, the dialog closes, the counter resets, and
		// CompleteInfoActivity.needRefresh is cleared so onResume does not trigger another reload.
		if(responseCount==4){
			loading.dismiss();
			responseCount=0;
			
			CompleteInfoActivity.needRefresh=false;
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// session and loading are created here before refreshAll runs at the end, because onResult
		// and refreshAll both use them.
		View v=inflater.inflate(R.layout.tab_main, container,false);
		
		session=new UserSession(getActivity());
		loading=LoadingDialog.createDialog(getActivity());
		topLayout=(RelativeLayout) v.findViewById(R.id.layout_top);
		titleView=(TextView) v.findViewById(R.id.tv_title);
		titleView.setText(AppConfig.projectName);
		titleView.setOnClickListener(this);
		
		telButton=(Button) v.findViewById(R.id.btn_tel);
		telButton.setOnClickListener(this);
		
		guidePager=(ViewPager) v.findViewById(R.id.guide_viewpager);
		guideDotLayout=(LinearLayout) v.findViewById(R.id.layout_guide_dot);
		messageList=(MyListView) v.findViewById(R.id.message_list);
		
		messageList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Row 0 is not treated as a data row, so row n maps to item n-1; for example,
				// tapping row 3 opens the type of informationData[2].
				if(informationData.size()>0 && position>0){
					Intent it=new Intent(getActivity(),CommunityInfoListActivity.class);
					it.putExtra("InfoTypeId", ((CommunityInformationEntity)informationData.get(
							position-1)).getInfoType());
					
					startActivity(it);
				}
			}
		});
		
		activityList=(MyListView) v.findViewById(R.id.activity_list);
		activityList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Same offset as the information list: row n maps to activityData[n-1], and four
				// of that entry's fields are passed to the detail screen.
				if(activityData.size()>0 && position>0){
					Intent it=new Intent(getActivity(),SQHDDetailActivity.class);
					it.putExtra("ActivityType", ((ActivityEntity)activityData.get(position-1)).
							getActivityType());
					it.putExtra("ActivityId", ((ActivityEntity)activityData.get(position-1)).
							getActivityId());
					it.putExtra("SignUpStatus", ((ActivityEntity)activityData.get(position-1))
							.getSignUpStatus());
					it.putExtra("ActivityTitle",((ActivityEntity)activityData.get(position-1)).getActivityTtitle());
					startActivity(it);
				}
			}
		});
		
		guidePager.setFocusable(true);
		guidePager.setFocusableInTouchMode(true);
		guidePager.requestFocus();
		
		initMenu(v);
				
		refreshAll();
				
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer ends its background thread, so no further page advances are posted
		// after the fragment is destroyed.
		if(timer!=null)
			timer.cancel();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Only the task is cancelled, and the Timer stays alive for onResume. A cancelled
		// TimerTask cannot be scheduled again, which is why onResume builds a new one.
		if(task!=null){
			System.out.println("onPause");
			task.cancel();
		}
	}

	@Override
	public void onResume() {
		// Each resume re-registers the host TabActivity's second-click callback to run refreshAll,
		// reloads when either completion flag is set, and reschedules the banner task.
		super.onResume();
		
		((TabActivity)getActivity()).secondClickListener=new onSecondClickListener() {
			
			@Override
			public void onSecondClick() {
				refreshAll();
			}
		};
		
		if(CompleteInfoActivity.needRefresh ||  CompleteVisitorInfoActivity.infoCompleted)
		{
			
			// Both completion flags are cleared after the reload, so the next resume does not
			// reload again.
			refreshAll();
			
			CompleteInfoActivity.needRefresh=false;
			CompleteVisitorInfoActivity.infoCompleted=false;
		}
		
		if(MyAddressActivity.isRefreshNeeded) {
			// The counter is lowered first, so this extra reply's increment is offset and it does
			// not count toward the four that close the dialog.
			responseCount--;
			requestCommunities();
		}
		
		if(timer != null)
		{
			// Same six-second wrap-around advance as in setupGuide, on a fresh task, since the one
			// cancelled in onPause cannot be reused.
			task=new TimerTask() {

				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// 平滑滚动效果
							guidePager.setCurrentItem((guidePager.getCurrentItem() + 1) % bannerList.size(), true);
						}
					});
				}
			};
			timer.schedule(task, 6000, 6000);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("AAAAAAAAAA____onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_title:
			// The top bar's layout height sets the popup's offset from the top: 1.2 times that
			// height, for example 100 px gives 120 px.
			int x=topLayout.getLayoutParams().height;
			Log.d("TAG", "topLayoutWidth"+x);
			
			DisplayMetrics dm = new DisplayMetrics();  
		    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
		    // The popup is a third of the screen height tall, for example 1920 px gives 640 px.
		    int height = dm.heightPixels;  
		    
			View view=LayoutInflater.from(getActivity()).inflate(R.layout.fm_pob_window, null);
			final PopupWindow window=new PopupWindow(view, LayoutParams.MATCH_PARENT,
					height/3,false);
			
			ListView listView=(ListView) view.findViewById(R.id.list_popwin);
			listView.setAdapter(new CommunitySelectAdapter(getActivity(), communityList));
			
			// A background drawable together with outside-touchable and focusable lets a touch
			// outside the popup dismiss it.
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setOutsideTouchable(true);
			window.setFocusable(true);
			
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int positon, long id) {
					// The chosen community becomes current: its fields go into AppConfig and then
					// UserSession, the title updates, a "refresh" broadcast goes out and every
					// section reloads.
					AppConfig.projectId=((CommunityEntity)communityList.get(positon)).getProjectId();
					AppConfig.projectName=((CommunityEntity)communityList.get(positon)).getProjectName();
					AppConfig.identityType=((CommunityEntity)communityList.get(positon)).getIdentityType();
					AppConfig.roomId=((CommunityEntity)communityList.get(positon)).getRoomId();
					AppConfig.cityId=((CommunityEntity)communityList.get(positon)).getCityId();						
					AppConfig.identityTypeName=((CommunityEntity)communityList.get(positon)).getIdentityTypeName();

					AppConfig.serviceTel=((CommunityEntity)communityList.get(positon)).getServiceTel();
					AppConfig.posX = ((CommunityEntity)communityList.get(positon)).getPosX();
					AppConfig.posY = ((CommunityEntity)communityList.get(positon)).getPoxY();
					session.setProjectId(AppConfig.projectId);
					session.setProjectName(AppConfig.projectName);
					session.setCityId(AppConfig.cityId);
					session.setRoomId(AppConfig.roomId);
					session.setServiceTel(AppConfig.serviceTel);
					session.setQuestionUrl(((CommunityEntity)communityList.get(positon)).getQuestionUrl());
					session.setIdentityTypeName(AppConfig.identityTypeName);
					session.setPosX(AppConfig.posX);
					session.setPosY(AppConfig.posY);
					
					titleView.setText(AppConfig.projectName);
					
					Intent filter=new Intent();
					filter.setAction("refresh");
					getActivity().sendBroadcast(filter);
					
					 // Cleared so that the next onResume does not reload a second time on top of
					 // the refreshAll below.
					 CompleteInfoActivity.needRefresh= false;
					
					refreshAll();
					
					window.dismiss();
				}
			});
			
			window.showAtLocation(view, Gravity.TOP, 0, (int)(x*1.2));
			
			break;
		case R.id.btn_tel:
			// With no service number, the system call-button screen opens. Otherwise the dialer
			// opens with "tel:" plus the number filled in, which does not place the call itself.
			if(AppConfig.serviceTel.equals(""))
			{
				Intent intent_call = new Intent();
				intent_call.setAction(Intent.ACTION_CALL_BUTTON);
				startActivity(intent_call);
			}
			else
			{
					Intent intent_call = new Intent();   
					   intent_call.setAction(Intent.ACTION_DIAL);   
					   intent_call.setData(Uri.parse("tel:"+AppConfig.serviceTel));
					   startActivity(intent_call);    
			}
			break;
		}
	}
	

	/** 切换监听器 */
	public static class MyOnPageChangeListener implements OnPageChangeListener {
		/**
		 * One listener class serves both pagers: pageType 1 recolors guideDots and any other value
		 * recolors menuDots. It is static and reaches the fragment through this explicit
		 * reference.
		 */
		final FmMain fragment;
		private int pageType;

		public MyOnPageChangeListener(FmMain fragment, int pageType){
			super();
			this.fragment=fragment;
			this.pageType=pageType;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int id) {
			// Marks the selected dot red and every other dot white; for example, selecting page 1
			// of 3 gives white, red, white.
			if(pageType==1){
				// 轮滚点操作
				for (int i = 0; i < fragment.guideDots.length; i++) {
					fragment.guideDots[id].setBackgroundResource(R.drawable.image_dot_red);

					if (id != i) {
						fragment.guideDots[i]
								.setBackgroundResource(R.drawable.image_dot_white);
					}
				}
			}else{

				// 轮滚点操作
				for (int i = 0; i < fragment.menuDots.length; i++) {
					fragment.menuDots[id].setBackgroundResource(R.drawable.image_dot_red);

					if (id != i) {
						fragment.menuDots[i].setBackgroundResource(R.drawable.image_dot_white);
					}
				}

			}

		}
	}
}
