package com.hyphenate.chat;

/**
 * Stand-in for the IM SDK's EMMessageBody: the content of a message, one subclass per type.
 */
public abstract class EMMessageBody {
}
