/*
 * Paged list of the user's appeals for one of two tabs, chosen by the "flag" argument
 * (TYPE_ACCEPTED or TYPE_HANDLE_FINISH). loadAppeals posts the user id, project id, page number
 * and page size under a request code picked by the type. onResponse ends the pull-to-refresh,
 * clears the list when pageNum is 0, and parseAppeals appends AppealEntity items. Views and
 * UserSession are set in onViewCreated, which the fragment lifecycle runs before onResume, so
 * onResume's reset to page 0 and reload find them ready. AppealRefreshListener and
 * AppealItemClickListener receive this fragment.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritatra.R;
import com.pritatra.adapter.AppealAdapter;
import com.pritatra.prefs.UserSession;
import com.pritatra.entity.AppealEntity;
import com.pritatra.helper.StringHelper;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的诉求 已受理/处理完成 fragment
 * 
 */
public class MyAppeaAcceptedFragment extends Fragment implements ResponseListener {
    private static final String logTag = MyAppeaAcceptedFragment.class.getCanonicalName();

    /**
     * These are passed to newInstance and compared with listType. They are not final, so changing
     * them changes which request loadAppeals sends.
     */
    public static int TYPE_ACCEPTED = 0;
    public static int TYPE_HANDLE_FINISH = 1;
    public static int PAGE_SIZE = 10;

    private TextView hintView;
    private ListView listView;
    private PullToRefreshListView refreshListView;
    private AppealAdapter appealAdapter;

    /**
     * 类型：0已受理；1处理完成
     */
    private int listType;

    /**
     * Shared by reference with AppealAdapter; cleared and appended in place rather than replaced.
     */
    List appeals = new ArrayList();

    private UserSession userSession;
    /**
     * Zero-based page sent as CurPageNum. It is reset to 0 in onResume and stepped back by one
     * when a page fails.
     */
    int pageNum = 0;
    private boolean reloadPending = true;

    /**
     * 加载一个fragment 0已受理 1处理完成
     */
    static MyAppeaAcceptedFragment newInstance(int index) {
        MyAppeaAcceptedFragment fragment = new MyAppeaAcceptedFragment();
        Bundle args = new Bundle();
        args.putInt("flag", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加载诉求信息
     */
    final void loadAppeals() {
        // If listType matches neither constant, nothing is sent. The type itself ("0" or "1")
        // becomes the request code string, which onResponse does not inspect.
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserId", userSession.getUserId());
            obj.put("ProjectId", userSession.getProjectId());
            obj.put("CurPageNum", pageNum);
            obj.put("PageSize", PAGE_SIZE);
            if (listType == TYPE_ACCEPTED) {
                String url = RequestBuilder
                        .build(getActivity(), "72000058", obj);
                executeRequest(url, listType);
            } else if (listType == TYPE_HANDLE_FINISH) {
                String url = RequestBuilder
                        .build(getActivity(), "72000059", obj);
                executeRequest(url, listType);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("tbg", logTag + "Json parse exception");
        }

    }

    /**
     * 解析诉求列表
     */
    private void parseAppeals(String result) {
        try {
            JSONObject json = new JSONObject(result);
            final String errorCode = json.getString("errorCode");
            if (errorCode.equals("000000")) {
                JSONArray appeallist = new JSONArray(
                        json.getString("returnObj"));
                JSONObject object;
                for (int i = 0; i < appeallist.length(); i++) {
                    object = appeallist.getJSONObject(i);
                    AppealEntity appeal = new AppealEntity();
                    appeal.setAppealId(StringHelper.normalize(object
                            .getString("AppealId")));
                    appeal.setAppealContext(StringHelper.normalize(object
                            .getString("AppealContext")));
                    appeal.setCreateDate(StringHelper.normalize(object.getString("CreateDate")));
                    appeal.setAppealStatus(StringHelper.normalize(object.getString("AppealStatus")));
                    appeal.setAppealTypePic(StringHelper.normalize(object
                            .getString("AppealTypePic")));
                    // IsComment is read only for the finished list. Any missing key throws and
                    // goes to the catch below, keeping items already appended.
                    if (listType == TYPE_HANDLE_FINISH)
                        appeal.setIsComment(StringHelper.normalize(object
                                .getString("IsComment")));
                    appeals.add(appeal);
                }
                // Visibility depends on the total list size, not on this page, so an empty later
                // page keeps the list showing.
                if (appeals.size() > 0) {
                    appealAdapter.notifyDataSetChanged();
                    hintView.setVisibility(View.GONE);
                    refreshListView.setVisibility(View.VISIBLE);
                } else {
                    refreshListView.setVisibility(View.GONE);
                    hintView.setVisibility(View.VISIBLE);
                }
            } else {
                String errMsg = json.getString("errorMessage");
                Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                // A server error steps the page back so the next pull-up retries the same page,
                // e.g. a failed page 2 leaves pageNum at 1. It never goes below 0.
                if (pageNum > 0) {
                    pageNum--;
                }
            }

        } catch (JSONException e) {
            // On a parse failure the page is stepped back only when the raw text lacks a quoted
            // "000000", i.e. the server did not report success. A success reply that failed
            // partway keeps its page, since some items may already be appended.
            if (pageNum > 0 && !result.contains("\"000000\"")) {
                pageNum--;
            }
            e.printStackTrace();
            Log.i("tbg", logTag + "/" + listType + ":" + result);
        }
    }

    /**
     * 后台请求
     */
    private void executeRequest(String url, int mListType) {
        new HttpAsyncTask(url, this, String.valueOf(mListType),
                getActivity(), true).execute();
    }

    @Override
    public void onResponse(String content, String requestCode) {
        refreshListView.onRefreshComplete();
        // On page 0 the old items are removed before parsing, so a refresh replaces the list
        // instead of appending to it; the adapter is told at once.
        if (pageNum == 0) {
            appeals.clear();
            appealAdapter.notifyDataSetChanged();
        }
        parseAppeals(content);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment is built through newInstance; a fragment
        // created directly would throw NullPointerException here.
        listType = getArguments().getInt("flag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.myappeal_list, container,
                false);
        return layoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        pageNum = 0;
        reloadPending = true;
        loadAppeals();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userSession = new UserSession(getActivity());
        hintView = (TextView) view.findViewById(R.id.myappeal_list_hint);
        refreshListView = (PullToRefreshListView) view
                .findViewById(R.id.myappeal_list);
        // BOTH enables pull-down and pull-up gestures on the list.
        refreshListView.setMode(Mode.BOTH);
        listView = refreshListView.getRefreshableView();
        listView.setDividerHeight(getResources().getDimensionPixelSize(
                R.dimen.myappeal_divider_height));
        listView.setOnItemClickListener(new AppealItemClickListener(this));
        refreshListView.setOnRefreshListener(new AppealRefreshListener(this));
        appealAdapter = new AppealAdapter(getActivity(), appeals);
        listView.setAdapter(appealAdapter);
    }

}
