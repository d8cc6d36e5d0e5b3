/*
 * Exercises the event detail screen and checks each action's result on the server afterwards. Each
 * test publishes an event with party, seeds attendees or comments through direct API calls under
 * other accounts' tokens, and opens the screen with info. It then waits until the view that
 * reflects the new state appears. Sub-screens are opened with sub and closed with back innermost
 * first. The viewer is not the creator except in the delete test.
 */
package com.ralnotec.beaparty.parties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMClient;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beaprty.ui.EventApplyActivity;
import com.ralnotec.beaparty.beaprty.ui.EventApplyDetailsActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.parties.ui.OrdinaryEventInfoActivity;

import org.junit.Test;

/** Jobs 24 to 29 on the event detail screen: details, sign up, cancel, check in, favourite, delete. */
public class EventDetailTest extends EventsTestBase {

    /**
     * Returns the raw attendee JSON as seen with the given token; callers search it as text or
     * read attendee_count.
     */
    private static String attendees(String id, String token) throws Exception {
        return call("GET", ApiConfig.PARTY_APPLY_URL + id + "/attendees", token, null);
    }

    @Test
    public void job24DetailsShowTheEventItsPeopleAndComments() throws Exception {
        String id = party(token("61110001"), "Board games", 60, 180, 1, "");
        String bob = token("61110002");
        // Bob signs up and leaves a rated comment, so the screen has one person and one comment to
        // show.
        call("POST", ApiConfig.PARTY_APPLY_URL + id + "/attendees", bob, "{\"telephone\":\"61110002\"}");
        call("POST", ApiConfig.PARTY_COMMENT_DETAILS_URL + id + "/comments", bob, "{\"content\":\"Count me in\",\"rate\":\"4\"}");
        signIn("61234567");
        OrdinaryEventInfoActivity info = info(id);
        assertEquals("Board games", text(info, R.id.tv_event_title));
        // Only the end of the location field is checked, leaving room for any prefix before the
        // place name.
        assertTrue(text(info, R.id.tv_event_location_name).endsWith("Central Pier"));
        assertTrue(shown(info, R.id.hls_event_apply_info_content));
        assertEquals("Count me in", text(info, R.id.tv_comment_content));
        assertTrue(shown(info, R.id.tv_event_apply_num));
        // The viewer did not create this event, so no delete button is shown.
        assertFalse(shown(info, R.id.tb_delete_event));
    }

    @Test
    public void job25SignUpWithTheFormFromTheAttendeeList() throws Exception {
        String id = party(token("61110001"), "Board games", 60, 180, 1, "");
        call("POST", ApiConfig.PARTY_APPLY_URL + id + "/attendees", token("61110002"), "{\"telephone\":\"61110002\"}");
        signIn("61234567");
        OrdinaryEventInfoActivity info = info(id);
        click(info, R.id.tv_look_more_people);
        EventApplyDetailsActivity people = sub(info, EventApplyDetailsActivity.class);
        // The test waits for the sign-up button on the attendee list to show before pressing it.
        waitUntil(() -> shown(people, R.id.tv_registion));
        click(people, R.id.tv_registion);
        EventApplyActivity form = sub(people, EventApplyActivity.class);
        // Only the phone number is typed before the form is sent.
        type(form, R.id.edt_register_tel, "61234567");
        click(form, R.id.tv_registion);
        waitUntil(form::isFinishing);
        // Screens are unwound innermost first: the form back to the list, then the list back to
        // the detail screen, which should now offer cancelling.
        back(people, form);
        back(info, people);
        waitUntil(() -> shown(info, R.id.tv_event_apply_cancel));
        // The creator's view of the attendees holds the new phone number.
        assertTrue(attendees(id, token("61110001")).contains("61234567"));
    }

    @Test
    public void job26SignUpThenCancel() throws Exception {
        // The event is created with is_cre_room set to 1; its server record then holds a chat
        // group under mucRoom.
        String id = party(token("61110001"), "Board games", 60, 180, 1, ",\"is_cre_room\":1");
        User me = signIn("61234567");
        OrdinaryEventInfoActivity info = info(id);
        // The centre button signs up on the first press and cancels on the second.
        click(info, R.id.fl_event_centre_click);
        waitUntil(() -> shown(info, R.id.tv_event_apply_cancel));
        String group = JSON.parseObject(call("GET", ApiConfig.PARTY_RELEASE_URL + "/" + id, me.getAccess_token(), null))
                .getJSONObject("mucRoom").getString("id");
        // After signing up, the chat SDK's group manager knows the event's group.
        assertNotNull(EMClient.getInstance().groupManager().getGroup(group));

        click(info, R.id.fl_event_centre_click);
        waitUntil(() -> shown(info, R.id.tv_event_apply_num));
        assertEquals(info.getString(R.string.cancel_enrollment_succeed), lastToast());
        assertEquals(0, JSON.parseObject(attendees(id, me.getAccess_token())).getIntValue("attendee_count"));
        // After cancelling, the attendee count is 0 and the local group manager no longer has the
        // group.
        assertNull(EMClient.getInstance().groupManager().getGroup(group));
    }

    @Test
    public void job27CheckInDuringTheEvent() throws Exception {
        String id = party(token("61110001"), "Night market", -10, 120, 4, "");
        User me = signIn("61234567");
        // The user signs up by API and is shown the start-check-in button at once.
        call("POST", ApiConfig.PARTY_APPLY_URL + id + "/attendees", me.getAccess_token(), "{\"telephone\":\"61234567\"}");
        OrdinaryEventInfoActivity info = info(id);
        assertTrue(shown(info, R.id.tv_event_start_sign));
        // Pressing the centre button checks in; the checked-in view appears and the server's
        // check-in list holds the user's id.
        click(info, R.id.fl_event_centre_click);
        waitUntil(() -> shown(info, R.id.tv_event_is_sign));
        assertTrue(call("GET", ApiConfig.PARTY_SIGNIN_URL + id + "/signs", me.getAccess_token(), null).contains(me.getId()));
    }

    @Test
    public void job28FavouriteAndUnfavourite() throws Exception {
        String id = party(token("61110001"), "Board games", 60, 180, 1, "");
        User me = signIn("61234567");
        OrdinaryEventInfoActivity info = info(id);
        click(info, R.id.ll_is_favorite);
        // The label changes to the already-collected text, and the event's title shows in the
        // user's favourites.
        waitUntil(() -> text(info, R.id.tv_is_favorite).equals(info.getString(R.string.evnet_already_collected)));
        assertTrue(call("GET", ApiConfig.PART_ME_FAVORITE, me.getAccess_token(), null).contains("Board games"));

        click(info, R.id.ll_is_favorite);
        // A second press changes it back to collect and drops the event from the favourites.
        waitUntil(() -> text(info, R.id.tv_is_favorite).equals(info.getString(R.string.collect)));
        assertFalse(call("GET", ApiConfig.PART_ME_FAVORITE, me.getAccess_token(), null).contains("Board games"));
    }

    @Test
    public void job29DeleteMyEvent() throws Exception {
        User me = signIn("61234567");
        // The signed-in user is the creator here, so the delete button is there to press.
        String id = party(me.getAccess_token(), "My party", 60, 180, 1, "");
        OrdinaryEventInfoActivity info = info(id);
        click(info, R.id.tb_delete_event);
        waitUntil(() -> shown(info, R.id.rl_event_deleted));
        // The deleted event can still be fetched, with party_state 1.
        assertEquals(1, JSON.parseObject(call("GET", ApiConfig.PARTY_RELEASE_URL + "/" + id, me.getAccess_token(), null))
                .getIntValue("party_state"));
    }
}
