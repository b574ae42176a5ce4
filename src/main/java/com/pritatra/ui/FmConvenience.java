/*
 * Tab that loads the service categories from the server on every resume and shows them in two
 * grids. bindCategories splits the reply by type: type "2" goes to the information grid, and all
 * other types go to the personalization grid. Each grid also gets one built-in entry with an empty
 * id, one prepended and one appended. onItemClick then picks the next screen from the tapped
 * entry's id, using the same lists the adapters display, so a position maps directly to an entry.
 * The top-right button opens a service popup unless the user type is the tourist type.
 */
package com.pritatra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.adapter.CategoryGridAdapter;
import com.pritatra.prefs.UserSession;
import com.pritatra.entity.ConvenienceCategoryEntity;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.utils.ServicePopup;
import com.pritatra.widget.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FmConvenience extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener {

	private TextView titleView;
	private Button randomButton;

	private MyGridView informationGrid;
	private MyGridView personalizationGrid;
	/**
	 * Last category list parsed from a successful reply; it is replaced on each resume.
	 */
	private List categories;
	/**
	 * Backing list of the information grid; onItemClick indexes it by grid position.
	 */
	private List informationList;
	/**
	 * Backing list of the personalization grid; onItemClick indexes it by grid position.
	 */
	private List serviceList;
	private CategoryGridAdapter informationAdapter;
	private CategoryGridAdapter serviceAdapter;

	private ScrollView scrollView;
	private ImageView noPermissionImage;

	View rootView = null;

	/**
	 * Sends request "72300001" with an empty JSON body; the reply comes back to onResponse under
	 * the same code.
	 */
	private void requestCategories() {
		JSONObject params = new JSONObject();
		String url = RequestBuilder.build(getActivity(), "72300001", params);
		requestData(url, "72300001");
	}

	private void initViews(View contentView) {
		titleView = (TextView) contentView.findViewById(R.id.tv_title);
		randomButton = (Button) contentView.findViewById(R.id.btn_random);
		randomButton.setVisibility(View.VISIBLE);
		randomButton.setBackgroundResource(R.drawable.img_add_red);
		titleView.setText(getActivity().getString(R.string.fmConvenience_text1));
		informationGrid = (MyGridView) contentView.findViewById(R.id.gridView_convenience_information_zbsh);
		personalizationGrid = (MyGridView) contentView.findViewById(R.id.gridView_convenience_personalization_service);
		informationGrid.setOnItemClickListener(this);
		personalizationGrid.setOnItemClickListener(this);
		randomButton.setOnClickListener(this);
		noPermissionImage = (ImageView) contentView.findViewById(R.id.img_no_permossion);
		scrollView = (ScrollView) contentView.findViewById(R.id.convenience_scrollview);
	}

	/**
	 * Rebuilds both lists from scratch. Example: server entries A (type 2), B (type 1) and C (type
	 * 2) give information [A, C, "周边商户"] and service ["房屋租售", B]. The built-in entries use an
	 * empty id, which onItemClick relies on to route them.
	 */
	private void bindCategories(List categories) {
		informationList = new ArrayList();
		serviceList = new ArrayList();
		ConvenienceCategoryEntity category = new ConvenienceCategoryEntity();
		category.setServiceTypeId("");
		category.setServiceTypeName("房屋租售");
		category.setServiceTypePic("");
		category.setType("");
		serviceList.add(category);
		for (Object object : categories) {
			ConvenienceCategoryEntity categoryEntity = (ConvenienceCategoryEntity) object;
			// Any type other than "2", null included, goes to the personalization grid.
			if ("2".equals(categoryEntity.getType())) {
				informationList.add(categoryEntity);
			} else {
				serviceList.add(categoryEntity);
			}
		}
		ConvenienceCategoryEntity category1 = new ConvenienceCategoryEntity();
		category1.setServiceTypeId("");
		category1.setServiceTypeName("周边商户");
		category1.setServiceTypePic("");
		category1.setType("");
		informationList.add(category1);
		// Prints each name of both lists to standard output.
		for (Object object : informationList) {
			ConvenienceCategoryEntity categoryEntity = (ConvenienceCategoryEntity) object;
			System.out.println("list1:" + categoryEntity.getServiceTypeName());
		}
		for (Object object : serviceList) {
			ConvenienceCategoryEntity categoryEntity = (ConvenienceCategoryEntity) object;
			System.out.println("list2:" + categoryEntity.getServiceTypeName());
		}
		// The adapters are created once, then fed new lists through updateData, because each
		// resume rebuilds the lists.
		if (informationAdapter == null) {
			informationAdapter = new CategoryGridAdapter(getActivity(), informationList, 0);
			informationGrid.setAdapter(informationAdapter);
		} else {
			informationAdapter.updateData(informationList);
			informationAdapter.notifyDataSetChanged();
		}
		if (serviceAdapter == null) {
			serviceAdapter = new CategoryGridAdapter(getActivity(), serviceList, 1);
			personalizationGrid.setAdapter(serviceAdapter);
		} else {
			serviceAdapter.updateData(serviceList);
			serviceAdapter.notifyDataSetChanged();
		}

	}

	private void requestData(String url, String requestId) {
		HttpAsyncTask task = new HttpAsyncTask(url, this, requestId, getActivity(), false);
		task.execute();
	}

	@Override
	public void onResponse(String resultData, String requestCode) {
		try {
			JSONObject result = new JSONObject(resultData);
			// get returns the raw JSON value, so only a string "000000" matches. Other replies are
			// ignored without a message.
			if ("000000".equals(result.get("errorCode"))) {
				if (requestCode.equals("72300001")) {
					categories = ConvenienceCategoryEntity.parsEntitiesFromJson(result);
					bindCategories(categories);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Tourist users, detected by comparing the stored user type with a string resource, get a
	 * toast instead of the popup.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_random:
				UserSession userSession = new UserSession(getActivity());
				if (getString(R.string.tourists).equals(userSession.getUserType())) {
					Toast.makeText(getActivity(), getResources().getString(R.string.not_support), Toast.LENGTH_SHORT).show();
				} else {
					ServicePopup servicePopup = new ServicePopup(getActivity());
					servicePopup.show(v.getRootView());
				}
			// Reached by falling through from the button case; it only breaks.
			default:
				break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tab_convenience, container, false);
		initViews(rootView);
		return rootView;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		switch (parent.getId()) {
			case R.id.gridView_convenience_information_zbsh:

				// An empty id marks the built-in "周边商户" entry, so a server category with an empty
				// id would also open ZBSHActivity.
				if ("".equals(((ConvenienceCategoryEntity) informationList.get(position)).getServiceTypeId())) {
					Intent zbshActivity = new Intent();
					zbshActivity.setClass(getActivity(), ZBSHActivity.class);
					startActivity(zbshActivity);
				} else {
					Intent communityInfoListActivity = new Intent();
					communityInfoListActivity.setClass(getActivity(), CommunityInfoListActivity.class);
					communityInfoListActivity.putExtra("InfoTypeName", ((ConvenienceCategoryEntity) informationList.get(position)).getServiceTypeName());
					communityInfoListActivity.putExtra("InfoTypeId", ((ConvenienceCategoryEntity) informationList.get(position)).getServiceTypeId());
					// Flg is passed as 0, together with the category's name and id.
					communityInfoListActivity.putExtra("Flg", 0);
					startActivity(communityInfoListActivity);
				}
				break;
			case R.id.gridView_convenience_personalization_service:
				// "-1" opens the advice screen. An empty id, as on the built-in "房屋租售" entry,
				// starts FmRentalSales as an activity. Any other id opens the store list for that
				// category.
				if ("-1".equals(((ConvenienceCategoryEntity) serviceList.get(position)).getServiceTypeId())) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), ConvenienceAdviceActivity.class);
					intent.putExtra("ConvenienceCategoryEntity", (Serializable) serviceList.get(position));
					startActivity(intent);
				} else if ("".equals(((ConvenienceCategoryEntity) serviceList.get(position)).getServiceTypeId())) {
					Intent rentalSales = new Intent();
					rentalSales.setClass(getActivity(), FmRentalSales.class);
					startActivity(rentalSales);
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), ConvenienceStoreActivity.class);
					intent.putExtra("ConvenienceCategoryEntity", (Serializable) serviceList.get(position));
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The top-right button, shown in initViews, is hidden on every resume, so onClick cannot
		// fire while it stays hidden.
		randomButton.setVisibility(View.GONE);
		noPermissionImage.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		// Categories are fetched again on each resume, so both grids are rebuilt every time the
		// tab returns.
		requestCategories();
	}

}
