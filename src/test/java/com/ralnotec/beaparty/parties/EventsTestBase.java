package com.ralnotec.beaparty.parties;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.AppTest;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beaprty.adapter.EventPagerAdapter;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.parties.ui.OrdinaryEventInfoActivity;
import com.ralnotec.beaparty.view.CustomViewPager;

import org.robolectric.Robolectric;

/** Seeds the replacement server as other users, over plain HTTP, for the event tests. */
public abstract class EventsTestBase extends AppTest {

    /** The main screen, with the app's BeaconService bound, on the given tab. */
    protected static MainActivity main(int tab) {
        beaconService();
        MainActivity main = start(MainActivity.class);
        click(main, tab);
        return main;
    }

    /** Turns the Events tab to its events page and returns that page's list. */
    protected static ListView eventsPage(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.event_tabs)).getChildAt(1).performClick();
        EventPagerAdapter pages = (EventPagerAdapter) ((CustomViewPager) main.findViewById(R.id.event_pager)).getAdapter();
        return (ListView) pages.getFragment(1).getView().findViewById(R.id.lv_content);
    }

    /** The screen the activity started for a result, built and resumed. */
    protected static <T extends Activity> T sub(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands the finished screen's result back to the activity that started it. */
    protected static void back(Activity from, Activity sub) {
        shadowOf(from).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        idle();
    }

    /** The detail screen of the event, loaded. */
    protected static OrdinaryEventInfoActivity info(String id) throws Exception {
        OrdinaryEventInfoActivity info = start(OrdinaryEventInfoActivity.class,
                new Intent(app(), OrdinaryEventInfoActivity.class).putExtra("eventId", id));
        waitUntil(() -> info.findViewById(R.id.ll_btn).getVisibility() == View.VISIBLE
                || info.findViewById(R.id.rl_event_deleted).getVisibility() == View.VISIBLE);
        return info;
    }

    protected static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** Publishes a public event as the given user, from now + startMin to now + endMin minutes. */
    protected static String party(String token, String title, int startMin, int endMin, int classify, String more) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        String json = "{\"title\":\"" + title + "\",\"description\":\"Bring friends\",\"start_time\":" + (now + startMin * 60)
                + ",\"end_time\":" + (now + endMin * 60) + ",\"classify_id\":" + classify + ",\"is_public\":1"
                + ",\"is_attendee_info_public\":1,\"is_signin_info_public\":1"
                + ",\"location\":{\"latitude\":22.28,\"longitude\":114.16,\"name\":\"Central Pier\"}" + more + "}";
        return JSON.parseObject(call("POST", ApiConfig.PARTY_RELEASE_URL, token, json)).getString("party_id");
    }
}
