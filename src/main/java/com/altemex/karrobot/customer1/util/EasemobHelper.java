/*
 * Wraps the Hyphenate chat client for the app. A single lazily created instance configures the
 * SDK, creates and logs in chat accounts, turns group invitations and join requests into stored
 * invite records, and resets the session on logout. initEasemob must run first, because it stores
 * appContext and registers the group listener that the other flows depend on. Group events go from
 * MyGroupChangeListener to HttpUtils.searchUserInfo, which reports back to okCallBack. okCallBack
 * fills in the sender's avatar and nickname, then notifyNewInviteMessage saves the record, and
 * sendTextMessage posts a notice and calls the InviteCallBack refresh.
 */
package com.altemex.karrobot.customer1.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.NetUtils;
import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.dao.chat.DemoDBManager;
import com.altemex.karrobot.customer1.dao.chat.InviteMessgeDao;
import com.altemex.karrobot.customer1.model.InviteMessage;
import com.altemex.karrobot.customer1.model.UserInfo;
import com.altemex.karrobot.customer1.model.UserInfoBean;
import com.altemex.karrobot.customer1.ui.LoginActivity;
import com.altemex.unikar.karlibrary.okhttp.HttpUtils;
import com.altemex.unikar.karlibrary.okhttp.OkHttpUtils;
import com.altemex.unikar.karlibrary.util.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class EasemobHelper {
    /**
     * Created on the first getInstance call; the method is synchronized, so concurrent first calls
     * still produce one instance.
     */
    private static EasemobHelper instance = null;
    /**
     * Assigned in initEasemob before the group listener is registered, so the listener's callbacks
     * and okCallBack see it set.
     */
    private Context appContext;

    /**
     * Optional hook that sendTextMessage calls after each notice; when it is null, nothing is
     * refreshed.
     */
    private InviteCallBack mInviteCallBack;
    private EasemobHelper() {

    }

    public static synchronized EasemobHelper getInstance() {
        if (instance == null) {
            instance = new EasemobHelper();
        }
        return instance;
    }

    public InviteCallBack getmInviteCallBack() {
        return mInviteCallBack;
    }

    public void setmInviteCallBack(InviteCallBack mInviteCallBack) {
        this.mInviteCallBack = mInviteCallBack;
    }

    /**
     * 初始化环信
     */
    public void initEasemob(Context context) {
        // The stored context is used later for the invite DAO, the user-info HTTP lookup and
        // string resources, so it outlives this call.
        appContext = context;
        EMOptions options = new EMOptions();
        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        // Group invitations are not auto-accepted, so they reach onInvitationReceived in
        // MyGroupChangeListener instead.
        options.setAutoAcceptGroupInvitation(false);
        options.setAutoLogin(true);
        options.setSortMessageByServerTime(true);
        options.isAutoAcceptGroupInvitation();
        // Debug mode is only set when EaseUI init reports success.
        if (EaseUI.getInstance().init(context, options)) {
             EMClient.getInstance().setDebugMode(false);
        }

        MyGroupChangeListener listener = new MyGroupChangeListener();
        EMClient.getInstance().groupManager().addGroupChangeListener(listener);
    }

    /**
     * Sends the group notice as a text message to "admin" and refreshes the invite list.
     */
    protected void sendTextMessage(String multicastName,
                                        String groupId, String from, String groupName) {
        // make sure have receiver
        EMMessage message = EMMessage.createTxtSendMessage(multicastName,
                "admin");
        // If no message could be created, nothing is sent and no refresh happens.
        if (message == null) {
            return;
        }
        // set message extension
        message.setChatType(EMMessage.ChatType.Chat);
        // On the okCallBack path, applyId is the sender's id and applyName receives
        // msg.getGroupName(), which okCallBack has already replaced with the sender's nickname.
        message.setAttribute("groupId", groupId);
        message.setAttribute("applyId", from);
        message.setAttribute("applyName", groupName);
        EMClient.getInstance().chatManager().sendMessage(message);
        // No status callback is set on the message, so refresh runs right after sendMessage is
        // called, whatever the delivery outcome.
        if (mInviteCallBack != null) {
            mInviteCallBack.refresh();
        }
    }

    /**
     * Deletes any stored record matching this group id and groupInviter value, then saves the new
     * one. When called from okCallBack, groupInviter already holds the sender's avatar URL, so the
     * delete matches on that value. A null message is dropped without a notice.
     */
    private void notifyNewInviteMessage(String multicastName, InviteMessage msg, String groupId) {
        if (msg == null) {
            return;
        }
        InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(appContext);
        inviteMessgeDao.deleteMessage(groupId, msg.getGroupInviter());
        inviteMessgeDao.saveMessage(msg);
        Log.e("help ", "receive invitation to join the group：" + msg.getGroupId());
        sendTextMessage(multicastName, groupId, msg.getFrom(), msg.getGroupName());
    }

    /**
     * 注册
     */
    public void registEasemobAccount(final Context context, final String userName) {
        // Runs on a new thread because createAccount blocks. context must be an Activity, since
        // results are posted back with runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The password is derived from the user name with Utils.string2md5.
                    // loginEasemobAccount derives it the same way, so the two must stay in step
                    // for login to succeed.
                    String pwd = Utils.string2md5(userName);
                    EMClient.getInstance().createAccount(userName, pwd);//同步方法
                    // Login runs on this thread after creation; the catch below also logs in, so
                    // an account that already exists (203) is still signed in.
                    loginEasemobAccount(context, userName);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            if (((Activity) context).isFinishing()) {
                                return;
                            }
                        }
                    });
                } catch (final HyphenateException e) {
                    loginEasemobAccount(context, userName);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            if (((Activity) context).isFinishing()) {
                                return;
                            }
                            // Only codes 2, 202 and 205 show a toast, each with its matching
                            // string resource. 203 and any other code show nothing.
                            int errorCode = e.getErrorCode();
                            if (errorCode == 2) {
                                Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 203) {
                                // user already exists: nothing to show
                            } else if (errorCode == 202) {
                                Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.registration_failed_without_permission), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 205) {
                                Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.illegal_user_name), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * 登录
     */
    private void loginEasemobAccount(final Context context, final String userName) {
        // Ends any current session and closes the local chat database before logging in. A failure
        // there is only logged, and login continues.
        try {
            EMClient.getInstance().logout(true);
            DemoDBManager.getInstance().closeDB();
        } catch (Exception e) {
            Log.e("loginEasemobAccount", "退出环信发送错误");
        }
        String pwd = Utils.string2md5(userName);
        // login returns before the outcome is known; the result arrives later in the EMCallBack
        // methods.
        EMClient.getInstance().login(userName, pwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                // 重新获取群组
                try {
                    // If the server group fetch fails, the error is logged, and the local groups
                    // and conversations below are still loaded.
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    Log.e("loginEasemobAccount", "获取环信群组错误");
                }
                // ** manually load all local groups and
                // conversations
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.e("loginEasemobAccount", "登录环信成功");
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.e("loginEasemobAccount", "登录环信中");
            }

            @Override
            public void onError(final int code, final String message) {
                // message may be null. String concatenation then appends the text null to the
                // Login_failed toast.
                if (message != null) {
                    Log.e("loginEasemobAccount", message);
                } else {
                    Log.e("loginEasemobAccount", "登录环信发送错误");
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        if (((Activity) context).isFinishing()) {
                            return;
                        }
                        Toast.makeText(context, context.getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Blanks the flush token, sets its timestamp to 0, saves an empty UserInfo and clears the
     * udid, then opens LoginActivity as a fresh task and finishes the caller. It does not log out
     * of the chat client itself.
     */
    public void logout(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("karrobot_shared", 0);
        // Each edit is committed separately; commit writes synchronously, so there are two disk
        // writes.
        prefs.edit().putString("flushToken", "").commit();
        prefs.edit().putLong("flushToken_timestamp", 0).commit();
        UserInfoUtils.setUserInfo(context, new UserInfo());
        SharedPreferencesUtils.setUserUdid(context, "");
        Intent intent = new Intent(context, LoginActivity.class);
        // setFlags replaces any existing flags, and the next two lines add to them. CLEAR_TASK
        // only takes effect together with NEW_TASK, which is added below.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        ((Activity) context).finish();
    }

    /**
     * Performs the same reset as logout(Context) and adds the show_user_name extra. It does not
     * call finish on the caller, though CLEAR_TASK with NEW_TASK still clears the old task.
     */
    public void logout(Context context, boolean showUserName) {
        SharedPreferences prefs = context.getSharedPreferences("karrobot_shared", 0);
        prefs.edit().putString("flushToken", "").commit();
        prefs.edit().putLong("flushToken_timestamp", 0).commit();
        UserInfoUtils.setUserInfo(context, new UserInfo());
        SharedPreferencesUtils.setUserUdid(context, "");
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("show_user_name", showUserName);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Connection listener that holds an Activity context. initEasemob does not register it, so it
     * only receives events once some caller adds it to the client.
     */
    public class MyConnectionListener implements EMConnectionListener {
        private Context mContext;

        public MyConnectionListener(Context context) {
            mContext = context;
        }

        /**
         * 链接成功
         */
        public void onConnected() {
        }

        /**
         * 链接失败
         */
        public void onDisconnected(final int error) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                // Runs on the UI thread because it shows toasts and starts LoginActivity through
                // logout(Context), which also needs mContext to be an Activity.
                public void run() {
                    // 207: account removed, 206: logged in on another device
                    if (error == 207) {
                        Toaster.showShortToast(mContext, "你的账号已经被移除");
                        logout(mContext);
                    } else if (error == 206) {
                        Toaster.showShortToast(mContext, "你的账号已经在其他设备上登录");
                        Log.e("logout", "你的账号已经在其他设备上登录");
                        logout(mContext);
                    } else {
                        // Any other error only calls NetUtils.hasNetwork, and nothing on screen
                        // changes.
                        NetUtils.hasNetwork(mContext);
                    }
                }
            });
        }
    }

    /**
     * Lets a screen refresh its invite list after sendTextMessage posts a notice.
     */
    public interface InviteCallBack {
        void refresh();
    }

    /**
     * Receives group events from EMClient. Invitations and join requests become invite records
     * through a user lookup, and the other events are only logged.
     */
    class MyGroupChangeListener implements EMGroupChangeListener {
        @Override
        public void onInvitationReceived(final String groupId, String groupName, final String inviter,
                                         String reason) {
            // When the event carries no group name, the name is fetched from the server. A null
            // group drops the event, while an exception keeps the empty name and carries on.
            if (TextUtils.isEmpty(groupName)) {
                try {
                    EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    if (group == null) {
                        return;
                    }
                    groupName = group.getGroupName();
                } catch (Exception e) {

                }
            }

            // inviter is stored as both groupInviter and from. okCallBack later overwrites
            // groupInviter with the avatar URL.
            InviteMessage inviteMsg = new InviteMessage();
            inviteMsg.setGroupId(groupId);
            inviteMsg.setGroupName(groupName);
            inviteMsg.setGroupInviter(inviter);
            inviteMsg.setFrom(inviter);
            inviteMsg.setStatus(InviteMessage.InviteMesageStatus.GROUPINVITATION);
            // okCallBack treats its json argument as the looked-up user info and its result
            // argument as this serialized InviteMessage. The status set here therefore chooses the
            // notice wording there.
            HttpUtils.searchUserInfo(appContext, JsonParseUtil.object2Json(inviteMsg), inviter, okCallBack);
        }

        @Override
        public void onInvitationAccepted(String groupId, String invitee, String reason) {
            // your invitation was accept
            Log.e("onInvitationAccepted ", "user accept your invitation the group：" + groupId);
        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {
            // your invitation is declined
            Log.e("onInvitationDeclined ", "user declined your invitation the group：" + groupId);
        }

        @Override
        public void onUserRemoved(String groupId, String groupName) {
            // you're removed from a group
            Log.e("onUserRemoved ", "receive invitation to join the group：" + groupId);
        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {
            // group is dismissed
            Log.e("onGroupDestroyed ", "receive invitation to join the group：" + groupId);
        }

        @Override
        public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
            // receive a group request join, this message only the administrators can see
            if (TextUtils.isEmpty(groupName)) {
                try {
                    // The same lookup as for invitations: a null group drops the request, and an
                    // exception keeps the empty name.
                    EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    if (group == null) {
                        return;
                    }
                    groupName = group.getGroupName();
                } catch (Exception e) {

                }
            }
            InviteMessage inviteMsg = new InviteMessage();
            inviteMsg.setGroupId(groupId);
            inviteMsg.setGroupName(groupName);
            inviteMsg.setFrom(applyer);
            // The BEAPPLYED status makes okCallBack use the applied-to-join wording.
            inviteMsg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
            HttpUtils.searchUserInfo(appContext, JsonParseUtil.object2Json(inviteMsg), applyer, okCallBack);
        }

        @Override
        public void onApplicationAccept(String groupId, String groupName, String accepter) {
            // your request join to group group is approved
            Log.e("onApplicationAccept ", appContext.getString(R.string.Agreed_to_your_group_chat_application) + " the group：" + groupId);
        }

        @Override
        public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
            // your request join group is declined
            Log.e("onApplicationDeclined ", "your application was declined the group：" + groupId);
        }

        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
            // automatically join the group after receiving the invitation to join the group
            Log.e("AutoInvitationFrom", "receive invitation to join the group：" + groupId);
        }
    }

    /**
     * Created as a field initializer when the instance is constructed, so it exists before
     * initEasemob registers the listener that uses it.
     */
    private OkHttpUtils.OkCallBack okCallBack = new OkHttpUtils.OkCallBack() {

        @Override
        public void onResponse(Object json, Object result) {
            UserInfoBean bean = JsonParseUtil.json2Object(json.toString(), UserInfoBean.class);
            // Proceeds only when the lookup returns at least one user; the first entry supplies
            // the avatar and nickname.
            if (bean != null && bean.getUserInfo() != null && bean.getUserInfo().size() > 0) {
                InviteMessage msg = JsonParseUtil.json2Object(result.toString(), InviteMessage.class);
                // If the echoed message cannot be parsed, a blank InviteMessage is used instead of
                // dropping the event.
                if (msg == null) {
                    msg = new InviteMessage();
                }
                msg.setGroupInviter(bean.getUserInfo().get(0).getAvatarURL());
                msg.setTime(System.currentTimeMillis());
                msg.setIsRead(0);
                // The group name is kept before it is overwritten with the nickname, so the notice
                // can still name the group. For example, nickname X and group Study give
                // X邀请你加入群组"Study" for an invitation.
                String names = msg.getGroupName();
                msg.setGroupName(bean.getUserInfo().get(0).getNickName());
                String multicastName = "";
                // Any status other than GROUPINVITATION gets the join-request wording.
                if (msg.getStatus() == InviteMessage.InviteMesageStatus.GROUPINVITATION) {
                    // you were invited to join a group
                    multicastName = bean.getUserInfo().get(0).getNickName() + "邀请你加入群组\"" + names + "\"";
                    msg.setReason("邀请你加入群组：" + names);
                } else {
                    // receive a group request join, this message only the administrators can see
                    multicastName = bean.getUserInfo().get(0).getNickName() + "申请加入群组\"" + names + "\"";
                    msg.setReason("申请加入群组：" + names);
                }
                notifyNewInviteMessage(multicastName, msg, msg.getGroupId());
            }
        }

        // A failed lookup is ignored, so the invite is neither stored nor announced.
        @Override
        public void onError(Call call, Response response, Exception e, Object id) {

        }

        @Override
        public void onBefore(Request request, Object id) {
        }

        @Override
        public void onAfter(Object id) {

        }

    };

}
