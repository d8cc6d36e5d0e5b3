package com.ralnotec.beaparty.groupfinds.domains;

/**
 * 支付方式
 */
public enum PayType {
    PAY_WX,         //微信支付
    PAY_BALANCE     //零钱支付
}
