/*
 * Drives the add-event form end to end and checks what the server stores. fill supplies the
 * required fields, with the place chosen through the search screen. One test then adds a type, a
 * picture through a faked image-picker result, a beacon and an advanced setting, publishes, and
 * reads the event back through the API. Others check the picture preview and publishing with no
 * type. Another checks that the picked place lies under the map label and within single-digit
 * meters of a phone placed there. The last checks the toast for a missing title.
 */
package com.ralnotec.beaparty.parties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.search.core.PlaceList;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.SearchLocationActivity;
import com.ralnotec.beaparty.beacon.ui.MyDeviceActivity;
import com.ralnotec.beaparty.beaprty.ui.BeaPartyFragment;
import com.ralnotec.beaparty.chats.ui.BaiduMapActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.imag.ImageDetailsActivity;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.parties.ui.AddEventActivity;
import com.ralnotec.beaparty.parties.ui.OrdinaryEventInfoActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Job 23: publish an event from the +menu, and the one toast for a missing required field. */
public class EventsPublishTest extends EventsTestBase {

    /** Fills what the form requires: title, start and end, notice, and a place found by search. */
    private static void fill(AddEventActivity add) throws Exception {
        type(add, R.id.et_title, "Picnic");
        // Start and end times are each taken by pressing ok() on the picker that opens.
        click(add, R.id.ll_select_start_time);
        ok();
        click(add, R.id.ll_select_end_time);
        ok();
        type(add, R.id.et_describe, "Sandwiches on the grass");
        click(add, R.id.tv_location);
        SearchLocationActivity search = sub(add, SearchLocationActivity.class);
        type(search, R.id.et_search_location_input, "莲花山");
        ListView places = (ListView) search.findViewById(R.id.lv_search_result);
        // The list is polled because search results arrive later, and the first result becomes the
        // place.
        waitUntil(() -> places.getCount() > 0);
        places.performItemClick(null, 0, 0);
        // Going back from search hands the chosen place to the form.
        back(add, search);
    }

