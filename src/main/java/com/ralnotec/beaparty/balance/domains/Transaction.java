package com.ralnotec.beaparty.balance.domains;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 零钱明细的一条记录. The JSON names sit on the private fields, as in PayStatus.
 */
public class Transaction {

    private String id;

    // 交易名称
    @JSONField(name = "transaction_name")
    private String transactionName;

    // 金额, negative for money paid out
    private double amount;

    // 交易时间 (seconds)
    @JSONField(name = "transaction_time")
    private long transactionTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTransactionName() {
        return transactionName;
    }

    public void setTransactionName(String transactionName) {
        this.transactionName = transactionName;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(long transactionTime) {
        this.transactionTime = transactionTime;
    }
}
