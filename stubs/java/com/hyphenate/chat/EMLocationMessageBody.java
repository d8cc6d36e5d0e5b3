package com.hyphenate.chat;

/**
 * Stand-in for the IM SDK's EMLocationMessageBody: the place of a LOCATION message, by its address.
 */
public class EMLocationMessageBody extends EMMessageBody {

    private final String address;

    public EMLocationMessageBody(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
