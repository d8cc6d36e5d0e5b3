/*
 * Connects a GroupFindPublisherHolder to its inflated layout. bind looks up each view by id inside
 * source through the ButterKnife Finder, casts it to the type of the matching holder field and
 * stores it there. It then attaches a click listener on ll_location that calls the holder's
 * onClickLocation. unbind sets the same fields back to null. bind has to run before the holder
 * reads any of these fields, because refreshUI uses them directly without checks.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

/**
 * The bound T lets this binder serve GroupFindPublisherHolder or any subclass. It can write the
 * fields directly because they are package-private and the binder is in the same package.
 */
public class GroupFindPublisherHolder$$ViewBinder<T extends GroupFindPublisherHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair is a lookup followed by a cast. findRequiredView throws if the id is absent
        // from source, and castView throws if the view is not of the field's type. The quoted text
        // names the field rather than the id for those messages, so a missing nick_name_tv is
        // reported as 'tv_nick_name'.
        view = finder.findRequiredView(source, R.id.avatar_img, "field 'avatar_img'");
        target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
        view = finder.findRequiredView(source, R.id.nick_name_tv, "field 'tv_nick_name'");
        target.tv_nick_name = finder.castView(view, R.id.nick_name_tv, "field 'tv_nick_name'");
        view = finder.findRequiredView(source, R.id.tv_event_distance, "field 'tv_event_distance'");
        target.tv_event_distance = finder.castView(view, R.id.tv_event_distance, "field 'tv_event_distance'");
        view = finder.findRequiredView(source, R.id.tv_publish_time, "field 'tv_publish_time'");
        target.tv_publish_time = finder.castView(view, R.id.tv_publish_time, "field 'tv_publish_time'");
        view = finder.findRequiredView(source, R.id.iv_status, "field 'iv_status'");
        target.iv_status = finder.castView(view, R.id.iv_status, "field 'iv_status'");
        view = finder.findRequiredView(source, R.id.rl_lost_propert_distance, "field 'rl_lost_propert_distance'");
        target.rl_lost_propert_distance = finder.castView(view, R.id.rl_lost_propert_distance, "field 'rl_lost_propert_distance'");
        view = finder.findRequiredView(source, R.id.tv_offer_reward, "field 'tv_offer_reward'");
        target.tv_offer_reward = finder.castView(view, R.id.tv_offer_reward, "field 'tv_offer_reward'");
        view = finder.findRequiredView(source, R.id.tv_decrible, "field 'tv_decrible'");
        target.tv_decrible = finder.castView(view, R.id.tv_decrible, "field 'tv_decrible'");
        view = finder.findRequiredView(source, R.id.tv_decrible_detail, "field 'tv_decrible_detail'");
        target.tv_decrible_detail = finder.castView(view, R.id.tv_decrible_detail, "field 'tv_decrible_detail'");
        view = finder.findRequiredView(source, R.id.gv_imgs, "field 'gv_imgs'");
        target.gv_imgs = finder.castView(view, R.id.gv_imgs, "field 'gv_imgs'");
        view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
        target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
        // Here the id and field names differ: view tv_event_lost_time feeds field tv_lost_time,
        // and in the next pair tv_event_lost_location feeds tv_lost_location.
        view = finder.findRequiredView(source, R.id.tv_event_lost_time, "field 'tv_lost_time'");
        target.tv_lost_time = finder.castView(view, R.id.tv_event_lost_time, "field 'tv_lost_time'");
        view = finder.findRequiredView(source, R.id.tv_event_lost_location, "field 'tv_lost_location'");
        target.tv_lost_location = finder.castView(view, R.id.tv_event_lost_location, "field 'tv_lost_location'");
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
        target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
        view = finder.findRequiredView(source, R.id.ll_finder, "field 'll_finder'");
        target.ll_finder = finder.castView(view, R.id.ll_finder, "field 'll_finder'");
        view = finder.findRequiredView(source, R.id.tv_finder, "field 'tv_finder'");
        target.tv_finder = finder.castView(view, R.id.tv_finder, "field 'tv_finder'");
        view = finder.findRequiredView(source, R.id.rl_reward, "field 'rl_reward'");
        target.rl_reward = finder.castView(view, R.id.rl_reward, "field 'rl_reward'");
        view = finder.findRequiredView(source, R.id.tv_find_target, "field 'tvFindTarget'");
        target.tvFindTarget = finder.castView(view, R.id.tv_find_target, "field 'tvFindTarget'");
        // ll_location is looked up only to receive a listener and is stored in no field. The text
        // says 'method', so a missing view is reported against onClickLocation.
        view = finder.findRequiredView(source, R.id.ll_location, "method 'onClickLocation'");
        // DebouncingOnClickListener accepts a click and then ignores further clicks until the
        // re-enable step it posts to the main thread has run. As a result, a rapid double tap
        // reaches onClickLocation once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClickLocation(clickedView);
            }
        });
    }

    /**
     * Nulls the eighteen view fields assigned in bind, so the holder no longer refers to views of
     * that layout. ll_location has no field, so nothing here touches it.
     */
    @Override public void unbind(T target) {
        target.avatar_img = null;
        target.tv_nick_name = null;
        target.tv_event_distance = null;
        target.tv_publish_time = null;
        target.iv_status = null;
        target.rl_lost_propert_distance = null;
        target.tv_offer_reward = null;
        target.tv_decrible = null;
        target.tv_decrible_detail = null;
        target.gv_imgs = null;
        target.iv_img = null;
        target.tv_lost_time = null;
        target.tv_lost_location = null;
        target.tv_distance = null;
        target.ll_finder = null;
        target.tv_finder = null;
        target.rl_reward = null;
        target.tvFindTarget = null;
    }
}
