/*
 * Hooks fragment lifecycle events to set up a map for a group-find event. When a
 * SupportMapFragment's view is created with a GroupFindBean stored under the "groupfindevnetinfo"
 * argument, it hides the map's zoom control, adds markers for the lost location, the found
 * location and each attendee, then animates the camera to one of those points. When such a map
 * fragment detaches from an activity that implements GroupFindContract.View, the activity's
 * killMySafe is called. An instance must be registered with a FragmentManager to receive these
 * callbacks.
 */
package com.ralnotec.beaparty.groupfinds.listener;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.groupfinds.domains.LocationBean;
import com.ralnotec.beaparty.groupfinds.ui_interface.GroupFindContract;

import java.io.Serializable;

public class MapFragmentLifecycleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState);
        Bundle data = f.getArguments();//传值
        // Fragments with no arguments, with no GroupFindBean under the key, or that are not a
        // SupportMapFragment are left untouched.
        if(data != null) {
            Serializable object = data.getSerializable("groupfindevnetinfo");
            if(object != null && object instanceof GroupFindBean){
                if(f instanceof SupportMapFragment){
                    GroupFindBean groupFindBean  = (GroupFindBean) object;
                    MapView mapView = ((SupportMapFragment) f).getMapView();
                    // remove +- Button on map View
                    try {
                        // Child index 1 of the MapView is taken as the zoom control; it is hidden
                        // only if it is an ImageView or ZoomControls, and INVISIBLE keeps its
                        // layout space. Any exception is printed so marker setup still runs.
                        View zoom = mapView.getChildAt(1);
                        if (zoom != null && (zoom instanceof ImageView || zoom instanceof ZoomControls)) {
                            zoom.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //dynamic add marker
                    LatLng latLng = null;
                    // A zero latitude or longitude counts as unset, so no lost marker is added;
                    // latLng holds the point the camera will move to.
                    if(groupFindBean.lose_location != null && groupFindBean.lose_location.longitude != 0 && groupFindBean.lose_location.latitude != 0){
                        latLng = new LatLng(groupFindBean.lose_location.latitude, groupFindBean.lose_location.longitude);
                        MarkerOptions option = new MarkerOptions()
                                .position(latLng)
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.group_find_lost))
                                .title(groupFindBean.lose_location.name);
                        mapView.getMap().addOverlay(option);
                    }
                    // A valid found point overwrites latLng, so the camera prefers it over the
                    // lost point.
                    if(groupFindBean.finded_location != null && groupFindBean.finded_location.longitude != 0 && groupFindBean.finded_location.latitude != 0){
                        latLng = new LatLng(groupFindBean.finded_location.latitude, groupFindBean.finded_location.longitude);
                        MarkerOptions option = new MarkerOptions()
                                .position(latLng)
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.group_find_beacon_location))
                                .title(groupFindBean.finded_location.name);
                        mapView.getMap().addOverlay(option);
                    }
                    //add atteeds locations
                   if(groupFindBean.attendees_locations != null) {
                       // Attendee coordinates are not checked for zero; each attendee gets a
                       // marker wherever it lies.
                       for (LocationBean attende : groupFindBean.attendees_locations) {
                           LatLng latLngAttend = new LatLng(attende.latitude, attende.longitude);
                           // The first attendee becomes the camera target only when neither the
                           // lost nor the found point was valid.
                           if(latLng == null){
                               latLng = latLngAttend;
                           }
                           MarkerOptions option = new MarkerOptions()
                                   .position(latLngAttend)
                                   .icon(BitmapDescriptorFactory
                                           .fromResource(R.drawable.group_find_attende_location))
                                   .title(attende.name);
                           mapView.getMap().addOverlay(option);
                       }
                   }
                    // With no valid point and no attendees, the camera stays where it is.
                    if(latLng != null){
                        // The zoom is 12 levels above the map's minimum, e.g. a minimum of 3 gives
                        // 15, and the move is animated.
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                                new MapStatus.Builder()
                                        .zoom(mapView.getMap().getMinZoomLevel() + 12)
                                        .target(latLng)
                                        .build());
                        mapView.getMap().animateMapStatus(mapStatusUpdate);
                    }

                }
            }
        }
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment f) {
        super.onFragmentDetached(fm, f);
        FragmentActivity activity = f.getActivity();
        // A null activity fails the instanceof test, so killMySafe runs only for a map fragment
        // whose activity implements the contract view.
        if(activity instanceof GroupFindContract.View && f instanceof SupportMapFragment){
            ((GroupFindContract.View) activity).killMySafe();
        }
    }
}
