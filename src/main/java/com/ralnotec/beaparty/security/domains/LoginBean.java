/*
 * Holds the telephone number, verification code and zone for a request body. fastjson builds the
 * JSON keys from the three getters, so renaming a getter changes the key sent to the server.
 */
package com.ralnotec.beaparty.security.domains;

/**
 * Body of the SMS login and of the telephone change, sent with JSON.toJSONString.
 */
public class LoginBean {

    private String telephone;
    private String verificationCode;
    private String zone;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
