/*
 * Builds the shared-element pair array for an activity transition. It adds the system
 * navigation-bar background, optionally the status-bar background, then the caller's own pairs,
 * then the tab host. Each system view is added only if it exists in the window's decor view.
 */
package com.ralnotec.beaparty.helper;

import android.app.Activity;
import android.os.Build;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

public class TransitionHelper {
    public static Pair[] createSafeTransitionParticipants(Activity activity, boolean includeStatusBar, Pair<View, String>... otherParticipants) {
        ArrayList<Pair<View, String>> dataParcelables = new ArrayList<>();
        addViewById(activity, android.R.id.navigationBarBackground, dataParcelables);
        if (includeStatusBar)
            addViewById(activity, android.R.id.statusBarBackground, dataParcelables);

        dataParcelables.addAll(Arrays.asList(otherParticipants));
        addViewById(activity, android.R.id.tabhost, dataParcelables);
        return dataParcelables.toArray(new Pair[dataParcelables.size()]);
    }

    private static void addViewById(Activity activity, int id, ArrayList<Pair<View, String>> dataParcelables) {
        View view = activity.getWindow().getDecorView().findViewById(id);
        if (view != null) {
            String transitionName =null;
            // getTransitionName exists only from API 21; below that, and for views without a name,
            // the pair gets an empty string instead of null.
            if( Build.VERSION.SDK_INT>=21){
                transitionName = view.getTransitionName();
            }
            dataParcelables.add(Pair.create(view, transitionName==null?"":transitionName));
        }
    }
}