    @Test
    public void job23PublishEventWithTypeTimePlacePictureBeaconAndSettings() throws Exception {
        User me = signIn("61234567");
        // One beacon, Gate, is registered so the device picker has exactly one row to choose.
        call("POST", ApiConfig.BEACON_URL, me.getAccess_token(), "[{\"uuid\":\"FDA50693-A4E2-4FB1-AFCF-C6EB07647825\","
                + "\"majorId\":\"10\",\"minorId\":\"1\",\"beaconName\":\"Gate\"}]");
        MainActivity main = main(R.id.rb_beaparty);
        // The + button sits in the Events tab's fragment, so it is found among the fragments; the
        // popup it opens has the add-event entry.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof BeaPartyFragment) {
                tab.getView().findViewById(R.id.title_bar_more).performClick();
            }
        }
        idle();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add_event).performClick();
        AddEventActivity add = start(AddEventActivity.class, nextStarted());
        final ViewGroup types = (ViewGroup) add.findViewById(R.id.fl_event_type_options);
        // Event types load later into a single child of the options view, a flow of text buttons
        // searched below.
        waitUntil(() -> types.getChildCount() == 1);

        fill(add);
        // Opens the type options and clicks the button reading Food; the server is later expected
        // to store classify_id 5 for it.
        click(add, R.id.ll_event_type);
        ViewGroup flow = (ViewGroup) types.getChildAt(0);
        for (int i = 0; i < flow.getChildCount(); i++) {
            if ("Food".equals(((TextView) flow.getChildAt(i)).getText().toString())) {
                flow.getChildAt(i).performClick();
            }
        }

        // A real 40 by 30 PNG is written so the picked path points at a file that decodes.
        File photo = new File(app().getFilesDir(), "grass.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((GridView) add.findViewById(R.id.gv_imgs)).performItemClick(null, 0, 0);
        ImageItem picked = new ImageItem();
        picked.path = photo.getPath();
        Intent pictures = new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Collections.singletonList(picked)));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, ImagePicker.RESULT_CODE_ITEMS, pictures);

        click(add, R.id.ll_add_beacons);
        MyDeviceActivity devices = sub(add, MyDeviceActivity.class);
        // The one registered beacon is picked through the adapter's click listener, then confirmed
        // with OK.
        waitUntil(() -> ((StickyListHeadersListView) devices.findViewById(R.id.list)).getCount() == 1);
        ((AdapterView.OnItemClickListener) ((StickyListHeadersListView) devices.findViewById(R.id.list)).getAdapter()).onItemClick(null, null, 0, 0);
        click(devices, R.id.ok_btn);
        back(add, devices);

        click(add, R.id.ib_open_advanced_setting);
        // Turning this switch in the advanced settings makes is_attendee_info_public 0 on the
        // server.
        click(add, R.id.ib_event_can_see_apply_form);
        click(add, R.id.tv_start_release);
        waitUntil(add::isFinishing);

        // Publishing opens the new event's detail screen, whose eventId is used to fetch the
        // event.
        OrdinaryEventInfoActivity info = start(OrdinaryEventInfoActivity.class, nextStarted());
        waitUntil(() -> "Picnic".equals(((TextView) info.findViewById(R.id.tv_event_title)).getText().toString()));
        JSONObject event = JSON.parseObject(call("GET", ApiConfig.PARTY_RELEASE_URL + "/"
                + info.getIntent().getStringExtra("eventId"), me.getAccess_token(), null));
        assertEquals(5, event.getIntValue("classify_id"));
        assertEquals(0, event.getIntValue("is_attendee_info_public"));
        assertEquals("Gate", event.getJSONArray("beacons").getJSONObject(0).getString("beaconName"));
        assertEquals(1, event.getJSONArray("images").size());

        // Back on the Events tab, the new event must be the one nearby row.
        ListView nearby = eventsPage(main);
        waitUntil(() -> nearby.getCount() == 1);
        assertEquals("Picnic", ((EventBean) nearby.getItemAtPosition(0)).title);
    }

    /** Three pictures fill the grid; opening one previews all three. */
    @Test
    public void job23PreviewOfThreePicturesShowsAllThree() throws Exception {
        signIn("61234567");
        AddEventActivity add = start(AddEventActivity.class);
        GridView grid = (GridView) add.findViewById(R.id.gv_imgs);
        // Clicking the first cell opens the picker, whose result here carries three items.
        grid.performItemClick(null, 0, 0);
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            File photo = new File(app().getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageItem picked = new ImageItem();
            picked.path = photo.getPath();
            items.add(picked);
        }
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // With three pictures the grid has three cells.
        assertEquals(3, grid.getAdapter().getCount());

        // Clicking the third picture starts the preview for a result, carrying all three paths in
        // image_datas.
        grid.performItemClick(null, 2, 2);
        Intent preview = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(ImageDetailsActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(3, preview.getStringArrayListExtra("image_datas").size());
    }

    @Test
    public void job23PublishWithoutType() throws Exception {
        User me = signIn("61234567");
        AddEventActivity add = start(AddEventActivity.class);
        fill(add);
        click(add, R.id.tv_start_release);
        waitUntil(add::isFinishing);
        JSONObject event = JSON.parseObject(call("GET", ApiConfig.PARTY_RELEASE_URL + "/"
                + nextStarted().getStringExtra("eventId"), me.getAccess_token(), null));
        // With no type chosen the event is stored with classify_id 0 and an empty type string.
        assertEquals(0, event.getIntValue("classify_id"));
        assertEquals("", event.getString("type"));
    }

    /** Jobs 16, 17 and 21 on a published event: the place picked on the form is where the map and the phone see it. */
    @Test
    public void job23PickedPlaceIsDrawnOnItsLabelAndNearThePhoneStandingThere() throws Exception {
        PlaceList.Place park = null;
        // The park is looked up by name among the places the search offers, and the phone is put
        // at its coordinates.
        for (PlaceList.Place p : PlaceList.all()) {
            if (p.name.equals("莲花山公园")) park = p;
        }
        placePhone(park.lat, park.lng);
        signIn("61234567");
        MainActivity main = main(R.id.rb_beaparty);
        AddEventActivity add = start(AddEventActivity.class);
        fill(add);
        click(add, R.id.tv_start_release);
        waitUntil(add::isFinishing);

        // The detail screen opens on the new event's id, and its location name opens the map.
        OrdinaryEventInfoActivity info = info(nextStarted().getStringExtra("eventId"));
        click(info, R.id.tv_event_location_name);
        BaiduMapActivity map = start(BaiduMapActivity.class, nextStarted());
        idle();
        MapView view = (MapView) map.findViewById(R.id.mv);
        Projection projection = view.getMap().getProjection();
        // The label and the map's centre are turned into screen points that must lie at most 2
        // pixels apart; offsets of 1 and 1 give about 1.41.
        Point label = projection.toScreenLocation(park.point());
        Point event = projection.toScreenLocation(view.getMap().getMapStatus().target);
        assertTrue(label + " " + event, Math.hypot(label.x - event.x, label.y - event.y) <= 2);

        ListView nearby = eventsPage(main);
        waitUntil(() -> nearby.getCount() == 1);
        // The distance text must be one digit followed by the meter unit, so the event is 0 to 9 m
        // from the phone.
        String distance = text(nearby.getAdapter().getView(0, null, nearby), R.id.tv_event_dist);
        assertTrue(distance, distance.matches("\\d" + app().getString(R.string.m)));
    }

    @Test
    public void job23PublishWithoutTitleGetsItsToast() throws Exception {
        signIn("61234567");
        AddEventActivity add = start(AddEventActivity.class);
        // The title is left empty while the notice is filled, and the toast is read right after
        // the press with no wait.
        type(add, R.id.et_describe, "Sandwiches on the grass");
        click(add, R.id.tv_start_release);
        assertEquals(add.getString(R.string.input_event_title), lastToast());
    }
}
