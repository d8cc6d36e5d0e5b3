/*
 * Seeds the server with an event the signed-in user publishes, an event of another user they join,
 * another user's event they favourite and a group find they publish and then update, then opens My
 * events from the Me tab. For each of the four tabs in turn it switches the pager, waits for the
 * expected row count, checks the first row's title and checks which screen a tap on that row
 * starts. The fourth tab opens the group find screen and the other three open the event detail
 * screen.
 */
package com.ralnotec.beaparty.parties;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindActivity;
import com.ralnotec.beaparty.me.adapter.MyEventPagerAdapter;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.ui.MyEventActivity;
import com.ralnotec.beaparty.parties.ui.OrdinaryEventInfoActivity;
import com.ralnotec.beaparty.view.CustomViewPager;

import org.junit.Test;

import java.time.Duration;

/** Job 37: my events, in the tabs published (events and group finds), joined, favourited and found. */
public class MyEventsTest extends EventsTestBase {

    @Test
    public void job37MyEventsTabs() throws Exception {
        User me = signIn("61234567");
        String token = me.getAccess_token();
        party(token, "My party", 60, 180, 1, "");
        String other = token("61110001");
        // The party id returned by party() goes into the attendee URL, and the body gives the
        // signed-in user's own telephone, so this user joins the other user's event.
        call("POST", ApiConfig.PARTY_APPLY_URL + party(other, "Board games", 60, 180, 1, "") + "/attendees", token, "{\"telephone\":\"61234567\"}");
        // Category 0 with object_id favourites the other user's event "Harbour run", which is the
        // only seeded event with classify 2.
        call("POST", ApiConfig.GROUP_FIND_FAVOURITE, token, "{\"category\":0,\"object_id\":\""
                + party(other, "Harbour run", 60, 180, 2, "") + "\"}");
        String find = JSON.parseObject(call("POST", ApiConfig.BEAPARTY_PUBLISH_URL, token, "{\"title\":\"Lost cat\",\"beacons\":"
                + "[{\"uuid\":\"FDA50693-A4E2-4FB1-AFCF-C6EB07647825\",\"majorId\":\"10\",\"minorId\":\"3\"}]}")).getString("id");
        // The group find is updated through a PUT on its id with state "3" before any screen
        // opens, so the lists already include that change.
        call("PUT", ApiConfig.BEAPARTY_PUBLISH_URL + "/" + find, token, "{\"state\":\"3\"}");

        MainActivity main = main(R.id.rb_me);
        click(main, R.id.tv_my_event);
        // Robolectric only records the start that the click asks for, so the recorded intent is
        // used here to build and start the screen.
        MyEventActivity mine = start(MyEventActivity.class, nextStarted());
        MyEventPagerAdapter pages = (MyEventPagerAdapter) ((CustomViewPager) mine.findViewById(R.id.event_pager)).getAdapter();
        String[] titles = {"My party", "Board games", "Harbour run", "Lost cat"};
        int[] counts = {2, 1, 1, 1};
        for (int i = 0; i < titles.length; i++) {
            ((ViewGroup) mine.findViewById(R.id.event_tabs)).getChildAt(i).performClick();
            // Runs the main-looper tasks that fall due within the next 50 ms, after the tab click,
            // before the page fragment's list is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            ListView list = (ListView) pages.getFragment(i).getView().findViewById(android.R.id.list);
            // A copy of counts[i] in its own local lets the lambda read it, because the loop index
            // i is not effectively final.
            int count = counts[i];
            // The first tab expects two rows and the others one each, with the seeded title in row
            // 0 of every tab.
            waitUntil(() -> list.getCount() == count);
            assertEquals(titles[i], ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_event_title)).getText().toString());
            // The click passes a null view, position 0 and id 0.
            list.performItemClick(null, 0, 0);
            assertEquals(i == 3 ? GroupFindActivity.class.getName() : OrdinaryEventInfoActivity.class.getName(),
                    nextStarted().getComponent().getClassName());
        }
    }
}
