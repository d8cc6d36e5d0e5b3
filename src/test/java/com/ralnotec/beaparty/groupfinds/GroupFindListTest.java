/*
 * Robolectric test of the Events tab of MainActivity. Another user creates two group finds over
 * HTTP, then the tab is selected and its RecyclerView is polled until both appear. The first row
 * is laid out by GroupFindTestBase.row so that its holder exists, then tapped. Both the
 * GroupFindSimple extra of the started intent and the GroupFindActivity built from that intent
 * must carry the first title.
 */
package com.ralnotec.beaparty.groupfinds;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindSimple;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindActivity;

import org.junit.Test;

/**
 * Job 20: the Events tab lists the nearby group finds, two to a row, and a tap opens one.
 */
public class GroupFindListTest extends GroupFindTestBase {

    @Test
    public void eventsTabListsNearbyGroupFinds() throws Exception {
        String other = token("62000001");
        groupFind(other, "Lost cat", 1);
        groupFind(other, "Lost umbrella", 2);
        signIn("61234567");
        beaconService();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_beaparty);

        final RecyclerView list = (RecyclerView) main.findViewById(R.id.lv_content);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Row 0 is expected to be "Lost cat", the first group find created.
        row(list, 0).performClick();
        Intent opened = nextStarted();
        assertEquals(GroupFindActivity.class.getName(), opened.getComponent().getClassName());
        GroupFindSimple simple = opened.getParcelableExtra(GroupFindActivity.EVENT_DATA);
        assertEquals("Lost cat", simple.getTitle());
        assertEquals("Lost cat", text(start(GroupFindActivity.class, opened), R.id.tv_title));
    }
}
