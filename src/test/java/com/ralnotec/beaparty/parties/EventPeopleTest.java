/*
 * Checks the screens around an event's people: writing a rated comment, the comment list with its
 * average, the attendee list and the check-in list. Other accounts sign up, and optionally
 * comment, through attend, which calls the API directly. The signed-in user then opens the detail
 * screen, moves to the sub-screen and waits until its list reaches the expected count.
 */
package com.ralnotec.beaparty.parties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RatingBar;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beaprty.ui.EventApplyDetailsActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.parties.ui.EventCommentActivity;
import com.ralnotec.beaparty.parties.ui.EventCommentDetailActivity;
import com.ralnotec.beaparty.parties.ui.EventSignInfosActivity;
import com.ralnotec.beaparty.parties.ui.OrdinaryEventInfoActivity;

import org.junit.Test;

/** Jobs 30 to 33: comment and rate, the comments with their average, the attendees, the check-ins. */
public class EventPeopleTest extends EventsTestBase {

    /** The user of the token signs up for the event and, when text is given, comments on it. */
    private static void attend(String token, String id, String comment, int rate) throws Exception {
        // Every caller sends the same telephone in the body; the account that signs up comes from
        // the token.
        call("POST", ApiConfig.PARTY_APPLY_URL + id + "/attendees", token, "{\"telephone\":\"61110009\"}");
        // A null comment means sign-up only, and rate is then not used.
        if (comment != null) {
            // The comment and rate are joined into the JSON body, the rate as a quoted string.
            call("POST", ApiConfig.PARTY_COMMENT_DETAILS_URL + id + "/comments", token, "{\"content\":\"" + comment
                    + "\",\"rate\":\"" + rate + "\"}");
        }
    }

    @Test
    public void job30CommentAndRateAnEventWithoutSigningUp() throws Exception {
        // The viewer never signs up before commenting.
        String id = party(token("61110001"), "Board games", -10, 180, 1, "");
        User me = signIn("61234567");
        OrdinaryEventInfoActivity info = info(id);
        click(info, R.id.fl_event_comment);
        EventCommentActivity comment = sub(info, EventCommentActivity.class);
        ((RatingBar) comment.findViewById(R.id.item_appinfo_rb_stars)).setRating(4);
        type(comment, R.id.edt_event_comment, "Great fun");
        click(comment, R.id.tv_registion);
        waitUntil(comment::isFinishing);
        back(info, comment);
        // The new comment shows on the detail screen once it is loaded.
        waitUntil(() -> shown(info, R.id.tv_comment_content));
        assertEquals("Great fun", text(info, R.id.tv_comment_content));
        assertTrue(call("GET", ApiConfig.PARTY_COMMENT_DETAILS_URL + id + "/comments", me.getAccess_token(), null)
                .contains("\"rate\":4.0"));
    }

    @Test
    public void job31CommentsListWithAverageRating() throws Exception {
        String id = party(token("61110001"), "Board games", -10, 180, 1, "");
        // Ratings 4 and 5 average (4 + 5) / 2 = 4.5, the score the comment screen must show.
        attend(token("61110002"), id, "Good", 4);
        attend(token("61110003"), id, "Superb", 5);
        signIn("61234567");
        OrdinaryEventInfoActivity info = info(id);
        click(info, R.id.tv_more_comment);
        EventCommentDetailActivity comments = sub(info, EventCommentDetailActivity.class);
        ListView list = (ListView) comments.findViewById(R.id.commentdetails_list);
        waitUntil(() -> list.getCount() == 2);
        assertEquals("4.5", text(comments, R.id.tv_rateScore));
    }

    @Test
    public void job32AttendeeList() throws Exception {
        String id = party(token("61110001"), "Board games", 60, 180, 1, "");
        // Two attendees without comments; the viewer does not sign up, so the list should hold
        // just those two.
        attend(token("61110002"), id, null, 0);
        attend(token("61110003"), id, null, 0);
        signIn("61234567");
        OrdinaryEventInfoActivity info = info(id);
        click(info, R.id.tv_look_more_people);
        EventApplyDetailsActivity people = sub(info, EventApplyDetailsActivity.class);
        ListView list = (ListView) people.findViewById(R.id.registerdetails_list);
        waitUntil(() -> list.getCount() == 2);
        // The count label may wrap the number in other text, so only the digit 2 is looked for.
        assertTrue(text(people, R.id.tv_registerNum).contains("2"));
    }

    @Test
    public void job33CheckInList() throws Exception {
        User me = signIn("61234567");
        // The signed-in user is the creator of this event.
        String id = party(me.getAccess_token(), "My party", -10, 180, 1, "");
        String bob = token("61110002");
        attend(bob, id, null, 0);
        // Bob checks in by PUT with an empty JSON body, giving the check-in list its one row.
        call("PUT", ApiConfig.PARTY_SIGNIN_URL + id + "/signin", bob, "{}");
        OrdinaryEventInfoActivity info = info(id);
        click(info, R.id.tv_sign_infos);
        EventSignInfosActivity signs = start(EventSignInfosActivity.class, nextStarted());
        ListView list = (ListView) signs.findViewById(R.id.lv_infos);
        waitUntil(() -> list.getCount() == 1);
    }
}
