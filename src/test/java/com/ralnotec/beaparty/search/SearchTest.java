/*
 * Seeds four users named Kitty 1 to 4, where the first publishes three group finds and three
 * events, then signs in as a different user and runs searches for "kitty". The first test checks
 * the empty-input toast, three rows in each result section, and that tapping the first user opens
 * that user's profile. The second test opens each section's "more" page: the users page loads a
 * fourth row on a bottom refresh and reports no more data on the next one, the group finds page
 * narrows to one match, and the events page hides its list and shows a toast for a query that
 * matches nothing.
 */
package com.ralnotec.beaparty.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ralnotec.beaparty.AppTest;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.ui.BasicInfoActivity;
import com.ralnotec.beaparty.groupfinds.ui.SearchActivity;
import com.ralnotec.beaparty.groupfinds.ui.SearchMoreGroupFindActivity;
import com.ralnotec.beaparty.groupfinds.ui.SearchMorePartyActivity;
import com.ralnotec.beaparty.groupfinds.ui.SearchMoreUsersActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;

/**
 * Job 15: the global search and its "more" pages for users, group finds and events.
 */
public class SearchTest extends AppTest {

    /**
     * Other users: four named Kitty 1..4; the first publishes three group finds and three events
     * about Kitty. Answers the first one's id.
     */
    private static String seedKitties() throws Exception {
        // The token and id are taken only from the first user created, Kitty 1, who publishes all
        // six items below.
        String token = null, id = null;
        for (int i = 1; i <= 4; i++) {
            // The phone numbers run from 62000001 to 62000004.
            JSONObject user = otherUser("6200000" + i, "Kitty " + i);
            if (token == null) {
                token = user.getString("access_token");
                id = user.getString("id");
            }
        }
        for (int i = 1; i <= 3; i++) {
            // The major id stays 9 and the minor id is the loop index, so the three group finds
            // carry distinct beacons; lose_time is a fixed epoch second.
            call("POST", ApiConfig.BEAPARTY_PUBLISH_URL, token, "{\"title\":\"Kitty the cat " + i + "\",\"beacons\":[{\"uuid\":"
                    + "\"FDA50693-A4E2-4FB1-AFCF-C6EB07647825\",\"majorId\":\"9\",\"minorId\":\"" + i + "\"}],\"lose_time\":1700000000}");
            // The events use fixed epoch seconds, with end_time 3600 seconds after start_time.
            call("POST", ApiConfig.PARTY_RELEASE_URL, token, "{\"title\":\"Kitty party " + i + "\",\"classify_id\":1,"
                    + "\"is_public\":1,\"start_time\":1900000000,\"end_time\":1900003600}");
        }
        return id;
    }

    /**
     * Each result section is a frame that holds its own ListView with id listitem, so the lookup
     * starts from that frame to pick the right list.
     */
    private static ListView section(Activity activity, int frame) {
        return (ListView) activity.findViewById(frame).findViewById(R.id.listitem);
    }

    @Test
    public void searchUsersGroupFindsAndEvents() throws Exception {
        String kitty1 = seedKitties();
        signIn("61234567");
        SearchActivity search = start(SearchActivity.class);
        click(search, R.id.img_search_start);
        // Searching with an empty input shows only the prompt toast.
        assertEquals(app().getString(R.string.please_input_search), lastToast());

        type(search, R.id.edt_search_event_input, "kitty");
        click(search, R.id.img_search_start);
        // Four users are named Kitty, but the section is expected to list three; the users "more"
        // page in the next test reaches the fourth.
        waitUntil(() -> section(search, R.id.fl_search_user).getCount() == 3);
        assertEquals(3, section(search, R.id.fl_search_group_find).getCount());
        assertEquals(3, section(search, R.id.fl_search_event).getCount());

        ListView users = section(search, R.id.fl_search_user);
        // Row 0 must belong to Kitty 1, the id that seedKitties() returns.
        users.performItemClick(users.getAdapter().getView(0, null, users), 0, 0);
        Intent profile = nextStarted();
        assertEquals(BasicInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(kitty1, profile.getStringExtra("userId"));
    }

    @Test
    public void morePagesForUsersGroupFindsAndEvents() throws Exception {
        seedKitties();
        signIn("61234567");
        SearchActivity search = start(SearchActivity.class);
        type(search, R.id.edt_search_event_input, "kitty");
        click(search, R.id.img_search_start);
        waitUntil(() -> section(search, R.id.fl_search_user).getCount() == 3);

        // Every section has its own tv_load_more, so the button is found inside the users frame.
        search.findViewById(R.id.fl_search_user).findViewById(R.id.tv_load_more).performClick();
        SearchMoreUsersActivity users = start(SearchMoreUsersActivity.class, nextStarted());
        ListView list = (ListView) users.findViewById(R.id.lv_search_result);
        assertEquals(3, list.getCount());
        // The first bottom refresh loads a fourth row, and a second one must produce the
        // no-more-data toast.
        users.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitUntil(() -> list.getCount() == 4);
        users.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitUntil(() -> app().getString(R.string.search_no_more_data).equals(lastToast()));

        search.findViewById(R.id.fl_search_group_find).findViewById(R.id.tv_load_more).performClick();
        SearchMoreGroupFindActivity finds = start(SearchMoreGroupFindActivity.class, nextStarted());
        // "cat 2" must narrow the group finds to the single title "Kitty the cat 2".
        type(finds, R.id.edt_search_event_input, "cat 2");
        click(finds, R.id.img_search_start);
        waitUntil(() -> ((ListView) finds.findViewById(R.id.lv_search_result)).getCount() == 1);

        search.findViewById(R.id.fl_search_event).findViewById(R.id.tv_load_more).performClick();
        SearchMorePartyActivity parties = start(SearchMorePartyActivity.class, nextStarted());
        // "dog" matches nothing that was seeded, so the page must show the empty-result toast and
        // hide its list.
        type(parties, R.id.edt_search_event_input, "dog");
        click(parties, R.id.img_search_start);
        waitUntil(() -> app().getString(R.string.search_no_anyone_party).equals(lastToast()));
        assertEquals(View.GONE, parties.findViewById(R.id.lv_search_result).getVisibility());
    }
}
