/*
 * Exercises the map screens: showing a given place on Baidu and Google maps, searching places by
 * text, and picking a point by tapping or dragging the map. Places are looked up by name in
 * PlaceList, and their points become screen positions through the map's projection, so touches can
 * land on them. Touches are sent as MotionEvents by swipe, followed by idle so the map's listeners
 * run before any assertion. Each picker screen ends by finishing with a result intent that carries
 * an address and, where asserted, latitude and longitude.
 */
package com.ralnotec.beaparty.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.ralnotec.beaparty.AppTest;
import com.ralnotec.beaparty.MapPointActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.SearchLocationActivity;
import com.ralnotec.beaparty.SendBaiDuLocate;
import com.ralnotec.beaparty.chats.ui.BaiduMapActivity;
import com.ralnotec.beaparty.chats.ui.GoogleMapActivity;

import org.junit.Test;

/**
 * Jobs 16, 17 and 66: show a place on a map, pick a place, pick and save a map point. The places
 * come from the map stand-ins' place list.
 */
public class MapTest extends AppTest {

    /**
     * Scans every PlaceList entry for an exact name match and fails the test with the name when
     * none matches, so a wrong name shows up as an AssertionError rather than a null.
     */
    private static PlaceList.Place place(String name) {
        for (PlaceList.Place p : PlaceList.all()) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        throw new AssertionError(name);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and metaState is 0; the event is recycled after
        // dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger put down at one point and lifted at another (the same point for a tap). */
    private static void swipe(MapView map, Point from, Point to) {
        // A MOVE to the end point is sent even for a tap, where the two points are equal and
        // nothing moves.
        touch(map, MotionEvent.ACTION_DOWN, from.x, from.y);
        touch(map, MotionEvent.ACTION_MOVE, to.x, to.y);
        touch(map, MotionEvent.ACTION_UP, to.x, to.y);
        idle();
    }

    private static Point centre(View view) {
        // Integer division, so a view 101 pixels wide gives x 50.
        return new Point(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void showPlaceOnBaiduAndGoogleMaps() {
        LatLng civic = place("深圳市民中心").point();
        // The extras carry the place's latitude, longitude and name; each map screen gets its own
        // copy of the intent.
        Intent intent = new Intent().putExtra("latitude", civic.latitude).putExtra("longitude", civic.longitude)
                .putExtra("address", "深圳市民中心");
        BaiduMapActivity baidu = start(BaiduMapActivity.class, new Intent(intent).setClass(app(), BaiduMapActivity.class));
        idle();
        assertEquals("深圳市民中心", ((TextView) baidu.findViewById(R.id.tv_address)).getText().toString());
        LatLng target = ((MapView) baidu.findViewById(R.id.mv)).getMap().getMapStatus().target;
        // A tolerance of 1e-6 degrees allows for rounding in the map status.
        assertEquals(civic.latitude, target.latitude, 1e-6);
        assertEquals(civic.longitude, target.longitude, 1e-6);

        GoogleMapActivity google = start(GoogleMapActivity.class, new Intent(intent).setClass(app(), GoogleMapActivity.class));
        idle();
        // The marker's info window, on the map, tells the address.
        ViewGroup map = (ViewGroup) google.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // The info window is read as the last child of the map fragment's view.
        assertEquals("深圳市民中心", ((TextView) map.getChildAt(map.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void pickPlaceFromSuggestionsOrPoiSearch() throws Exception {
        signIn("61234567");
        SearchLocationActivity search = start(SearchLocationActivity.class);
        // Searching with an empty field only shows a toast asking for a location.
        click(search, R.id.ib_search_start);
        assertEquals(app().getString(R.string.please_intput_event_organized_location), lastToast());

        type(search, R.id.et_search_location_input, "步行街");
        idle();
        // Typing alone, without the search button, fills the suggestion list, here with three
        // entries.
        assertEquals(3, ((ListView) search.findViewById(R.id.lv_search_result)).getCount());

        type(search, R.id.et_search_location_input, "大学");
        click(search, R.id.ib_search_start);
        // Pressing search with text opens MapPointActivity for a result, where a POI is picked on
        // the map.
        Intent poiSearch = shadowOf(search).getNextStartedActivityForResult().intent;
        MapPointActivity mapPoint = start(MapPointActivity.class, poiSearch);
        idle();
        MapView map = ((SupportMapFragment) mapPoint.getSupportFragmentManager().findFragmentById(R.id.map)).getMapView();
        Point marker = map.getMap().getProjection().toScreenLocation(place("深圳大学").point());
        marker.offset(0, -20);
        swipe(map, marker, marker);
        assertTrue(mapPoint.isFinishing());
        Intent picked = shadowOf(mapPoint).getResultIntent();
        assertEquals("南山区南海大道3688号深圳大学", picked.getStringExtra("address"));

        // Passing the picked intent back finishes the search screen with RESULT_OK and the picked
        // place's latitude.
        shadowOf(search).receiveResult(poiSearch, Activity.RESULT_OK, picked);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals(place("深圳大学").point().latitude, shadowOf(search).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
    }

    @Test
    public void dragMapToPickNearbyPlace() {
        LatLng civic = place("深圳市民中心").point();
        SelectLocateActivity select = start(SelectLocateActivity.class, new Intent(app(), SelectLocateActivity.class)
                .putExtra("address", "深圳市民中心").putExtra("address_latitude", civic.latitude)
                .putExtra("address_longitude", civic.longitude));
        idle();
        ListView pois = (ListView) select.findViewById(R.id.lv_pois);
        // Before any drag, the nearby list starts with the place that was passed in.
        assertEquals("深圳市民中心", ((PoiInfo) pois.getItemAtPosition(0)).name);

        // Drags the park north of the civic centre to the middle of the map.
        MapView map = (MapView) select.findViewById(R.id.mv_baimap);
        // Dragging the park's screen position to the centre of the map brings the park under the
        // centre, and the nearby list then puts the park first.
        swipe(map, map.getMap().getProjection().toScreenLocation(place("莲花山公园").point()), centre(map));
        assertEquals("莲花山公园", ((PoiInfo) pois.getItemAtPosition(0)).name);

        // Clicking row 0 finishes the screen with that place's address in the result.
        pois.performItemClick(pois.getAdapter().getView(0, null, pois), 0, 0);
        assertTrue(select.isFinishing());
        assertEquals("福田区红荔路6030号莲花山公园", shadowOf(select).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void pickMapPointAndSaveIt() {
        LatLng civic = place("深圳市民中心").point();
        // With the addEvent extra, the send button shows the save string.
        SendBaiDuLocate locate = start(SendBaiDuLocate.class, new Intent(app(), SendBaiDuLocate.class)
                .putExtra("addEvent", "addEvent").putExtra("address", "深圳市民中心")
                .putExtra("address_latitude", civic.latitude).putExtra("address_longitude", civic.longitude));
        idle();
        TextView save = (TextView) locate.findViewById(R.id.sendbd_send);
        assertEquals(app().getString(R.string.save), save.getText().toString());

        MapView map = (MapView) locate.findViewById(R.id.bmapView);
        Point tap = centre(map);
        // The tap is 150 pixels right of and 150 above the centre; its coordinates are read from
        // the projection before the tap, so they can be compared with the result.
        tap.offset(150, -150);
        LatLng tapped = map.getMap().getProjection().fromScreenLocation(tap);
        swipe(map, tap, tap);
        // The extra idle gives the tapped point's address time to arrive before Save is pressed.
        idle();
        save.performClick();
        assertTrue(locate.isFinishing());
        Intent result = shadowOf(locate).getResultIntent();
        assertEquals("广东省深圳市福田区福中三路2012号", result.getStringExtra("address"));
        assertEquals(tapped.latitude, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(tapped.longitude, result.getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void sendTappedMapPoint() throws Exception {
        LatLng civic = place("深圳市民中心").point();
        // The phone is placed at the civic centre and a fix is requested; the wait ends once the
        // helper's latitude is no longer 0.
        placePhone(civic.latitude, civic.longitude);
        app().getBdLocationHelper().requestLocation();
        waitUntil(() -> app().getBdLocationHelper().getLatitude() != 0);
        // Unlike pickMapPointAndSaveIt, the screen starts with no extras; the result still carries
        // the tapped point's coordinates.
        SendBaiDuLocate locate = start(SendBaiDuLocate.class);
        idle();
        MapView map = (MapView) locate.findViewById(R.id.bmapView);
        Point tap = centre(map);
        tap.offset(150, -150);
        LatLng tapped = map.getMap().getProjection().fromScreenLocation(tap);
        swipe(map, tap, tap);
        ((TextView) locate.findViewById(R.id.sendbd_send)).performClick();
        assertTrue(locate.isFinishing());
        Intent result = shadowOf(locate).getResultIntent();
        assertEquals(tapped.latitude, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(tapped.longitude, result.getDoubleExtra("longitude", 0), 1e-9);
    }
}
