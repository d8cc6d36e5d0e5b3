/*
 * Unlike the library's holder, this one has no setText or other view setters.
 */
package com.othershe.nicedialog;

import android.util.SparseArray;
import android.view.View;

/**
 * Stand-in for NiceDialog's ViewHolder: finds the dialog layout's views by id (cached).
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
