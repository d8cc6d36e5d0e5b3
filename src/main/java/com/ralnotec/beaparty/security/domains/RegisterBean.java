/*
 * Holds the telephone, password and nickname for the register request. fastjson turns each getter
 * into a JSON key of the same name, so the getters fix the keys on the wire.
 */
package com.ralnotec.beaparty.security.domains;

/**
 * Body of the register request. password is already MD5 hashed by the caller.
 */
public class RegisterBean {

    private String telephone;
    private String password;
    private String nickname;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
