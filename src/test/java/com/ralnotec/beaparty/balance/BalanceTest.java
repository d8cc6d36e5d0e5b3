/*
 * Checks the balance and transaction screens against money that is set up on the backend before
 * each test. moneyInAndOut has another user post a group find with a 10.00 red packet. The
 * signed-in user then joins it and reports, and posts a find of his own with a 4.00 packet, which
 * leaves 6.00. One test waits for that balance and follows the transactions and top-up buttons;
 * the other waits for two rows and reads them newest first.
 */
package com.ralnotec.beaparty.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.balance.ui.BalanceActivity;
import com.ralnotec.beaparty.balance.ui.TransactionListActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.GroupFindTestBase;
import com.ralnotec.beaparty.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 48 and 49: the pocket money and its transactions. The user opened a red packet of 10.00
 * on someone's group find and paid 4.00 into a red packet of his own.
 */
public class BalanceTest extends GroupFindTestBase {

    @Before
    public void moneyInAndOut() throws Exception {
        String owner = token("62000001");
        String cat = groupFind(owner, "Lost cat", 1);
        redPacket(owner, cat, 10, 1);
        // The app user is signed in only after the owner's setup, and this user's token drives the
        // backend calls that move his money.
        String me = signIn("61234567").getAccess_token();
        join(me, cat, "61234567");
        report(me, 7, 1);
        // Paid out last, this packet is the newest transaction, so it is row 0 and the 10.00
        // received is row 1.
        redPacket(me, groupFind(me, "Lost bag", 2), 4, 2);
    }

    /**
     * Reads the text of the view with the given id inside the row at that position of the list.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Job 48: the balance, the way to the transactions and the top-up page. */
    @Test
    public void balanceLeadsToTransactionsAndTopUp() throws Exception {
        final Activity screen = start(BalanceActivity.class);
        // The balance is polled because the screen fills it in later: 10.00 in minus 4.00 out must
        // show as 6.00.
        waitUntil(() -> text(screen, R.id.tv_balance).contains("6.00"));
        click(screen, R.id.tv_btn);
        assertEquals(TransactionListActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(screen, R.id.sbtn_top_up);
        Intent topUp = nextStarted();
        assertEquals(WebViewActivity.class.getName(), topUp.getComponent().getClassName());
        // Top-up opens the web page screen with a url extra that ends in the top-up path.
        assertTrue(topUp.getStringExtra("url").endsWith(ApiConfig.TOP_UP_WX_URL));
    }

    /** Job 49: the transactions, newest first, money in green with a plus. */
    @Test
    public void transactionsListMoneyInAndOut() throws Exception {
        Activity screen = start(TransactionListActivity.class);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.lv_content);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("-4.00", rowText(list, 0, R.id.tv_amount));
        assertEquals("Red packet from Lost cat", rowText(list, 1, R.id.tv_transaction_name));
        TextView in = (TextView) row(list, 1).findViewById(R.id.tv_amount);
        assertEquals("+10.00", in.getText().toString());
        // Money in carries a plus and the colour parsed from "#1AAD19"; the -4.00 row is checked
        // only for its sign and amount.
        assertEquals(Color.parseColor("#1AAD19"), in.getCurrentTextColor());
    }
}
