/*
 * Renders each Transaction as one row of the item_transaction layout, showing its name, a signed
 * amount whose colour marks the sign, and its formatted time.
 */
package com.ralnotec.beaparty.balance.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.balance.domains.Transaction;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.TimeUtils;

public class TransactionListAdapter extends BaseQuickAdapter<Transaction, BaseViewHolder> {

    public TransactionListAdapter() {
        super(R.layout.item_transaction, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Transaction item) {
        helper.setText(R.id.tv_transaction_name, item.getTransactionName());
        String amount;
        // Zero is not below zero, so it takes the positive branch and shows with a plus sign and
        // the non-black colour.
        if (item.getAmount() < 0) {
            helper.setTextColor(R.id.tv_amount, Color.BLACK);
            amount = StringUtils.formatDoublePlaces(item.getAmount());
        } else {
            helper.setTextColor(R.id.tv_amount, Color.parseColor("#1AAD19"));
            amount = "+" + StringUtils.formatDoublePlaces(item.getAmount());
        }
        helper.setText(R.id.tv_amount, amount);
        // The 1000L factor scales the stored time by a thousand in long arithmetic before
        // formatting, so 1,500,000,000 becomes 1,500,000,000,000 without int overflow.
        helper.setText(R.id.tv_transaction_time, TimeUtils.f_long_2_str(item.getTransactionTime() * 1000L));
    }
}
