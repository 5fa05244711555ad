/*
 * Tests the invitation store through its singleton manager. Two saves get consecutive ids, and the
 * list comes back ordered by time with the newest first. A status change is written through
 * ContentValues, the unread count is reset, and a row is deleted only when both the group id and
 * the inviter match.
 */
package com.altemex.karrobot.customer1.dao.chat;

import android.content.ContentValues;

import com.altemex.karrobot.customer1.model.InviteMessage;
import com.altemex.karrobot.customer1.model.InviteMessage.InviteMesageStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The invitation store.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoDBManagerTest {

    @Test
    public void savesListsNewestFirstUpdatesDeletesAndCountsUnread() {
        // The manager outlives a test's application: close it so this test's database is used.
        DemoDBManager.getInstance().closeDB();
        // After closeDB, getInstance opens against the current test's application, so the saves
        // below land in this test's database.
        DemoDBManager db = DemoDBManager.getInstance();
        // Ids are expected to be consecutive: the second save returns the first save's id plus
        // one.
        int older = db.saveMessage(message("g1", 100, InviteMesageStatus.GROUPINVITATION));
        int newer = db.saveMessage(message("g2", 200, InviteMesageStatus.BEAPPLYED));
        assertEquals(older + 1, newer);

        // The time field sets the order: g2 at 200 comes before g1 at 100, so index 1 holds the
        // older row.
        List<InviteMessage> list = db.getMessagesList();
        assertEquals("g2", list.get(0).getGroupId());
        assertEquals(InviteMesageStatus.BEAPPLYED, list.get(0).getStatus());
        assertEquals(older, list.get(1).getId());
        assertEquals("bob", list.get(1).getFrom());
        assertEquals("reason g1", list.get(1).getReason());
        assertEquals(InviteMesageStatus.GROUPINVITATION, list.get(1).getStatus());
        // Both saved messages count as unread until setUnreadNotifyCount resets the count.
        assertEquals(2, db.getUnreadNotifyCount());

        ContentValues values = new ContentValues();
        // The status column holds the enum's ordinal, so the update passes ordinal() rather than
        // the enum itself.
        values.put("status", InviteMesageStatus.GROUPINVITATION_DECLINED.ordinal());
        db.updateMessage(older, values);
        assertEquals(InviteMesageStatus.GROUPINVITATION_DECLINED, db.getMessagesList().get(1).getStatus());

        db.setUnreadNotifyCount();
        assertEquals(0, db.getUnreadNotifyCount());

        // Deletion needs both the group id and the inviter to match, so "other" removes nothing
        // and 2 rows remain.
        db.deleteMessage("g2", "other");
        assertEquals(2, db.getMessagesList().size());
        db.deleteMessage("g2", "inviter");
        list = db.getMessagesList();
        assertEquals(1, list.size());
        assertEquals("g1", list.get(0).getGroupId());
        assertEquals(1, list.get(0).getIsRead());
    }

    /**
     * The group id feeds the name and reason, for example "g1" gives "reason g1". Every message
     * has the sender "bob" and the inviter "inviter", which the assertions and deleteMessage rely
     * on.
     */
    private static InviteMessage message(String groupId, long time, InviteMesageStatus status) {
        InviteMessage msg = new InviteMessage();
        msg.setFrom("bob");
        msg.setGroupId(groupId);
        msg.setGroupName("name " + groupId);
        msg.setGroupInviter("inviter");
        msg.setReason("reason " + groupId);
        msg.setTime(time);
        msg.setStatus(status);
        return msg;
    }
}
