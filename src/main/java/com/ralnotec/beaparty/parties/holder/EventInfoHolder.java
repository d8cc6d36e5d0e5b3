/*
 * Fills the header of an event screen with the title, publisher, favorite state, location, start
 * time, optional description and an ended badge. The listener comes in through the constructor and
 * may be null, because both click handlers check it before forwarding. refreshUI also works out
 * the time left until end_time and stores it in descTime, the field that the inner CountDownTask
 * reads and decrements once started.
 */
package com.ralnotec.beaparty.parties.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

public class EventInfoHolder extends BaseHolder<EventBean> {
    @Bind(R.id.tv_event_title)
    TextView mTitle;
    @Bind(R.id.tv_is_favorite)
    TextView tv_is_favorite;
    @Bind(R.id.tv_event_creator_name)
    TextView mCreatorName;
    @Bind(R.id.tv_event_location_name)
    TextView mLocationName;
    @Bind(R.id.iv_event_is_over)
    ImageView iv_event_is_over;
    @Bind(R.id.tv_event_start_time)
    TextView mStartTime;
    @Bind(R.id.tv_event_desc_time)
    TextView mDescTime;
    @Bind(R.id.ll_event_description)
    LinearLayout ll_event_description;
    @Bind(R.id.tv_event_description)
    TextView mDescription;


    private CountDownTask mCountDownTask;
    /**
     * Milliseconds left until the event's end as computed by refreshUI; negative once the end has
     * passed.
     */
    private long descTime;
    private EventInfoHolderListener listener;

    /**
     * The listener arrives at construction, so it is in place before any click can be handled.
     */
    public EventInfoHolder(ViewGroup parent, EventInfoHolderListener listener) {
        super(parent);
        this.listener = listener;
    }

    @Override
    protected View initView(ViewGroup parent) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_event_info, parent, false);
        // Binding right after inflating fills the @Bind fields before refreshUI uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void refreshUI(EventBean data) {
        mTitle.setText(data.title);
        mCreatorName.setText(UIUtils.getString(R.string.event_publisher) + data.creator_name);
        // An is_favorite of 1 selects the label and shows the collected text; any other value,
        // such as 0, clears the selection and shows the collect text.
        tv_is_favorite.setSelected(data.is_favorite == 1);
        tv_is_favorite.setText(UIUtils.getString(data.is_favorite == 1? R.string.evnet_already_collected : R.string.collect));
        // location is dereferenced here, so data.location must be non-null.
        mLocationName.setText(UIUtils.getString(R.string.evnet__publish_address) + data.location.name);
        mStartTime.setText(UIUtils.getString(R.string.evnet__start_time) + TimeUtils.f_long_2_str(data.start_time * 1000L));
        // TextUtils.isEmpty treats both null and "" as empty, and GONE hides the whole block so it
        // leaves no gap.
        if (TextUtils.isEmpty(data.description)) {
            ll_event_description.setVisibility(View.GONE);
        } else {
            ll_event_description.setVisibility(View.VISIBLE);
            mDescription.setText(data.description);
        }
        // The remaining-time text is hidden again on every refresh.
        mDescTime.setVisibility(View.GONE);
        // For example, an end_time of 1,000,000 gives 1,000,000,000 ms. If the clock reads
        // 999,990,000 ms, descTime is 10,000, which is ten seconds left.
        descTime = data.end_time * 1000L - System.currentTimeMillis();
        // A party_state of 2 shows the badge whatever the time. Other states show it only when
        // descTime is negative, so at exactly the end time (0) the badge stays hidden.
        if(data.party_state == 2){
            iv_event_is_over.setVisibility(View.VISIBLE);
        }else{
            if(descTime < 0 ){
                iv_event_is_over.setVisibility(View.VISIBLE);
            }else{
                iv_event_is_over.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.ll_is_favorite)
    public void favoriteChange(View view){
        if(listener != null){
            listener.onFavoriteChangeClick();
        }
    }

    @OnClick(R.id.tv_event_location_name)
    public void clickLocation(View view){
        if(listener != null){
            listener.onClickLocation();
        }
    }

    public interface EventInfoHolderListener{
        void onFavoriteChangeClick();
        void onClickLocation();
    }

    class CountDownTask implements Runnable {

        /**
         * Removing any pending post first means a second start cannot leave two copies of the task
         * ticking.
         */
        public void start() {
            stop();
            UIUtils.postDelayed(this, 1000);
        }

        public void stop() {
            // Removing the pending post stops the ticks, because run only continues by reposting
            // itself.
            UIUtils.removeCallbacks(this);
        }

        @Override
        public void run() {
            // Each tick decrements descTime by one, shows descTime times 1000 and reposts after
            // 1000 ms, so ticks continue until stop is called.
            descTime--;
            mDescTime.setText(UIUtils.getString(R.string.evnet__end_of_time) + TimeUtils.f_long_2_str(descTime * 1000));
            UIUtils.postDelayed(this, 1000);
        }
    }
}
