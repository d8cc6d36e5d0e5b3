/*
 * Drives the red packet screens of a group find from end to end. Each test creates its data
 * through the base class's server helpers, then starts each activity with the intent that the
 * previous screen queued. Answers from WeChat Pay are injected through weChatAnswers, which packs
 * a PayResp the way the SDK's message channel delivers it and starts WXPayEntryActivity with that
 * intent. Billing.setPaid(true) makes the payment service accept payments; the first test does not
 * call it and expects the payment to be refused. Results flow back to calling screens through
 * receiveResult, in the order the real screens would finish.
 */
package com.ralnotec.beaparty.groupfinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForGroupFindDao;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindActivity;
import com.ralnotec.beaparty.groupfinds.ui.PaySuccessActivity;
import com.ralnotec.beaparty.groupfinds.ui.PayTypeSelectActivity;
import com.ralnotec.beaparty.groupfinds.ui.RedPacketAddActivity;
import com.ralnotec.beaparty.groupfinds.ui.RedPacketDetailActivity;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import beaparty.server.Billing;

/**
 * Jobs 46 and 47: a red packet added to a group find and paid, with the answer of WeChat Pay
 * coming back through WXPayEntryActivity, and the red packet's details.
 */
public class RedPacketTest extends GroupFindTestBase {

    /** WeChat hands its pay answer to the app's WXPayEntryActivity, the way its SDK sends it. */
    private static void weChatAnswers(int errCode, String errStr) {
        // The error code and text are what WXPayEntryActivity reads back; the cancel and success
        // cases pass a null errStr.
        PayResp answer = new PayResp();
        answer.errCode = errCode;
        answer.errStr = errStr;
        // The target package and class address the message to this app's WXPayEntryActivity.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        // toBundle writes the response fields into the bundle, so the entry activity's SDK handler
        // can rebuild a PayResp from them.
        answer.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // send records a started intent; nextStarted takes that intent so the entry activity can
        // be started with exactly what the SDK built.
        MMessageActV2.send(app(), args);
        start(WXPayEntryActivity.class, nextStarted());
        // idle runs the main looper so the entry activity's toast or dialog change has happened
        // before the caller asserts.
        idle();
    }

    /** From the prompt after creating, through the add checks, to a payment the unpaid service refuses. */
    @Test
    public void addRedPacketChecksInputAndShowsWhyPaymentFailed() throws Exception {
        User me = signIn("61234567");
        String id = groupFind(me.getAccess_token(), "Lost cat", 1);
        beaconService();
        // EVENT_SHOW_RED_PACKET makes the detail screen open with a red packet prompt, shown as a
        // dialog whose send button is clicked next.
        GroupFindActivity detail = start(GroupFindActivity.class, new Intent(app(), GroupFindActivity.class)
                .putExtra(GroupFindActivity.EVENT_ID, id).putExtra(GroupFindActivity.EVENT_SHOW_RED_PACKET, true));
        ShadowDialog.getLatestDialog().findViewById(R.id.sbtn_send_red_packet).performClick();
        idle();

        // The add screen is started for a result, so its intent comes from the next
        // started-for-result record.
        RedPacketAddActivity add = start(RedPacketAddActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent);
        // An amount with no count is refused with the count tip before any range check.
        type(add, R.id.et_total_amount, "10");
        click(add, R.id.sbtn_send);
        assertEquals(app().getString(R.string.red_packet_add_total_count_tip), lastToast());
        // A count of 201 is out of range and gets the count error toast instead of the tip.
        type(add, R.id.et_total_count, "201");
        click(add, R.id.sbtn_send);
        assertEquals(app().getString(R.string.red_packet_add_input_error_count), lastToast());
        type(add, R.id.et_total_count, "5");
        // An amount of 10 over 5 packets passes the checks and queues the payment screen for a
        // result.
        click(add, R.id.sbtn_send);

        final PayTypeSelectActivity pay = start(PayTypeSelectActivity.class, shadowOf(add).getNextStartedActivityForResult().intent);
        // The balance line is filled in from the server after start, so the test waits until it
        // shows a zero balance.
        waitUntil(() -> text(pay, R.id.rb_pay_balance).contains("0.00"));
        assertTrue(text(pay, R.id.tv_total_amount).contains("10.00"));
        // Balance is the selected option at first, so this payment is refused for lack of funds.
        click(pay, R.id.sbtn_payment);
        waitUntil(() -> "Balance payment unavailable (insufficient balance)".equals(lastToast()));
        click(pay, R.id.rb_pay_wx);
        click(pay, R.id.sbtn_payment);
        waitUntil(() -> "WeChat Pay unavailable".equals(lastToast()));

        // A failed WeChat answer shows its error text as a toast and leaves the payment screen
        // open.
        weChatAnswers(BaseResp.ErrCode.ERR_COMM, "Signature error");
        assertEquals("Signature error", lastToast());
        assertFalse(pay.isFinishing());
    }

    /** A count of 0 and a count too long for an int are refused with a toast; no payment screen opens. */
    @Test
    public void redPacketRefusesZeroAndOverlongCount() throws Exception {
        User me = signIn("61234567");
        String id = groupFind(me.getAccess_token(), "Lost cat", 1);
        // The add screen is started directly with the group find id, without going through the
        // detail screen.
        RedPacketAddActivity add = start(RedPacketAddActivity.class,
                new Intent(app(), RedPacketAddActivity.class).putExtra("groupfindId", id));
        type(add, R.id.et_total_amount, "10");
        // A count of zero gets the per-packet error, not the count error, and no payment screen is
        // queued.
        type(add, R.id.et_total_count, "0");
        click(add, R.id.sbtn_send);
        assertEquals(app().getString(R.string.red_packet_add_input_error_single), lastToast());
        assertNull(shadowOf(add).getNextStartedActivityForResult());

        // 99999999999 is larger than Integer.MAX_VALUE (2147483647), yet it gets the same count
        // error as 201 rather than a crash.
        type(add, R.id.et_total_count, "99999999999");
        click(add, R.id.sbtn_send);
        assertEquals(app().getString(R.string.red_packet_add_input_error_count), lastToast());
        assertNull(shadowOf(add).getNextStartedActivityForResult());
    }

