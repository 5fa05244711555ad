/*
 * A thin wrapper whose every method forwards straight to the DemoDBManager singleton. The Context
 * given to the constructor is not stored, so an instance holds no state and can be created fresh
 * for each call, as HomeActivity does.
 */
package com.altemex.karrobot.customer1.dao.chat;

import android.content.Context;

import com.altemex.karrobot.customer1.model.InviteMessage;

/**
 * 邀请通知的存取，交给 DemoDBManager
 */
public class InviteMessgeDao {

    public InviteMessgeDao(Context context) {
    }

    /**
     * @return 新记录的 id，失败为 -1
     */
    public Integer saveMessage(InviteMessage message) {
        return DemoDBManager.getInstance().saveMessage(message);
    }

    public void deleteMessage(String groupId, String groupInviter) {
        DemoDBManager.getInstance().deleteMessage(groupId, groupInviter);
    }

    /**
     * @return 未读的邀请通知数
     */
    public int getUnreadNotifyCount() {
        return DemoDBManager.getInstance().getUnreadNotifyCount();
    }

    /**
     * 把全部邀请通知标为已读
     */
    public void setUnreadNotifyCount() {
        DemoDBManager.getInstance().setUnreadNotifyCount();
    }
}
