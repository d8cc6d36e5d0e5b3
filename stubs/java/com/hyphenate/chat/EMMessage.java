package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the IM SDK's EMMessage: a text, location or cmd message with string attributes.
 * The create*SendMessage methods make one from the signed-in user; EMChatManager.sendMessage hands
 * it to the chat server (EMChatServer), which gives every receiver a copy of its own.
 */
public class EMMessage {

    public enum ChatType { Chat, GroupChat, ChatRoom }

    /**
     * The SDK's Type also has IMAGE, VOICE, VIDEO and FILE messages; this stub has only text,
     * location and cmd.
     */
    public enum Type { TXT, LOCATION, CMD }

    public enum Status { CREATE, INPROGRESS, SUCCESS, FAIL }

    public enum Direct { SEND, RECEIVE }

    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis());

    private final Type type;
    private final Direct direct;
    private String msgId;
    private String from;
    private String to;
    private ChatType chatType = ChatType.Chat;
    private EMMessageBody body;
    private Map<String, String> attributes = new HashMap<>();
    private long msgTime = System.currentTimeMillis();
    volatile Status status = Status.CREATE;
    volatile boolean unread;
    EMCallBack callback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    /** A new id for a message or a group, unique in this run. */
    static String nextId() {
        return String.valueOf(IDS.incrementAndGet());
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.msgId = nextId();
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(to);
        return message;
    }

    /** The receiver's own copy, as the server hands it out: unread until marked read. */
    EMMessage copyForReceiver() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.chatType = chatType;
        copy.body = body;
        copy.attributes = new HashMap<>(attributes);
        copy.msgTime = msgTime;
        copy.status = Status.SUCCESS;
        copy.unread = true;
        return copy;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    /**
     * The SDK also has overloads for int, long, boolean and JSON values; this stub keeps String
     * values only.
     */
    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name) throws HyphenateException {
        if (!attributes.containsKey(name)) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "attribute " + name + " not found");
        }
        return attributes.get(name);
    }
}
