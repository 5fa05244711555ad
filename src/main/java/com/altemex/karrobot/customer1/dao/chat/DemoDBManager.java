/*
 * Stores and reads invite and notification rows in the SQLite table new_friends_msgs, using a
 * helper taken from the application context. One manager is created when the class loads and
 * getInstance hands it out, building a new one only if closeDB has cleared the static reference.
 * Each operation is synchronized on the manager, gets a readable or writable database from the
 * helper, and does nothing when that database is not open. saveMessage inserts a row and returns
 * its rowid, and getMessagesList rebuilds InviteMessage objects from every row, newest first. The
 * two package-level unread methods count rows whose unreadMsgCount is 0 and set that column to 1
 * on every row.
 */
package com.altemex.karrobot.customer1.dao.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altemex.karrobot.customer1.application.KarApplication;
import com.altemex.karrobot.customer1.model.InviteMessage;
import com.altemex.karrobot.customer1.model.InviteMessage.InviteMesageStatus;

import java.util.ArrayList;
import java.util.List;

public class DemoDBManager {
	/**
	 * Created when the class loads; closeDB sets it to null, so the next getInstance call builds a
	 * fresh manager and helper.
	 */
	static private DemoDBManager dbMgr = new DemoDBManager();
	private DbOpenHelper dbHelper;
	
	private DemoDBManager(){
		// KarApplication must already exist, because the helper is built from its application
		// context.
		dbHelper = DbOpenHelper.getInstance(KarApplication.getInstance().getApplicationContext());
	}
	
	/**
	 * Synchronized on the class, so two threads calling this after closeDB cannot both see null
	 * and build two managers.
	 */
	synchronized static public DemoDBManager getInstance(){
		if(dbMgr == null){
			dbMgr = new DemoDBManager();
		}
		return dbMgr;
		
	}
	/**
	 * save message
	 * 
	 * @param msg
	 * @return return the saved msg's id or -1 if failure
	 */
	public synchronized Integer saveMessage(InviteMessage msg){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Stays -1 when the database is not open or the rowid query returns no row.
		int id = -1;
		if (db.isOpen()) {
			
			ContentValues values = new ContentValues();
			
			values.put("username", msg.getFrom());
			values.put("groupid", msg.getGroupId());
			values.put("groupname", msg.getGroupName());
			values.put("reason", msg.getReason());
			values.put("time", msg.getTime());
			// The enum ordinal is stored, so reordering the InviteMesageStatus constants would
			// change the meaning of rows already saved; getMessagesList maps the number back by
			// comparing it with each ordinal.
			values.put("status", msg.getStatus().ordinal());
			values.put("groupinviter",msg.getGroupInviter());
			// The message's isRead value goes into the unreadMsgCount column, the same column the
			// unread methods test for 0 and set to 1.
			values.put("unreadMsgCount", msg.getIsRead());
			db.insert("new_friends_msgs", null, values);
			
			// last_insert_rowid() gives the rowid of this connection's latest insert, repeated on
			// each row of the table, so only the first row is read; it must run right after the
			// insert above.
			Cursor cursor = db.rawQuery("select last_insert_rowid() from new_friends_msgs",null);
			if(cursor.moveToFirst()){
				id = cursor.getInt(0);
			}
			
			cursor.close();
			
		}
		return id;
	}
	
