/*
 * Robolectric tests of the group screen and the chat events. Each test logs in through the real
 * login screen, then sets up accounts, groups and devices through ChatServer and HttpUtils. It
 * then drives HomeActivity or GroupDetailActivity and checks section counts, dialogs, stored
 * invite messages, notices sent to the admin account, and logout. The helpers build section and
 * tile views from the adapters, and idle() runs the main looper after each action so posted
 * callbacks finish before the assertions.
 */
package com.altemex.karrobot.customer1;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altemex.karrobot.customer1.dao.chat.DemoDBManager;
import com.altemex.karrobot.customer1.model.InviteMessage;
import com.altemex.karrobot.customer1.ui.HomeActivity;
import com.altemex.karrobot.customer1.ui.LoginActivity;
import com.altemex.karrobot.customer1.ui.chat.GroupDetailActivity;
import com.altemex.unikar.karlibrary.okhttp.HttpUtils;
import com.altemex.unikar.karlibrary.okhttp.OkHttpUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hyphenate.chat.ChatServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group screen and the chat events (invitations, join requests, disconnection).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void groupScreenShowsSectionsAndChangesMembersAndDevices() throws Exception {
        logIn("alice");
        ChatServer.createAccount("bob", "pwd");
        ChatServer.createAccount("carol", "pwd");
        // Two devices are bound to alice. Only robot-0002 reports a name, Kiki, and only
        // robot-0001 joins the group, so the group starts with one device.
        HttpUtils.bindDevice(RuntimeEnvironment.getApplication(), null, "alice", "robot-0001", IGNORE);
        HttpUtils.bindDevice(RuntimeEnvironment.getApplication(), null, "alice", "robot-0002", IGNORE);
        HttpUtils.deviceReport("robot-0002", "Kiki", 1, "80%", null, null, null);
        // Creator bob plus alice are the two members counted below.
        String groupId = ChatServer.createGroup("bob", "family", "alice", "robot-0001");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The group button starts GroupDetailActivity, and that intent is used to build the
        // screen.
        home.findViewById(R.id.btn_group).performClick();
        GroupDetailActivity group = Robolectric.buildActivity(GroupDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("(2人)", count(group, 0));
        // Two member tiles, plus a last tile that opens the invite dialog.
        assertEquals(3, tiles(group, 0).getCount());
        assertEquals("(1台)", count(group, 1));
        // robot-0001 has no reported name and shows as 设备0001.
        assertEquals("设备0001", ((TextView) tile(group, 1, 0).findViewById(R.id.name)).getText().toString());

        // fromEnd 1 clicks the member section's last tile, which opens an invite dialog with a
        // text field.
        clickTile(group, 0, 1);
        AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(invite).getView()).setText("carol");
        invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("(3人)", count(group, 0));

        // The second-to-last device tile opens a list whose first item is Kiki, robot-0002's
        // reported name. Picking it adds that device.
        clickTile(group, 1, 2);
        assertEquals("Kiki", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("(2台)", count(group, 1));

        // The last device tile opens a list whose first item removes robot-0001, as the member
        // list below shows.
        clickTile(group, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("(1台)", count(group, 1));
        // Devices are group members too, so the server's list holds the added robot and no longer
        // the removed one.
        assertEquals(Arrays.asList("bob", "alice", "carol", "robot-0002"),
                EMClient.getInstance().groupManager().getGroupFromServer(groupId).getMembers());

        section(group, 0).findViewById(R.id.rl_qrcode).performClick();
        // The QR dialog's view is an ImageView. Its pixels are fed to ZXing, which must decode
        // them back to the group ID.
        ImageView qr = (ImageView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        assertEquals(groupId, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void memberGridShowsAllTilesWithoutScrolling() throws Exception {
        logIn("alice");
        String groupId = ChatServer.createGroup("dora", "family", "alice", "erin", "fred");
        GroupDetailActivity group = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent().putExtra("groupId", groupId)).setup().get();
        idle();
        GridView grid = (GridView) ((ListView) group.findViewById(R.id.lv_group_detail)).getChildAt(0)
                .findViewById(R.id.gv_member);
        // Four members plus the invite tile make five, and all five are laid out as children.
        assertEquals(5, grid.getChildCount());
        // The grid has nothing left to scroll down to, so its whole content is shown.
        assertFalse(grid.canScrollVertically(1));
    }

    @Test
    public void invitationAndJoinRequestAreStoredNoticedToAdminAndCountedOnHome() throws Exception {
        logIn("alice");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Button groupButton = (Button) home.findViewById(R.id.btn_group);
        ChatServer.createAccount("bob", "pwd");
        ChatServer.createAccount("carol", "pwd");
        // bob invites alice to club, and carol asks to join mine, which alice owns: two pending
        // items.
        String club = ChatServer.createGroup("bob", "club");
        ChatServer.inviteUser("bob", club, "alice", "come");
        String mine = ChatServer.createGroup("alice", "mine");
        ChatServer.applyJoinToGroup("carol", mine, "let me in");
        idle();
        assertEquals("群组(2)", groupButton.getText().toString());
        // No account was created for ghost, and the count stays 2, so this invitation is neither
        // counted nor stored.
        ChatServer.inviteUser("ghost", ChatServer.createGroup("ghost", "haunt"), "alice", "boo");
        idle();
        assertEquals("群组(2)", groupButton.getText().toString());
        // Opening the group screen clears the count from the button label.
        groupButton.performClick();
        assertEquals("群组", groupButton.getText().toString());
        assertEquals(GroupDetailActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        List<InviteMessage> stored = DemoDBManager.getInstance().getMessagesList();
        // Only the two events from created accounts are kept.
        assertEquals(2, stored.size());
        for (InviteMessage msg : stored) {
            if (msg.getStatus() == InviteMessage.InviteMesageStatus.GROUPINVITATION) {
                assertEquals(club, msg.getGroupId());
                assertEquals("bob", msg.getGroupName());
                assertEquals("邀请你加入群组：club", msg.getReason());
            } else {
                assertEquals(InviteMessage.InviteMesageStatus.BEAPPLYED, msg.getStatus());
                assertEquals("carol", msg.getFrom());
                assertEquals("申请加入群组：mine", msg.getReason());
            }
        }
        // Each event is also sent to the admin account as a message, in order. The invitation
        // carries the group ID as an attribute.
        List<EMMessage> notices = ChatServer.getMessages("admin");
        assertEquals("bob邀请你加入群组\"club\"", notices.get(0).getBody().getMessage());
        assertEquals(club, notices.get(0).getStringAttribute("groupId", null));
        assertEquals("carol申请加入群组\"mine\"", notices.get(1).getBody().getMessage());
    }

    @Test
    public void loginElsewhereLogsOutButNetworkLossDoesNot() throws Exception {
        logIn("alice");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Code 2 must leave alice logged in, so no activity starts.
        ChatServer.disconnect("alice", 2);
        idle();
        assertNull(shadowOf(home).getNextStartedActivity());

        // Code 206 sends alice to the login screen, closes home and shows a toast.
        ChatServer.disconnect("alice", 206);
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("你的账号已经在其他设备上登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Types the name into LoginActivity and clicks login, waits for the login to finish on the
     * helper thread, then runs the main looper.
     */
    private static void logIn(String name) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(name);
        login.findViewById(R.id.btn_login).performClick();
        // registration and login run on the helper's own thread
        for (int i = 0; i < 500 && !name.equals(EMClient.getInstance().getCurrentUser()); i++) {
            Thread.sleep(10);
        }
        idle();
        // Discards the screen that login started, so a later getNextStartedActivity call does not
        // return it.
        shadowOf(login).getNextStartedActivity();
    }

    private static void idle() {
        // Runs every task queued on the main looper so far, including callbacks posted from other
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View section(GroupDetailActivity group, int position) {
        ListView list = (ListView) group.findViewById(R.id.lv_group_detail);
        // Builds a fresh view from the adapter instead of reading the on-screen one, so it
        // reflects the data at call time.
        return list.getAdapter().getView(position, null, list);
    }

    private static String count(GroupDetailActivity group, int section) {
        return ((TextView) section(group, section).findViewById(R.id.num)).getText().toString();
    }

    private static GridView tiles(GroupDetailActivity group, int section) {
        return (GridView) section(group, section).findViewById(R.id.gv_member);
    }

    private static View tile(GroupDetailActivity group, int section, int position) {
        GridView grid = tiles(group, section);
        return grid.getAdapter().getView(position, null, grid);
    }

    private static void clickTile(GroupDetailActivity group, int section, int fromEnd) {
        // With 3 tiles, fromEnd 1 gives index 2, the last tile, and fromEnd 2 gives the one before
        // it.
        int last = tiles(group, section).getAdapter().getCount();
        tile(group, section, last - fromEnd).findViewById(R.id.rl_info).performClick();
    }

    /**
     * An HTTP callback that ignores every result, passed to the bindDevice calls above.
     */
    private static final OkHttpUtils.OkCallBack IGNORE = new OkHttpUtils.OkCallBack() {
        @Override
        public void onError(Call call, Response response, Exception e, Object id) {
        }

        @Override
        public void onResponse(Object response, Object id) {
        }

        @Override
        public void onBefore(Request request, Object id) {
        }

        @Override
        public void onAfter(Object id) {
        }
    };
}
