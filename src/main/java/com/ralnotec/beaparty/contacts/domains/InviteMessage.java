/*
 * Maps one friend or group invitation to an ORMLite table row. The status is an int column, and
 * getStatus and setStatus convert it to and from InviteMesageStatus by ordinal.
 */
package com.ralnotec.beaparty.contacts.domains;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 好友/群邀请消息. The status column holds the ordinal of InviteMesageStatus, because
 * InviteMessgeDao.updateMessage writes it as an int.
 */
@DatabaseTable(tableName = "tb_invite_message")
public class InviteMessage {

    /**
     * Filled in by the database on insert. NewFriendsMsgActivity passes it to updateMessage to
     * change this row.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String username; //发送邀请的用户
    @DatabaseField
    private String groupId; //群邀请时的群id, null for a friend invitation
    @DatabaseField
    private String reason;
    @DatabaseField
    private long time;
    @DatabaseField
    private int status;
    @DatabaseField
    private boolean isRead;

    public InviteMessage() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Indexes the enum by the stored int, so 1 gives BEAGREED and a new object, still at 0, gives
     * BEINVITEED. A value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public InviteMesageStatus getStatus() {
        return InviteMesageStatus.values()[status];
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status.ordinal();
    }

    /**
     * Rows store ordinals, so reordering these constants or inserting one before the end changes
     * the meaning of rows already saved.
     */
    public enum InviteMesageStatus {
        /**
         * 被邀请
         */
        BEINVITEED,
        /**
         * 对方已同意
         */
        BEAGREED,
        /**
         * 对方已拒绝
         */
        BEREFUSED
    }
}
