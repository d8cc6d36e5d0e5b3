/*
 * Binds the ten views of an EventNearbyOrRecomHolder row by id into the holder's fields and nulls
 * them again in unbind. No click listener is attached here, so the row's image has no tap handler
 * from this binder. bind must run before the holder's refreshUI writes into these fields.
 */
package com.ralnotec.beaparty.me.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class EventNearbyOrRecomHolder$$ViewBinder<T extends EventNearbyOrRecomHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each findRequiredView fails with the quoted field description if item_nearby_recom lacks
        // the id. Layout ids, these lookups and the holder's annotations must be kept in step.
        view = finder.findRequiredView(source, R.id.tv_event_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.tv_event_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.tv_event_promulgator, "field 'mPromulgator'");
        target.mPromulgator = finder.castView(view, R.id.tv_event_promulgator, "field 'mPromulgator'");
        view = finder.findRequiredView(source, R.id.tv_event_num, "field 'mNum'");
        target.mNum = finder.castView(view, R.id.tv_event_num, "field 'mNum'");
        view = finder.findRequiredView(source, R.id.tv_event_start_time, "field 'mTime'");
        target.mTime = finder.castView(view, R.id.tv_event_start_time, "field 'mTime'");
        view = finder.findRequiredView(source, R.id.tv_event_address, "field 'mAddress'");
        target.mAddress = finder.castView(view, R.id.tv_event_address, "field 'mAddress'");
        view = finder.findRequiredView(source, R.id.tv_event_apply_num, "field 'mApplyNum'");
        target.mApplyNum = finder.castView(view, R.id.tv_event_apply_num, "field 'mApplyNum'");
        view = finder.findRequiredView(source, R.id.tv_event_comment_num, "field 'mCommentNum'");
        target.mCommentNum = finder.castView(view, R.id.tv_event_comment_num, "field 'mCommentNum'");
        view = finder.findRequiredView(source, R.id.tv_event_dist, "field 'mDist'");
        target.mDist = finder.castView(view, R.id.tv_event_dist, "field 'mDist'");
        // Bound for every row, although refreshUI only changes it when currentResult is 4.
        view = finder.findRequiredView(source, R.id.lv_event_result_icon, "field 'mResultIcon'");
        target.mResultIcon = finder.castView(view, R.id.lv_event_result_icon, "field 'mResultIcon'");
        // The field name is used exactly as spelled in the holder. Renaming it there means
        // changing both this castView and the unbind line.
        view = finder.findRequiredView(source, R.id.iv_event_icon, "field 'evnetContentIcon'");
        target.evnetContentIcon = finder.castView(view, R.id.iv_event_icon, "field 'evnetContentIcon'");
    }

    /**
     * Nulls every field bound above so the holder drops its references to the row's views. A field
     * added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mPromulgator = null;
        target.mNum = null;
        target.mTime = null;
        target.mAddress = null;
        target.mApplyNum = null;
        target.mCommentNum = null;
        target.mDist = null;
        target.mResultIcon = null;
        target.evnetContentIcon = null;
    }
}
