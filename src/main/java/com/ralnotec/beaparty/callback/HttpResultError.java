package com.ralnotec.beaparty.callback;

/**
 * 新协议的错误信息，HTTP 400 的 body: {"code":c,"description":d}
 * Code 0 means missing request parameters; the callbacks treat it apart from the others.
 */
public class HttpResultError {

    // 错误码
    private int code;

    // 错误描述
    private String description;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
