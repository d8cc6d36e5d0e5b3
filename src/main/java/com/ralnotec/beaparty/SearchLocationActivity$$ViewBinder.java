/*
 * Connects SearchLocationActivity's bound fields and click handlers to the views of its layout.
 * bind looks up each id with findRequiredView, which fails with an error naming the field or
 * method when the view is missing, then casts the view into the target's field. For the
 * clean-input, back and search-start views, it also attaches a DebouncingOnClickListener that
 * forwards to the activity method while filtering rapid repeat clicks. unbind clears only the view
 * fields.
 */
package com.ralnotec.beaparty;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SearchLocationActivity$$ViewBinder<T extends SearchLocationActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_search_location_input, "field 'mSearchLocationInputEditText'");
        target.mSearchLocationInputEditText = finder.castView(view, R.id.et_search_location_input, "field 'mSearchLocationInputEditText'");
        view = finder.findRequiredView(source, R.id.view_non, "field 'view_non'");
        target.view_non = view;
        view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_activity_title, "field 'tv_title'");
        // This view is both a field and a click target, so one lookup serves both.
        view = finder.findRequiredView(source, R.id.tv_clean_input, "field 'mCleanInputTextView' and method 'cleanInput'");
        target.mCleanInputTextView = finder.castView(view, R.id.tv_clean_input, "field 'mCleanInputTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.cleanInput(v);
            }
        });
        view = finder.findRequiredView(source, R.id.lv_search_result, "field 'mSearchResultListView'");
        target.mSearchResultListView = finder.castView(view, R.id.lv_search_result, "field 'mSearchResultListView'");
        // The back and search buttons are looked up only to attach listeners; the activity keeps
        // no field for either.
        view = finder.findRequiredView(source, R.id.ll_back, "method 'goToBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.goToBack(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ib_search_start, "method 'startSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.startSearch(v);
            }
        });
    }

    @Override public void unbind(T target) {
        // Listeners set in bind stay on the views; only the target's references are dropped.
        target.mSearchLocationInputEditText = null;
        target.view_non = null;
        target.tv_title = null;
        target.mCleanInputTextView = null;
        target.mSearchResultListView = null;
    }
}
