/*
 * Lets the user pick a city during registration. It posts the search text to the area-list
 * endpoint and turns the reply into a pinyin-sorted city list with a section header for each
 * letter. When the search text is empty, a grid of hot cities sits above that list. The first load
 * in onCreate, the text watcher and the keyboard search action all call requestCitysData, whose
 * success callback feeds setCityData. setCityData rebuilds letterIndexes and keys, which the
 * alphabet index bar and the floating header decoration then read. A tapped city either opens the
 * next picker or is sent back by event, depending on the from extra.
 */
package com.pritatra.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritatra.ActivityManager;
import com.pritatra.App;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.bean.ObjCity;
import com.pritatra.event.RegisterXXXZEvent;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.LogUtils;
import com.pritatra.util.PinyinUtil;
import com.pritatra.util.Utils;
import com.pritatra.view.AlphabetIndexView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RegisterQueryCityActivity extends BaseActivity {
    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.aiv_indexbar)
    AlphabetIndexView aivIndexbar;
    @BindView(R.id.tv_aiv_tip)
    TextView tvAivTip;

    /**
     * Sorted cities behind cityAdapter. Every accepted reply clears and refills it, and row clicks
     * look cities up in it by position.
     */
    List<ObjCity> citys = new ArrayList<>();
    @BindView(R.id.rv_city)
    RecyclerView rvCity;

    private CityAdapter cityAdapter;
    private FloatingItemDecoration floatingItemDecoration;
    private LinearLayoutManager layoutManager;
    /**
     * Maps a section letter to its list position, which the index bar uses to scroll. It stays
     * null until the first reply arrives, and the touch handler checks for that.
     */
    private HashMap<String, Integer> letterIndexes;
    /**
     * Maps a list position to its section letter. It is handed to floatingItemDecoration so a
     * header is drawn above the first city of each letter.
     */
    private Map<Integer, String> keys;
    /**
     * Keyword for the first load. The empty string asks for the unfiltered list and also turns on
     * the hot city header.
     */
    private String keyword = "";
    /**
     * Read from the intent extra "from" and defaults to 0. Only the value 2 changes where a chosen
     * city goes; see onChooseCity.
     */
    private int from = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the putActivity call in onCreate.
        ActivityManager.getInstance().delActivity(this.getClass().getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().putActivity(this);
        DisplayAdaptiveUtil.initScreenAdaptive(this, getApplication());
        setContentView(R.layout.activity_register_query_city);
        ButterKnife.bind(this);
        // The handler and the hide runnable are created before initView, because the index bar
        // listener reposts the runnable on every touch.
        handler = new Handler();
        aivTipHintRunnable = new Runnable() {
            @Override
            public void run() {
                tvAivTip.setVisibility(View.GONE);
            }
        };
        setStatusBar();

        Intent intent = getIntent();
        from = intent.getIntExtra("from", 0);
        initView();
        // The empty keyword matches the still-empty search box, so this first reply passes the
        // stale check and shows the hot cities.
        requestCitysData(keyword, false);
    }

    /**
     * The keyword is sent as area_name. Because the callback compares this parameter, not the
     * field, with the box text, each reply is checked against the text it was asked for. Failures
     * and raw responses are only logged, and the current list stays as it is.
     */
    private void requestCitysData(String keyword, boolean isSearch) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("area_name", keyword);
        HttpRequest.post(App.getApp().hostUrl + "/web-common/mobile/common/areaListAndHotCity", requestParams, new JsonHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                LogUtils.d("register_flow", "注册-查询城市:onSuccess:" + jsonObject.toJSONString());
                // A reply for text that is no longer in the search box is dropped.
                if (!keyword.equals(etSearch.getText().toString())) {
                    return;
                }

                JSONArray cityList = jsonObject.getJSONArray("cityList");
                JSONArray hotCityList = jsonObject.getJSONArray("hotCityList");
                // An empty keyword shows the hot city grid; any typed text lists only the matching
                // cities.
                setCityData(TextUtils.isEmpty(keyword), cityList, hotCityList);

            }

            @Override
            public void onResponse(Response response, String responseStr, Headers headers) {
                LogUtils.d("register_flow", "注册-查询城市:onResponse:" + responseStr);

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d("register_flow", "注册-查询城市:nFailure:" + errorCode + msg);

            }
        });
    }

    /**
     * Rebuilds the whole list from one reply. Here isSearch means "show the hot city header",
     * which moves every city down one adapter position. The section maps below add that offset so
     * that index bar scrolling and floating headers line up with the moved rows. A null cityList
     * leaves everything unchanged.
     */
    private void setCityData(boolean isSearch, JSONArray cityList, JSONArray hotCityList) {
        if (cityList == null) {
            return;
        }
        // Without hot cities there is no header, so list positions are not shifted
        if (hotCityList == null || hotCityList.size() == 0) {
            isSearch = false;
        }
        View headView = null;
        if (isSearch) {
            List<ObjCity> hotCityEntities = new ArrayList<>();
            for (int i = 0; i < hotCityList.size(); i++) {
                JSONObject jsonObject = hotCityList.getJSONObject(i);
                String areaId = jsonObject.getString("area_id");
                String areaName = jsonObject.getString("area_name");
                String pinYin = PinyinUtil.getPingYin(areaName);
                // The pinyin for this name is set to xiamen instead of PinyinUtil's output, so the
                // city sorts and indexes under X.
                if (areaName.equals("厦门")) {
                    pinYin = "xiamen";
                }
                hotCityEntities.add(new ObjCity(areaId, areaName, pinYin));
            }
            // Inflated with the list's parent so it gets layout params, but it is not attached
            // here; addHeaderView below attaches it.
            headView = getLayoutInflater().inflate(R.layout.item_rv_query_city_head_layout, (ViewGroup) rvCity.getParent(), false);

            RecyclerView rvHotCity = headView.findViewById(R.id.rv_hot_city);
            rvHotCity.setLayoutManager(new GridLayoutManager(this, 4));
            HotCityAdapter hotCityAdapter = new HotCityAdapter();
            hotCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The listener captures this reply's hot list, so a later refill of citys does
                    // not affect it.
                    ObjCity cityEntity = hotCityEntities.get(position);
                    onChooseCity(cityEntity);
                }
            });
            hotCityAdapter.setNewData(hotCityEntities);
            rvHotCity.setAdapter(hotCityAdapter);
        }

        // Cleared first so a new reply replaces the previous cities instead of adding to them.
        citys.clear();
        for (int i = 0; i < cityList.size(); i++) {
            JSONObject jsonObject = cityList.getJSONObject(i);
            String areaId = jsonObject.getString("area_id");
            String areaName = jsonObject.getString("area_name");
            String pinYin = PinyinUtil.getPingYin(areaName);
            if (areaName.equals("厦门")) {
                pinYin = "xiamen";
            }
            citys.add(new ObjCity(areaId, areaName, pinYin));
        }
        // Sorting by the full pinyin string keeps cities with the same initial next to each other,
        // so each section is one unbroken run.
        Collections.sort(citys, new Comparator<ObjCity>() {
            public int compare(ObjCity a, ObjCity b) {
                return a.getPinYin().compareTo(b.getPinYin());
            }
        });
        // Example with the header on and sorted pinyin anqing, baoding, beijing, changsha. At i=0,
        // A goes to 1, and because A and B differ, B goes to 2. At i=1, B and B match and nothing
        // is added. At i=2, C goes to 4. keys ends as {1:A, 2:B, 4:C}, and letterIndexes holds the
        // reverse plus 热门 at 0.
        keys = new HashMap<>();
        letterIndexes = new HashMap<>();
        // The hot entry of the index bar always scrolls to position 0.
        letterIndexes.put("热门", 0);
        // A single city gets one section at 0, with no header offset and no letterIndexes entry.
        // An empty list adds no sections, because the loop below then runs zero times.
        if (citys.size() == 1) {
            String s = citys.get(0).getPinYin().substring(0, 1).toUpperCase();
            keys.put(0, s);
        } else {
            // Each city is compared with the next. The first city always opens a section, and a
            // change of initial opens one at the next city's position. Every pinyin must be
            // non-empty, or substring throws.
            for (int i = 0; i < citys.size() - 1; i++) {
                String s = citys.get(i).getPinYin().substring(0, 1).toUpperCase();
                String s1 = citys.get(i + 1).getPinYin().substring(0, 1).toUpperCase();
                if (i == 0) {
                    keys.put(i + (isSearch ? 1 : 0), s);
                    letterIndexes.put(s, i + (isSearch ? 1 : 0));
                }
                if (!s.equals(s1)) {
                    keys.put(i + (isSearch ? 1 : 0) + 1, s1);
                    letterIndexes.put(s1, i + (isSearch ? 1 : 0) + 1);
                }
            }
        }
        // Replaces the decoration's previous sections with this reply's.
        floatingItemDecoration.setKeys(keys);

        // The header is removed on every reply and re-added only for an empty keyword, so typing
        // hides the hot grid and clearing the box brings it back.
        cityAdapter.removeAllHeaderView();
        if (isSearch) {
            cityAdapter.addHeaderView(headView, 0);
        }
        cityAdapter.setNewData(citys);
    }

    private void onChooseCity(ObjCity cityEntity) {
        // With from 2, the city's id goes on to RegisterQueryXiaoQuActivity and this screen stays
        // open. Otherwise the city is posted back and this screen closes.
        if (from == 2) {
            Intent intent = new Intent(this, RegisterQueryXiaoQuActivity.class);
            intent.putExtra("city_id", cityEntity.getCityId());
            intent.putExtra("from", 2);
            startActivity(intent);
        } else {
            setResultForActivity(cityEntity);
        }
    }

    private void initView() {
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("选择城市");
        // The cursor stays hidden until the box is tapped.
        etSearch.setCursorVisible(false);
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setCursorVisible(true);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Every change of text sends a request, and the success callback drops replies for
                // text that is no longer in the box.
                requestCitysData(text, true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search action resends the current text and consumes the event;
                // other actions are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String tel = v.getText().toString();
                    requestCitysData(tel, true);
                    return true;
                }
                return false;
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        aivIndexbar.setOnTouchingLetterChangedListener(new AlphabetIndexView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                tvAivTip.setText(letter);
                tvAivTip.setVisibility(View.VISIBLE);
                // Removing the runnable before reposting it means the tip hides one second after
                // the last letter touched, not after the first.
                handler.removeCallbacks(aivTipHintRunnable);
                handler.postDelayed(aivTipHintRunnable, 1000);

                // A letter without a section maps to -1.
                if (letterIndexes != null) {
                    int position = letterIndexes.get(letter) == null ? -1 : letterIndexes.get(letter);
                    // Offset 0 puts the section's first row at the top of the list.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        layoutManager = new LinearLayoutManager(this);
        rvCity.setLayoutManager(layoutManager);
        floatingItemDecoration = new FloatingItemDecoration(this, getResources().getColor(R.color.page_bg_f5), 100f, 1f);
        // Section header height is 30dp converted to pixels for this screen's density.
        floatingItemDecoration.setmTitleHeight(Utils.dip2px(this, 30));
        rvCity.addItemDecoration(floatingItemDecoration);
        floatingItemDecoration.setShowFloatingHeaderOnScrolling(true);

        cityAdapter = new CityAdapter();
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ObjCity c = citys.get(position);
                onChooseCity(c);
            }
        });
        rvCity.setAdapter(cityAdapter);
    }


    /**
     * Posting the event as sticky means a subscriber that registers later still receives the city.
     */
    private void setResultForActivity(ObjCity cityEntity) {
        EventBus.getDefault().postSticky(
                new RegisterXXXZEvent(RegisterXXXZEvent.Event.UPDATE_CITY)
                        .setObjCity(cityEntity));

        finish();
    }

    Handler handler;
    Runnable aivTipHintRunnable;

    class LetterListViewListener implements AlphabetIndexView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String letter) {
            tvAivTip.setText(letter);
            tvAivTip.setVisibility(View.VISIBLE);
            tvAivTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvAivTip.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Cells of the four-column hot city grid, each showing only the city name.
     */
    public static class HotCityAdapter extends BaseQuickAdapter<ObjCity, BaseViewHolder> {
        public HotCityAdapter() {
            super(R.layout.item_rv_query_city_head_layout_city_tag);
        }

        @Override
        protected void convert(BaseViewHolder helper, ObjCity item) {
            helper.setText(R.id.tv_city_name, item.getCityName());
        }
    }

    /**
     * Rows of the main list. Section letters are drawn by floatingItemDecoration, not by this
     * adapter.
     */
    public static class CityAdapter extends BaseQuickAdapter<ObjCity, BaseViewHolder> {
        public CityAdapter() {
            super(R.layout.item_rv_query_city);
        }

        @Override
        protected void convert(BaseViewHolder helper, ObjCity item) {
            helper.setText(R.id.tv_city_name, item.getCityName());
        }
    }
}
