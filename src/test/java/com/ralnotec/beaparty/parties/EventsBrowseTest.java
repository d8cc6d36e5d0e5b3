/*
 * Checks that nearby events are listed and open their detail screen, from the Events tab and from
 * the nearby-activities link on the Me tab. Other accounts publish the events through party, the
 * user signs in, and the list is polled until it holds the expected rows. Clicking a row must
 * start the detail screen with the event's id in eventId.
 */
package com.ralnotec.beaparty.parties;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.me.ui.EventListActivity;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.parties.ui.OrdinaryEventInfoActivity;

import org.junit.Test;

/** Jobs 21 and 22: the nearby events on the Events tab and the nearby activities list. */
public class EventsBrowseTest extends EventsTestBase {

    @Test
    public void job21EventsTabListsNearbyEventsAndOpensOne() throws Exception {
        String id = party(token("61110001"), "Beach volleyball", 60, 120, 2, "");
        // Published with 7 where the listed event uses 2, this event is kept out of the tab's
        // list, which must hold exactly one row.
        party(token("61110002"), "Lost keys hunt", 60, 120, 7, "");
        signIn("61234567");
        MainActivity main = main(R.id.rb_beaparty);
        ListView list = eventsPage(main);
        waitUntil(() -> list.getCount() == 1);
        // Each item is an EventBean, whose title shows which event was listed.
        assertEquals("Beach volleyball", ((EventBean) list.getItemAtPosition(0)).title);

        list.performItemClick(null, 0, 0);
        Intent open = nextStarted();
        assertEquals(OrdinaryEventInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("eventId"));
    }

    @Test
    public void job22NearbyActivitiesFromMeTab() throws Exception {
        String id = party(token("61110001"), "Harbour run", 60, 120, 2, "");
        signIn("61234567");
        MainActivity main = main(R.id.rb_me);
        click(main, R.id.tv_nearby_activites);
        // The link starts EventListActivity, which the test starts from that intent.
        EventListActivity screen = start(EventListActivity.class, nextStarted());
        final ListView list = (ListView) screen.findViewById(android.R.id.list);
        waitUntil(() -> list.getCount() == 1);

        list.performItemClick(null, 0, 0);
        assertEquals(id, nextStarted().getStringExtra("eventId"));
    }
}