	/**
	 * update message
	 * @param id
	 * @param values
	 */
	public synchronized void updateMessage(int id ,ContentValues values){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Matches the table's id column, so the id returned by saveMessage can be passed here;
			// columns not in values keep their stored contents, and an id with no row updates
			// nothing.
			db.update("new_friends_msgs", values, "id = ?",
					new String[] { String.valueOf(id) });
		}
	}
	
	/**
	 * get messages
	 */
	public synchronized List<InviteMessage> getMessagesList(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		if (db.isOpen()) {
			// Sorting by time descending puts the newest entries first in the returned list, which
			// is empty when the table is.
			Cursor cursor = db.rawQuery("select * from new_friends_msgs order by time desc", null);
			while(cursor.moveToNext()){
				InviteMessage msg = new InviteMessage();
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String from = cursor.getString(cursor.getColumnIndex("username"));
				String groupid = cursor.getString(cursor.getColumnIndex("groupid"));
				String groupname = cursor.getString(cursor.getColumnIndex("groupname"));
				String reason = cursor.getString(cursor.getColumnIndex("reason"));
				long time = cursor.getLong(cursor.getColumnIndex("time"));
				int status = cursor.getInt(cursor
						.getColumnIndex("status"));
				
				String groupinviter = cursor.getString(cursor.getColumnIndex("groupinviter"));
				int unReadMsgCount = cursor.getInt(cursor.getColumnIndex("unreadMsgCount"));
				msg.setId(id);
				msg.setFrom(from);
				msg.setGroupId(groupid);
				msg.setGroupName(groupname);
				msg.setReason(reason);
				msg.setTime(time);
				msg.setGroupInviter(groupinviter);
				msg.setIsRead(unReadMsgCount);
				
				// The stored integer is compared with each constant's ordinal in turn; a number
				// that matches none leaves setStatus uncalled for that message.
				if (status == InviteMesageStatus.BEINVITEED.ordinal())
					msg.setStatus(InviteMesageStatus.BEINVITEED);
				else if (status == InviteMesageStatus.BEAGREED.ordinal())
					msg.setStatus(InviteMesageStatus.BEAGREED);
				else if (status == InviteMesageStatus.BEREFUSED.ordinal())
					msg.setStatus(InviteMesageStatus.BEREFUSED);
				else if (status == InviteMesageStatus.AGREED.ordinal())
					msg.setStatus(InviteMesageStatus.AGREED);
				else if (status == InviteMesageStatus.REFUSED.ordinal())
					msg.setStatus(InviteMesageStatus.REFUSED);
				else if (status == InviteMesageStatus.BEAPPLYED.ordinal())
					msg.setStatus(InviteMesageStatus.BEAPPLYED);
				else if (status == InviteMesageStatus.GROUPINVITATION.ordinal())
					msg.setStatus(InviteMesageStatus.GROUPINVITATION);
				else if (status == InviteMesageStatus.GROUPINVITATION_ACCEPTED.ordinal())
					msg.setStatus(InviteMesageStatus.GROUPINVITATION_ACCEPTED);
				else if (status == InviteMesageStatus.GROUPINVITATION_DECLINED.ordinal())
					msg.setStatus(InviteMesageStatus.GROUPINVITATION_DECLINED);
				msgs.add(msg);
			}
			cursor.close();
		}
		return msgs;
		
	}	

	/**
	 * delete message 按groupid和群邀请人删除
	 * @param groupId
	 * @param groupinviter
	 */
	public synchronized void deleteMessage(String groupId,String groupinviter){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			// A row is removed only when both its group id and its inviter match, so rows for the
			// same group from another inviter stay.
			db.delete("new_friends_msgs", "groupid = ? and groupinviter = ?", new String[]{groupId,groupinviter});
		}
	}
	
	
	/**
	 * Counts rows whose unreadMsgCount is 0; for an empty result moveToFirst fails and 0 is
	 * returned, otherwise getCount gives the full number of matching rows, for example 3 for three
	 * such rows.
	 */
	synchronized int getUnreadNotifyCount(){
		int count = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.rawQuery("select * from new_friends_msgs where unreadMsgCount = 0", null);
			if(cursor.moveToFirst()){
				count = cursor.getCount();
			}
			cursor.close();
		}
		return count;
	}
	
	/**
	 * The null where clause updates every row to 1, so getUnreadNotifyCount returns 0 until a new
	 * row with 0 is saved.
	 */
	synchronized void setUnreadNotifyCount(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			ContentValues values = new ContentValues();
			values.put("unreadMsgCount", 1);
			db.update("new_friends_msgs", values, null, null);
		}
	}
	
	/**
	 * Closes the helper's database and drops the shared reference; the next getInstance call
	 * creates a new manager.
	 */
	public synchronized void closeDB(){
		if(dbHelper != null){
			dbHelper.closeDB();
		}
		dbMgr = null;
	}
}
