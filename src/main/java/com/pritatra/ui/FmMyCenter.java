/*
 * Shows the personal-center tab: the user name and photo from UserSession, the app version name,
 * and rows that each open another screen through one shared click listener. Most rows open their
 * screen only when AppConfig.roomId is non-empty; the top bar, the change-password row and the
 * phone-number dialog row skip that check. The phone-number dialog accepts up to 11 phone
 * characters and starts ForgetPasswordFirstActivity only when the static counter equals 1.
 * onResume compares the cached name and photo URL with UserSession and refreshes the views when
 * either one differs.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.config.AppConfig;
import com.pritatra.image.ImageLoader;
import com.pritatra.prefs.UserSession;
import com.pritatra.helper.AppVersionHelper;

public class FmMyCenter extends Fragment {
	
	private TextView titleView;
	
	/**
	 * Static, so its value is shared by every instance and outlives the fragment; in this class it
	 * is only reset to 0, by the dialog's cancel button and by a successful launch.
	 */
	public static int counter=0;

	private TextView versionView;
	
	private RelativeLayout topLayout;
	
	private RelativeLayout changePswLayout;
	
	private RelativeLayout  fourthModule,secondModule1
	,secondModule2,thirdModule,addressLayout,firstModule,firstModule4,firstModule5,firstModule6,firstModule7;

	private RelativeLayout firstModule2;
	
	ImageView photoView;
	
	private UserSession userSettings;
	
    AppVersionHelper helper ;
    
    private ImageLoader imageLoader;
    
    private String photoUrl;
    
    private String userName;
    
    private TextView nameView;
    
	/**
	 * One listener for every row, choosing the action by view id; an id not listed in the switch
	 * does nothing.
	 */
	private OnClickListener clickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent it=null;
			
			switch(v.getId()){
			case R.id.mycenter_first_module2:
				// When roomId is empty, the tap is ignored without any message; the same check
				// guards most rows below.
				if(!AppConfig.roomId.equals(""))
				{
					it=new Intent(getActivity(),PropertyServiceActivity.class);
					startActivity(it);
				}
				
				break;
			case R.id.mycenter_first_module4:
				if(!AppConfig.roomId.equals(""))
				{
					it=new Intent(getActivity(),VisitorRecordsSearchActivity.class);
					startActivity(it);
				}
				
				break;
			case R.id.mycenter_first_module5:
				if(!AppConfig.roomId.equals(""))
				{
					it=new Intent(getActivity(),MyAppealActivity.class);
					startActivity(it);
				}
				
				break;
			case R.id.mycenter_first_module6:
				if(!AppConfig.roomId.equals(""))
				{
					it=new Intent(getActivity(),MyAppealActivity.class);
					it.putExtra("FROM_FLAG", 1638);
					startActivity(it);
				}
				
				break;
			case R.id.mycenter_first_module7:
				if(!AppConfig.roomId.equals(""))
				{
					it=new Intent(getActivity(),MyOrderActivity.class);
					startActivity(it);
				}
				
				break;
			
			case R.id.mycenter_address:
				if(!AppConfig.roomId.equals(""))
				{
					it=new Intent(getActivity(),MyAddressActivity.class);
					startActivity(it);
				}
				break;
			case R.id.mycenter_fourth_module:
				
	                // A new dialog is built on every tap of this row, so no text or listener state
	                // carries over between openings except the static counter.
	                View view=LayoutInflater.from(getActivity()).inflate(R.layout.psw_dialog_layout3, null);

	                final Dialog dialog_exit = new Dialog(getActivity(),R.style.Mydialog_haha_change);
	                dialog_exit.setContentView(view);
	                TextView button_no = (TextView) view.findViewById(R.id.tv_no);
	                final TextView button_yes = (TextView) view.findViewById(R.id.tv_yes);
	                final EditText edit = (EditText) view.findViewById(R.id.et_feedback);
	                // A phone keypad plus an 11-character limit means the length check below can
	                // only fail when fewer than 11 characters are entered.
	                edit.setInputType(InputType.TYPE_CLASS_PHONE);
	                InputFilter[] filters={new InputFilter.LengthFilter(11)};
	                edit.setFilters(filters);
	                button_no.setOnClickListener(new OnClickListener() {

	                        @Override
	                        public void onClick(View v) {
	                                counter=0;
	                                dialog_exit.dismiss();
	                        }
	                });

	                edit.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							// The confirm button is clickable only while the field has text.
							if(s.toString().equals(""))
							  button_yes.setClickable(false);
							else
								button_yes.setClickable(true);
							
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							
						}
					});
	                
	                button_yes.setOnClickListener(new OnClickListener() {

	                        @Override
	                        public void onClick(View v) {
	                        	
	                        	// An empty field and a short number each show their own toast; for
	                        	// example, 10 characters gives the length message and nothing is
	                        	// launched.
	                        	if(edit.getText().toString().equals(""))
	                    			Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
	                    		else if(edit.getText().toString().length()<11)
	                    			Toast.makeText(getActivity(), "手机号长度不正确", Toast.LENGTH_SHORT).show();
	                    		else
	                    		{
	                    			// The password retrieval is launched only when counter is 1.
	                    			// Afterwards counter is reset and the field is cleared.
	                    			if(counter==1)
	                    			{
	                    				counter=0;
	                                    Intent it=new Intent(getActivity(),ForgetPasswordFirstActivity.class);
	                                    // The trimmed number is passed under "tel", and the field
	                                    // is then cleared while the dialog stays open.
	                                    it.putExtra("tel", edit.getText().toString().trim());
	                                    startActivity(it);
	                                    edit.setText("");
	                                    
	                    			}
	                    		}
	                        	
	                        }
	                });

	                dialog_exit.show();
				
				break;
			case R.id.mycenter_fourth_module_change_psw:
				
				it=new Intent(getActivity(), ChangePswActivity.class);
				startActivity(it);
				break;
			case R.id.layout_top:
				it=new Intent(getActivity(),UserInfomationActivity.class);
				startActivity(it);
				break;
			case R.id.mycenter_first_module1:
				if(!AppConfig.roomId.equals(""))
				{
				it=new Intent(getActivity(),ConvenienceAdviceActivity.class);
				startActivity(it);
				}
				break;
			case R.id.mycenter_first_module3:
				if(!AppConfig.roomId.equals(""))
				{
				it=new Intent(getActivity(),MyMessageListActivity.class);
				startActivity(it);
				}
				break;
			case R.id.mycenter_second_module2:
				if(!AppConfig.roomId.equals(""))
				{
				it=new Intent(getActivity(),SelectIdentityActivityNew.class);
				startActivity(it);
				}
				break;
			case R.id.mycenter_second_module1:
				if(!AppConfig.roomId.equals(""))
				{
				it=new Intent(getActivity(),SQHDActivity.class);
				it.putExtra("type", 1);
				startActivity(it);
				}
				break;
			case R.id.mycenter_third_module:
				if(!AppConfig.roomId.equals(""))
				{
				it=new Intent(getActivity(),MyCenterOrderActivity.class);
				startActivity(it);
				}
				break;

			}
		}
	};

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Binds every row to clickListener and fills the name and photo. photoUrl and userName are
		// cached here so onResume can compare them with UserSession.
		View v=inflater.inflate(R.layout.tab_mycenter, container,false);
		
		helper = new AppVersionHelper(getActivity());
		photoView=(ImageView) v.findViewById(R.id.mycenter_photo);
		userSettings=new UserSession(getActivity());
		// When loading completes, the bitmap replaces the photo; on error the view is left as it
		// was.
		imageLoader=new ImageLoader(getActivity(), new ImageLoader.LoadResultListener() {
			
			@Override
			public void onError() {
				
			}
			
			@Override
			public void onComplete(Bitmap bmp) {
				photoView.setImageBitmap(bmp);
			}
		});
		
		titleView=(TextView) v.findViewById(R.id.tv_title);
		titleView.setText(R.string.fmMyCenter_text1);
		
		topLayout=(RelativeLayout) v.findViewById(R.id.layout_top);
		topLayout.setOnClickListener(clickListener);
		
		fourthModule=(RelativeLayout) v.findViewById(R.id.mycenter_fourth_module);
		fourthModule.setOnClickListener(clickListener);
		
         versionView = (TextView) v.findViewById(R.id.versionname_check);

         // A failure reading the version name is only logged, so the version text stays as laid
         // out.
         try {
         	String version_check = AppVersionHelper.getVersionName(getActivity());
         	versionView.setText(version_check);
         } catch (Exception e) {
         	e.printStackTrace();
         }

		
		secondModule1=(RelativeLayout) v.findViewById(R.id.mycenter_second_module1);
		secondModule1.setOnClickListener(clickListener);

		secondModule2=(RelativeLayout) v.findViewById(R.id.mycenter_second_module2);
		secondModule2.setOnClickListener(clickListener);
		
		firstModule7=(RelativeLayout) v.findViewById(R.id.mycenter_first_module7);
		firstModule7.setOnClickListener(clickListener);
		
		thirdModule=(RelativeLayout) v.findViewById(R.id.mycenter_third_module);
		thirdModule.setOnClickListener(clickListener);
		
		addressLayout=(RelativeLayout) v.findViewById(R.id.mycenter_address);
		
		firstModule4=(RelativeLayout) v.findViewById(R.id.mycenter_first_module4);
		firstModule4.setOnClickListener(clickListener);
		
		firstModule2=(RelativeLayout) v.findViewById(R.id.mycenter_first_module2);
		firstModule2.setOnClickListener(clickListener);
		
		firstModule5=(RelativeLayout) v.findViewById(R.id.mycenter_first_module5);
		firstModule5.setOnClickListener(clickListener);
		
		firstModule6=(RelativeLayout) v.findViewById(R.id.mycenter_first_module6);
		firstModule6.setOnClickListener(clickListener);
				
		addressLayout.setOnClickListener(clickListener);
		
		userName=userSettings.getUserName();
		nameView=(TextView) v.findViewById(R.id.mycenter_name);
		nameView.setText(userName);
		
		photoUrl=userSettings.getPhotoUrl();
		imageLoader.loadImage(photoUrl, photoView, 200);
		
		// firstModule is assigned twice, so the field keeps only the second row, but both rows
		// keep the shared listener.
		firstModule=(RelativeLayout) v.findViewById(R.id.mycenter_first_module1);
		firstModule.setOnClickListener(clickListener);
		
		firstModule=(RelativeLayout) v.findViewById(R.id.mycenter_first_module3);
		firstModule.setOnClickListener(clickListener);
		
		changePswLayout=(RelativeLayout) v.findViewById(R.id.mycenter_fourth_module_change_psw);
		changePswLayout.setOnClickListener(clickListener);
		
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Relies on onCreateView having set both cached values. The photo is reloaded, or the name
		// reset, only when UserSession now holds a different value.
		if(!photoUrl.equals(userSettings.getPhotoUrl())){
			photoUrl=userSettings.getPhotoUrl();
			imageLoader.loadImage(photoUrl, photoView, 200);
		}
		
		if(!userName.equals(userSettings.getUserName())){
			userName=userSettings.getUserName();
			nameView.setText(userName);
		}
		
		super.onResume();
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

	
}
