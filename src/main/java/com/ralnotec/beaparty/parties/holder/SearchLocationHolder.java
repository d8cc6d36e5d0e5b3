/*
 * Renders one place suggestion from a location search. It shows the suggestion name with the typed
 * text tinted, the city and district, and an icon that shows whether the suggestion carries
 * coordinates. A null bean or a missing suggestion returns early and leaves the row as it was.
 */
package com.ralnotec.beaparty.parties.holder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.parties.domains.SuggestionInfoWithSearching;
import com.ralnotec.beaparty.utils.UIUtils;

public class SearchLocationHolder extends BaseHolder<SuggestionInfoWithSearching> {
    @Bind(R.id.tv_key)
    TextView mKey;
    @Bind(R.id.tv_city)
    TextView mCity;
    @Bind(R.id.iv_icon)
    ImageView iv_icon;

    @Override
    protected View initView(ViewGroup parent) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_search_location, parent, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void refreshUI(SuggestionInfoWithSearching bean) {
        if (bean == null || bean.mSuggestionInfo == null) {
            return;
        }

        SuggestionResult.SuggestionInfo info = bean.mSuggestionInfo;
        String key = info.key;

        SpannableStringBuilder builder = new SpannableStringBuilder(key);
        // Only the first match is colored. For example, key "Central Park" with search "Park"
        // gives a span from 8 to 12. EXCLUSIVE_INCLUSIVE means text inserted at the end of the
        // span would join it.
        if (key.contains(bean.mSearching)) {
            ForegroundColorSpan span = new ForegroundColorSpan(UIUtils.getColor(R.color.top_bar_blue));
            builder.setSpan(span, key.indexOf(bean.mSearching), key.indexOf(bean.mSearching) + bean.mSearching.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }


        mKey.setText(builder);


        // City and district are joined with no separator. Either part may be absent, and when both
        // are the text is empty.
        String city = "";
        if (!TextUtils.isEmpty(info.city)) {
            city = info.city;
        }

        if (!TextUtils.isEmpty(info.district)) {
            city += info.district;
        }

        mCity.setText(city);

        // A point with a zero latitude or longitude counts as no position, so it gets the search
        // icon rather than the location icon.
        if (info.pt == null || info.pt.latitude == 0 || info.pt.longitude == 0) {

            iv_icon.setImageResource(R.drawable.location_search);
        } else {
            iv_icon.setImageResource(R.drawable.location_icon);
        }
    }
}