    /** With the payment service set to paid: WeChat Pay, then the balance, each ending on PaySuccessActivity. */
    @Test
    public void paidRedPacketEndsOnPaySuccess() throws Exception {
        Billing.setPaid(true);
        final User me = signIn("61234567");
        String id = groupFind(me.getAccess_token(), "Lost cat", 1);
        // A second group find lets the WeChat payment be made and polled under its own id, apart
        // from the balance payment on the first.
        final String other = groupFind(me.getAccess_token(), "Lost bag", 2);
        beaconService();
        GroupFindActivity detail = open(id);
        // Here the add screen is reached through the detail screen's menu item rather than the
        // prompt dialog.
        menu(detail, R.string.view_group_find_red_packet);
        IntentForResult toAdd = shadowOf(detail).getNextStartedActivityForResult();
        RedPacketAddActivity add = start(RedPacketAddActivity.class, toAdd.intent);
        type(add, R.id.et_total_amount, "10");
        type(add, R.id.et_total_count, "5");
        click(add, R.id.sbtn_send);
        IntentForResult toPay = shadowOf(add).getNextStartedActivityForResult();

        // The payment intent is copied and its groupfindId replaced, so this payment is for the
        // second group find.
        final Activity weChat = start(PayTypeSelectActivity.class, new Intent(toPay.intent).putExtra("groupfindId", other));
        click(weChat, R.id.rb_pay_wx);
        click(weChat, R.id.sbtn_payment);
        // The server's pay status for the second group find gains a pay_time once its order is
        // paid; the test waits for that before WeChat's answer arrives.
        waitUntil(() -> call("GET", ApiConfig.PAY_STATUS_URL.replace("{id}", other), me.getAccess_token(), null).contains("pay_time"));
        idle();
        // A dialog is showing while the screen waits for WeChat's answer.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // A cancel answer closes the dialog but keeps the payment screen open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || weChat.isFinishing());
        // Only the OK answer finishes the screen and starts PaySuccessActivity.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, null);
        waitUntil(weChat::isFinishing);
        assertEquals(PaySuccessActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The original intent still carries the first group find's id, and balance is the selected
        // option.
        final Activity pay = start(PayTypeSelectActivity.class, toPay.intent);
        click(pay, R.id.sbtn_payment);
        waitUntil(pay::isFinishing);
        Activity paid = start(PaySuccessActivity.class, nextStarted());
        // The success screen shows the 10 typed on the add screen with two decimals.
        assertEquals("You paid 10.00", text(paid, R.id.tv_total_amount));
        // Results are handed back innermost first: the add screen finishes on RESULT_OK, then the
        // detail screen shows the red packet icon.
        shadowOf(add).receiveResult(toPay.intent, Activity.RESULT_OK, null);
        assertTrue(add.isFinishing());
        shadowOf(detail).receiveResult(toAdd.intent, Activity.RESULT_OK, null);
        assertTrue(shown(detail, R.id.iv_red_pocket));
    }

    /** Job 47: the details of a red packet one searcher has opened, and signing up from there. */
    @Test
    public void redPacketDetailsAndSignUpFromThere() throws Exception {
        String owner = token("62000001");
        String id = groupFind(owner, "Lost cat", 1);
        // The owner creates a red packet of 10 in 2 parts; the finder then joins and reports,
        // which opens one of them.
        redPacket(owner, id, 10, 2);
        String finder = token("62000002");
        join(finder, id, "62000002");
        report(finder, 7, 1);
        // The viewer is a third account, distinct from the owner and the finder.
        signIn("61234567");
        beaconService();
        GroupFindActivity detail = open(id);
        click(detail, R.id.iv_red_pocket);

        IntentForResult toPackets = shadowOf(detail).getNextStartedActivityForResult();
        final RedPacketDetailActivity packets = start(RedPacketDetailActivity.class, toPackets.intent);
        final RecyclerView list = (RecyclerView) packets.findViewById(R.id.lv_content);
        // The list fills asynchronously and holds three rows; row 1 is the finder, whose number is
        // masked to its last four digits.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("****0002", ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString());
        // The total of 10 shows with two decimals, and the title mentions the one opened packet.
        assertEquals("10.00", text(packets, R.id.tv_money));
        assertTrue(text(packets, R.id.tv_title).contains("1"));
        // Signing up from the details screen finishes it with a result intent that the detail
        // screen receives next.
        packets.findViewById(R.id.sbtn_sign_up).performClick();
        waitUntil(packets::isFinishing);

        shadowOf(detail).receiveResult(toPackets.intent, Activity.RESULT_OK, shadowOf(packets).getResultIntent());
        // After that result the detail screen hides its own sign-up button, shows the event prompt
        // and holds one beacon for this group find in the local DAO.
        assertFalse(shown(detail, R.id.sbtn_sign_up));
        assertEquals(app().getString(R.string.event_prompt), lastToast());
        assertEquals(1, BeaconForGroupFindDao.getInstance().getBeacons(id).size());
    }
}
