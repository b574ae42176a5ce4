/*
 * Builds a plain ListView in onCreateView, binds a ListRowAdapter to the members list, and at once
 * sends a SERVICE_TEAM request for AppConfig.projectId with itself as listener. The request goes
 * out each time the view is created. onResponse rebuilds members from the reply and notifies the
 * adapter. onItemClick reads the same list to dial the tapped member.
 */
package com.pritatra.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.adapter.ListRowAdapter;
import com.pritatra.config.AppConfig;
import com.pritatra.entity.ServiceTeamItemEntity;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The community's property service team; tapping a member dials them. */
public class ServiceTeamFm extends Fragment implements ResponseListener, AdapterView.OnItemClickListener {
	/**
	 * Shared by the adapter and onItemClick, so it is only changed in place and never replaced.
	 */
	private final List members = new ArrayList();
	private ListRowAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		adapter = new ListRowAdapter(getActivity(), members, null) {
			@Override
			protected String[] texts(Object item) {
				ServiceTeamItemEntity m = (ServiceTeamItemEntity) item;
				// Gives three lines per row: the name with its role, the service type, and the
				// phone number.
				return new String[] { m.getUserName() + "  " + m.getRoleType(), m.getServiceType(), m.getTelNo() };
			}

			@Override
			protected String picture(Object item) {
				return ((ServiceTeamItemEntity) item).getPhotoUrl();
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		JSONObject params = new JSONObject();
		// If filling params fails, the stack trace is printed and the request still goes out.
		try {
			params.put("ProjectId", AppConfig.projectId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new HttpAsyncTask(RequestBuilder.build(getActivity(), ApiCodes.SERVICE_TEAM, params), this,
				ApiCodes.SERVICE_TEAM, getActivity(), false).execute();
		return list;
	}

	@Override
	public void onResponse(String result, String tag) {
		try {
			JSONObject json = new JSONObject(result);
			// Any errorCode other than "000000" shows the server's errorMessage and leaves the
			// current list as it is.
			if (!"000000".equals(json.getString("errorCode"))) {
				Toast.makeText(getActivity(), json.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				return;
			}
			// returnObj is read as a string and then parsed again as a JSON array.
			JSONArray array = new JSONArray(json.getString("returnObj"));
			// Cleared only after a successful reply, so an error code keeps the old rows.
			members.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				ServiceTeamItemEntity m = new ServiceTeamItemEntity();
				// optString gives an empty string for a missing key, so one absent field does not
				// drop the member.
				m.setUserName(o.optString("UserName"));
				m.setRoleType(o.optString("RoleType"));
				m.setServiceType(o.optString("ServiceType"));
				m.setTelNo(o.optString("TelNo"));
				m.setPhotoUrl(o.optString("Pic"));
				members.add(m);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			// Malformed JSON, or a missing errorCode or returnObj, ends here with a generic error
			// toast; if an entry fails to parse, members may already be cleared.
			Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has no header, so position indexes members directly.
		String tel = ((ServiceTeamItemEntity) members.get(position)).getTelNo();
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}
}
