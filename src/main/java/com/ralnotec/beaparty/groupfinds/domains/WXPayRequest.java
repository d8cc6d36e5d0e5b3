/*
 * Holds the prepay fields needed to start an in-app payment: the app and partner ids, the prepay
 * id, a nonce, a timestamp, the package value and a signature. fastjson fills it by field name.
 * All seven values are Strings, timestamp included, so nothing here is parsed or converted.
 */
package com.ralnotec.beaparty.groupfinds.domains;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 微信支付的预支付信息, as the server returns it. "package" is a Java keyword, so that key maps
 * to package1.
 */
public class WXPayRequest {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    @JSONField(name = "package")
    private String package1;
    /**
     * sign is kept as received, and no code here checks it against the other fields.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackage1() {
        return package1;
    }

    public void setPackage1(String package1) {
        this.package1 = package1;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
