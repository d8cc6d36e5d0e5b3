/*
 * Lets the user type a place name, shows live map suggestions for it, and hands a chosen point
 * back to the caller. initView reads the launch mode and current city, creates the suggestion
 * search, and attaches a text watcher. Each edit sends a request whose reply arrives in
 * onGetSuggestionResult and fills the list adapter. The search button opens MapPointActivity with
 * request code 10, and onActivityResult repackages the returned address and coordinates as this
 * activity's own result.
 */
package com.ralnotec.beaparty;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.groupfinds.adapter.SearchLocationAdapter;
import com.ralnotec.beaparty.parties.domains.SuggestionInfoWithSearching;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地址
 */

public class SearchLocationActivity extends BaseActivity implements OnGetSuggestionResultListener {

    @Bind(R.id.et_search_location_input)
    EditText mSearchLocationInputEditText;

    @Bind(R.id.tv_clean_input)
    TextView mCleanInputTextView;

    @Bind(R.id.lv_search_result)
    ListView mSearchResultListView;


    @Bind(R.id.view_non)
    View view_non;

    @Bind(R.id.tv_activity_title)
    TextView tv_title;

    private SearchLocationAdapter mAdapter;
    /**
     * 指代进来是做什么的跳转
     */
    public static final String GROUP_FIND = "groupFind";
    /**
     * Set to 1 when launched with GROUP_FIND equal to 1, which is the lost-location mode;
     * otherwise it holds the intent default of 0.
     */
    private int isGroupFindJump;
    private String cityName;

    /**
     * 搜索建议
     */
    private SuggestionSearch mSuggestionSearch = null;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @OnClick(R.id.ll_back)
    public void goToBack(View v) {
        hideSoftKeyboard();
        finish();
    }

    private void initView() {

        // Any value other than 1 keeps the layout's title and hint, though startSearch still picks
        // the lost-location toast for any nonzero value.
        isGroupFindJump = getIntent().getIntExtra(GROUP_FIND, 0);
        if (isGroupFindJump == 1) {
            tv_title.setText(R.string.lost_location);
            mSearchLocationInputEditText.setHint(R.string.input_lost_location);
        }

        cityName = UIUtils.getContext().getBdLocationHelper().getCityName();
        // Without a usable city name, requests go out with an empty city. Otherwise the county,
        // city and address suffix strings are removed, and replaceAll reads each of those resource
        // strings as a regular expression.
        if (TextUtils.isEmpty(cityName) || UIUtils.getString(R.string.other_area).equals(cityName))
            cityName = "";
        else
            cityName = cityName.replaceAll(UIUtils.getString(R.string.county_area), "")
                    .replaceAll(UIUtils.getString(R.string.city_area), "")
                    .replaceAll(UIUtils.getString(R.string.address_area), "");
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        mAdapter = new SearchLocationAdapter(this, mSearchResultListView, null);
        mSearchResultListView.setAdapter(mAdapter);
        mSearchLocationInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke sends a new request, and the reply is handled later in
                // onGetSuggestionResult. An empty field hides the clear button, shows the empty
                // view, and empties the list.
                String searchKey = mSearchLocationInputEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(searchKey) && !searchKey.equals("")) {
                    mCleanInputTextView.setVisibility(View.VISIBLE);
                    view_non.setVisibility(View.GONE);
                    mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                            .keyword(searchKey)
                            .city(cityName));
                } else {
                    mCleanInputTextView.setVisibility(View.GONE);
                    view_non.setVisibility(View.VISIBLE);
                    mAdapter.setDatas(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.ib_search_start)
    public void startSearch(View v) {
        // The toast text depends on the mode: the event-location prompt for 0 and the
        // lost-location prompt otherwise.
        String searchKey = mSearchLocationInputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            if (isGroupFindJump == 0) {
                UIUtils.showToastSafe(UIUtils.getString(R.string.please_intput_event_organized_location));
            } else {
                UIUtils.showToastSafe(getString(R.string.input_lost_location));
            }
            return;
        }
        Intent i = new Intent(this, MapPointActivity.class);
        i.putExtra("key", searchKey);
        // Request code 10 is the only one onActivityResult acts on.
        startActivityForResult(i, 10);
    }

    @OnClick(R.id.tv_clean_input)
    public void cleanInput(View v) {
        // Setting empty text also fires the text watcher, which hides the clear button and shows
        // the empty view.
        mSearchLocationInputEditText.setText("");
        mAdapter.setDatas(null);
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        LogUtils.d("开始搜索");
        if (res != null && res.getAllSuggestions() != null) {
            List<SuggestionResult.SuggestionInfo> searchListInput = res.getAllSuggestions();
            if (searchListInput.size() > 0) {
                // The key is read when the reply arrives, so each row is paired with the current
                // text even if it changed after the request was sent.
                String searchKey = mSearchLocationInputEditText.getText().toString().trim();
                ArrayList<SuggestionInfoWithSearching> searchList = new ArrayList<>();
                SuggestionInfoWithSearching sIS;
                for (SuggestionResult.SuggestionInfo tempS : searchListInput) {
                    sIS = new SuggestionInfoWithSearching();
                    // The result objects are edited in place: a literal "null" text is removed
                    // from city and district. A null district becomes empty, while a null city
                    // stays null.
                    if (tempS.city != null) {
                        tempS.city = tempS.city.replace("null", "");
                    }
                    if (tempS.district != null) {
                        tempS.district = tempS.district.replace("null", "");
                    } else {
                        tempS.district = "";
                    }
                    sIS.mSuggestionInfo = tempS;
                    sIS.mSearching = searchKey;
                    searchList.add(sIS);
                }
                mAdapter.setDatas(searchList);
                return;
            }
        }
        // A null reply or an empty suggestion list clears the results.
        mAdapter.setDatas(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("requestCode：" + requestCode + "     resultCode：" + resultCode);
        // Latitude and longitude default to 0 if their extras are missing. The caller of this
        // activity receives the same three keys, and this screen then closes.
        if (resultCode == RESULT_OK && requestCode == 10) {
            String address = data.getStringExtra("address");
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            Intent i = new Intent();
            Bundle b = new Bundle();
            b.putString("address", address);
            b.putDouble("latitude", latitude);
            b.putDouble("longitude", longitude);
            i.putExtras(b);
            setResult(RESULT_OK, i);
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The instance was created in initView during onCreate, so it is set by the time this
        // runs.
        mSuggestionSearch.destroy();
    }
}
