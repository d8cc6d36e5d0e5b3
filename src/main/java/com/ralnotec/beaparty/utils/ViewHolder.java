/*
 * Caches findViewById results per row view in a SparseArray kept as that view's tag, so repeated
 * lookups of one id reuse the child.
 */
package com.ralnotec.beaparty.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder
{
    private ViewHolder()
    {
    }

    public static <T extends View> T get(View view, int id)
    {
        // The tag must be unset or already this cache, otherwise the cast throws. An id not found
        // caches null and is searched again on the next call.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null)
        {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null)
        {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

}
