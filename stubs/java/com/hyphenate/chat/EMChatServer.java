package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the IM SDK's chat server (the SDK has no such class): the chat world of this run,
 * in memory for as long as the process lives. The app's EMClient works through it as the signed-in
 * user. A test or a run plays the other users through the same public methods, and the app's
 * backend makes its groups and rooms through EMChatServerAdmin; what concerns the signed-in user
 * reaches the app only through the listeners it registered on EMClient, as the real server would
 * deliver it. For example:
 * <pre>
 *   EMChatServer server = EMChatServer.getInstance();
 *   server.addContact("10002", me, "hello");          // friend request to me: onContactInvited
 *   server.acceptInvitation("10002", me);             // 10002 accepts mine: onFriendRequestAccepted
 *   server.send("10002", EMMessage.createTxtSendMessage("hi", me));  // onMessageReceived
 *   server.createGroup("g1", "10002", "Party", new String[]{me}, null);  // 10002's group, with me
 *   server.disconnect(EMError.USER_LOGIN_ANOTHER_DEVICE);             // onDisconnected
 * </pre>
 * Listeners run on the thread that made the event. reset() empties the world between tests.
 */
public class EMChatServer {

    private static final EMChatServer INSTANCE = new EMChatServer();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Set<String>> contacts = new HashMap<>();
    /** invitee to (inviter to reason) */
    private final Map<String, Map<String, String>> invitations = new HashMap<>();
    private final Map<String, Set<String>> blackLists = new HashMap<>();
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final Map<String, EMChatRoom> rooms = new HashMap<>();
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

    private EMChatServer() {
    }

    public static EMChatServer getInstance() {
        return INSTANCE;
    }

    /** Empties the chat world and ends the app's session; registered listeners stay. */
    public void reset() {
        synchronized (this) {
            passwords.clear();
            contacts.clear();
            invitations.clear();
            blackLists.clear();
            groups.clear();
            rooms.clear();
            conversations.clear();
        }
        EMClient.getInstance().endSession();
    }

    /**
     * An id with no recorded password is registered on the spot. The real server instead refuses a
     * login for an account that was never created.
     */
    synchronized boolean checkPassword(String username, String password) {
        String known = passwords.get(username);
        if (known == null) {
            passwords.put(username, password);
        }
        return known == null || known.equals(password);
    }

    // ---- messages

    /** A message from another user (made with EMMessage.create*SendMessage), delivered as the server does. */
    public void send(String from, EMMessage message) throws HyphenateException {
        try {
            route(from, message);
            message.status = EMMessage.Status.SUCCESS;
        } catch (HyphenateException e) {
            message.status = EMMessage.Status.FAIL;
            throw e;
        }
    }

