/*
 * A mutable record of one group invitation or join-request notice: sender, time, reason, group id,
 * name and inviter, a read flag, and a status from the nested enum. It is passed to
 * InviteMessgeDao.saveMessage to be stored.
 */
package com.altemex.karrobot.customer1.model;

/**
 * 群邀请/入群申请通知。DemoDBManager 以 status 的序号存库，常量顺序不可改。
 */
public class InviteMessage {
    private int id;
    private String from;
    private long time;
    private String reason;
    private InviteMesageStatus status;
    private String groupId;
    private String groupName;
    private String groupInviter;
    private int isRead;

    /**
     * The stored value is the constant's position, so a new status has to go after
     * GROUPINVITATION_DECLINED. Inserting one earlier would shift every later constant, and a row
     * saved as AGREED (position 3, counting from zero) would read back as whichever constant then
     * sits at position 3.
     */
    public enum InviteMesageStatus {
        BEINVITEED,
        BEAGREED,
        BEREFUSED,
        AGREED,
        REFUSED,
        BEAPPLYED,
        GROUPINVITATION,
        GROUPINVITATION_ACCEPTED,
        GROUPINVITATION_DECLINED
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMesageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupInviter() {
        return groupInviter;
    }

    public void setGroupInviter(String groupInviter) {
        this.groupInviter = groupInviter;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