    void route(String from, EMMessage message) throws HyphenateException {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            message.setFrom(from);
            String to = message.getTo();
            boolean cmd = message.getType() == EMMessage.Type.CMD;
            if (to == null || to.isEmpty()) {
                throw new HyphenateException(EMError.GENERAL_ERROR, "message has no receiver");
            }
            if (!cmd) {
                keep(from, message);
            }
            List<String> receivers;
            if (message.getChatType() == EMMessage.ChatType.Chat) {
                if (blackList(to).contains(from)) {
                    throw new HyphenateException(EMError.USER_PERMISSION_DENIED, to + " has blocked " + from);
                }
                receivers = Collections.singletonList(to);
            } else if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                receivers = members(groups.get(to) == null ? null : groups.get(to).members, from,
                        EMError.GROUP_INVALID_ID, EMError.GROUP_NOT_JOINED, to);
            } else {
                receivers = members(rooms.get(to) == null ? null : rooms.get(to).members, from,
                        EMError.CHATROOM_INVALID_ID, EMError.CHATROOM_NOT_JOINED, to);
            }
            for (String receiver : receivers) {
                if (blackList(receiver).contains(from)) {
                    continue;
                }
                final EMMessage copy = message.copyForReceiver();
                if (!cmd) {
                    keep(receiver, copy);
                }
                if (EMClient.getInstance().isOnline(receiver)) {
                    events.add(() -> {
                        List<EMMessage> list = Collections.singletonList(copy);
                        for (EMMessageListener l : EMClient.getInstance().chatManager().listeners) {
                            if (cmd) {
                                l.onCmdMessageReceived(list);
                            } else {
                                l.onMessageReceived(list);
                            }
                        }
                    });
                }
            }
        }
        fire(events);
    }

    /** The other members of a group or room the sender is in. */
    private List<String> members(List<String> members, String from, int invalid, int notJoined, String id) throws HyphenateException {
        if (members == null) {
            throw new HyphenateException(invalid, "no group or room " + id);
        }
        if (!members.contains(from)) {
            throw new HyphenateException(notJoined, from + " is not in " + id);
        }
        List<String> others = new ArrayList<>(members);
        others.remove(from);
        return others;
    }

    private void keep(String user, EMMessage message) {
        String id = message.getChatType() != EMMessage.ChatType.Chat || user.equals(message.getFrom())
                ? message.getTo() : message.getFrom();
        conversation(user, id, EMConversation.typeOf(message.getChatType()), true).add(message);
    }

    synchronized EMConversation conversation(String user, String id, EMConversation.EMConversationType type, boolean create) {
        if (user == null) {
            return null;
        }
        Map<String, EMConversation> own = conversations.get(user);
        if (own == null) {
            own = new LinkedHashMap<>();
            conversations.put(user, own);
        }
        EMConversation conversation = own.get(id);
        if (conversation == null && create) {
            conversation = new EMConversation(id, type);
            own.put(id, conversation);
        }
        return conversation;
    }

    synchronized Map<String, EMConversation> conversations(String user) {
        Map<String, EMConversation> own = conversations.get(user);
        return own == null ? new LinkedHashMap<String, EMConversation>() : new LinkedHashMap<>(own);
    }

    synchronized boolean deleteConversation(String user, String id) {
        Map<String, EMConversation> own = conversations.get(user);
        return own != null && own.remove(id) != null;
    }

    // ---- contacts

    /** A friend request from one user to another; dropped when the receiver has blocked the sender. */
    public void addContact(final String from, String to, final String reason) throws HyphenateException {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            if (to == null || to.isEmpty() || to.equals(from)) {
                throw new HyphenateException(EMError.GENERAL_ERROR, "cannot add " + to);
            }
            if (blackList(to).contains(from)) {
                return;
            }
            Map<String, String> pending = invitations.get(to);
            if (pending == null) {
                pending = new LinkedHashMap<>();
                invitations.put(to, pending);
            }
            pending.put(from, reason);
            if (EMClient.getInstance().isOnline(to)) {
                events.add(() -> {
                    for (EMContactListener l : EMClient.getInstance().contactManager().listeners) {
                        l.onContactInvited(from, reason);
                    }
                });
            }
        }
        fire(events);
    }

    /** by accepts inviter's friend request: they become friends. */
    public void acceptInvitation(final String by, final String inviter) throws HyphenateException {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            takeInvitation(by, inviter);
            friends(by).add(inviter);
            friends(inviter).add(by);
            if (EMClient.getInstance().isOnline(by)) {
                events.add(() -> {
                    for (EMContactListener l : EMClient.getInstance().contactManager().listeners) {
                        l.onContactAdded(inviter);
                    }
                });
            }
            if (EMClient.getInstance().isOnline(inviter)) {
                events.add(() -> {
                    for (EMContactListener l : EMClient.getInstance().contactManager().listeners) {
                        l.onFriendRequestAccepted(by);
                        l.onContactAdded(by);
                    }
                });
            }
        }
        fire(events);
    }

    public void declineInvitation(final String by, String inviter) throws HyphenateException {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            takeInvitation(by, inviter);
            if (EMClient.getInstance().isOnline(inviter)) {
                events.add(() -> {
                    for (EMContactListener l : EMClient.getInstance().contactManager().listeners) {
                        l.onFriendRequestDeclined(by);
                    }
                });
            }
        }
        fire(events);
    }

    private void takeInvitation(String by, String inviter) throws HyphenateException {
        Map<String, String> pending = invitations.get(by);
        if (pending == null || !pending.containsKey(inviter)) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "no friend request from " + inviter + " to " + by);
        }
        pending.remove(inviter);
    }

    /** by ends the friendship; the other side is told. */
    public void deleteContact(final String by, String other) throws HyphenateException {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            friends(by).remove(other);
            friends(other).remove(by);
            if (EMClient.getInstance().isOnline(other)) {
                events.add(() -> {
                    for (EMContactListener l : EMClient.getInstance().contactManager().listeners) {
                        l.onContactDeleted(by);
                    }
                });
            }
        }
        fire(events);
    }

    synchronized List<String> contacts(String user) {
        return new ArrayList<>(friends(user));
    }

    private Set<String> friends(String user) {
        Set<String> set = contacts.get(user);
        if (set == null) {
            set = new LinkedHashSet<>();
            contacts.put(user, set);
        }
        return set;
    }

    public synchronized void setBlocked(String by, String user, boolean blocked) {
        Set<String> set = blackLists.get(by);
        if (set == null) {
            set = new LinkedHashSet<>();
            blackLists.put(by, set);
        }
        if (blocked) {
            set.add(user);
        } else {
            set.remove(user);
        }
    }

    synchronized List<String> blackList(String user) {
        Set<String> set = blackLists.get(user);
        return set == null ? new ArrayList<String>() : new ArrayList<>(set);
    }

    // ---- groups

    /** A new group (groupId null: a new id) with its owner and members; members online are told. */
    public EMGroup createGroup(String groupId, final String owner, String name, String[] members, final String reason) throws HyphenateException {
        List<Runnable> events = new ArrayList<>();
        final EMGroup group;
        synchronized (this) {
            final String id = groupId == null ? EMMessage.nextId() : groupId;
            if (groups.containsKey(id)) {
                throw new HyphenateException(EMError.GENERAL_ERROR, "group " + id + " exists");
            }
            group = new EMGroup(id, name, owner);
            groups.put(id, group);
            // No member limit is checked, so GROUP_MEMBERS_FULL is never raised here. Groups in
            // the SDK have a maximum size.
            for (String member : members) {
                if (!group.members.contains(member)) {
                    group.members.add(member);
                    if (EMClient.getInstance().isOnline(member)) {
                        events.add(() -> {
                            for (EMGroupChangeListener l : EMClient.getInstance().groupManager().listeners) {
                                l.onAutoAcceptInvitationFromGroup(id, owner, reason);
                            }
                        });
                    }
                }
            }
        }
        fire(events);
        return group;
    }

    public void joinGroup(final String groupId, final String user) throws HyphenateException {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            EMGroup group = group(groupId);
            if (group.members.contains(user)) {
                return;
            }
            for (String member : group.members) {
                if (EMClient.getInstance().isOnline(member)) {
                    events.add(() -> {
                        for (EMGroupChangeListener l : EMClient.getInstance().groupManager().listeners) {
                            l.onMemberJoined(groupId, user);
                        }
                    });
                }
            }
            group.members.add(user);
        }
        fire(events);
    }

    /** A member other than the owner leaves; the members online are told. */
    public void leaveGroup(final String groupId, final String user) throws HyphenateException {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            EMGroup group = group(groupId);
            if (!group.members.contains(user)) {
                throw new HyphenateException(EMError.GROUP_NOT_JOINED, user + " is not in " + groupId);
            }
            if (user.equals(group.getOwner())) {
                throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "the owner cannot leave " + groupId);
            }
            group.members.remove(user);
            for (String member : group.members) {
                if (EMClient.getInstance().isOnline(member)) {
                    events.add(() -> {
                        for (EMGroupChangeListener l : EMClient.getInstance().groupManager().listeners) {
                            l.onMemberExited(groupId, user);
                        }
                    });
                }
            }
        }
        fire(events);
    }

    private EMGroup group(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "no group " + groupId);
        }
        return group;
    }

    synchronized List<EMGroup> groupsOf(String user) {
        List<EMGroup> list = new ArrayList<>();
        for (EMGroup group : groups.values()) {
            if (group.members.contains(user)) {
                list.add(group);
            }
        }
        return list;
    }

    // ---- chat rooms

    /** The backend's part: a room with the backend's id (EMChatServerAdmin). */
    synchronized void createChatRoom(String roomId) {
        if (!rooms.containsKey(roomId)) {
            rooms.put(roomId, new EMChatRoom(roomId));
        }
    }

    /** Joins a room that the backend made; any other id is refused. */
    public synchronized EMChatRoom joinChatRoom(String roomId, String user) throws HyphenateException {
        EMChatRoom room = rooms.get(roomId);
        if (room == null) {
            throw new HyphenateException(EMError.CHATROOM_INVALID_ID, "no room " + roomId);
        }
        if (!room.members.contains(user)) {
            room.members.add(user);
        }
        return room;
    }

    synchronized EMChatRoom chatRoom(String roomId) {
        return rooms.get(roomId);
    }

    // ---- connection

    /** The server drops the app's connection with an EMError code (206, 207 and 305 end the session). */
    public void disconnect(int error) {
        EMClient.getInstance().connectionLost(error);
    }

    private static void fire(List<Runnable> events) {
        for (Runnable event : events) {
            event.run();
        }
    }
}
