/*
 * Drives the login, home device pager, add-device, device-info and logout screens under
 * Robolectric. Device state is seeded with HttpUtils.deviceReport and bindDevice before a screen
 * loads, so the first load already sees it. Every action helper then runs the main looper, so
 * callbacks posted by the screens finish before any assertion. Pager pages are read only after the
 * pager is moved to them. Later screens are built from the intents that earlier screens started,
 * which carries extras such as dAppkey across.
 */
package com.altemex.karrobot.customer1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.model.UserInfo;
import com.altemex.karrobot.customer1.util.UserInfoUtils;
import com.altemex.unikar.karlibrary.okhttp.HttpUtils;
import com.altemex.unikar.karlibrary.util.SharedPreferencesHelper;
import com.hyphenate.chat.ChatServer;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    /**
     * Runs every task already queued on the main looper, so handlers and network callbacks posted
     * to it have run before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every click is followed by idle, so the screen's reaction is complete when the caller
     * asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Logs in through the login screen and waits for the chat login; returns the Home intent. */
    private static Intent login(LoginActivity login, String name) throws InterruptedException {
        ((EditText) login.findViewById(R.id.et_user_name)).setText(name);
        click(login, R.id.btn_login);
        // The chat login finishes off the main thread. The loop polls up to 100 times, 20 ms
        // apart, which is about 2 seconds, until the client reports this name as its current user.
        // The idle afterwards lets the reply posted back to the main thread start Home.
        for (int i = 0; i < 100 && !name.equals(EMClient.getInstance().getCurrentUser()); i++) {
            Thread.sleep(20);
        }
        idle();
        // Returns null when the login did not start an activity.
        return shadowOf(login).getNextStartedActivity();
    }

    private static HomeActivity home(String user, String... udids) {
        // The nickname is stored as the signed-in user's info before binding, so Home's first load
        // reads this user and the bound devices.
        UserInfo userInfo = new UserInfo();
        userInfo.setNickName(user);
        UserInfoUtils.setUserInfo(RuntimeEnvironment.getApplication(), userInfo);
        bind(user, udids);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /**
     * Binds each udid to the user through HttpUtils with a callback that does nothing. The test
     * depends only on the bindings existing by the time Home loads.
     */
    private static void bind(String user, String... udids) {
        for (String udid : udids) {
            HttpUtils.bindDevice(null, "", user, udid, new DeviceCallBack() {
                @Override
                public void onResponse(Object response, Object id) {
                }
            });
        }
    }

    private static MyDeviceFragment fragment(HomeActivity home) {
        // The device fragment is found by its container, fl_device.
        return (MyDeviceFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_device);
    }

    /** The page at pos, brought on screen so that the pager fills it. */
    private static View page(HomeActivity home, int pos) {
        MyDeviceFragment fragment = fragment(home);
        // setCurrentItem with smoothScroll false jumps without animation, and the idle then lets
        // the pager create the page before pageViews is read.
        fragment.viewPager.setCurrentItem(pos, false);
        idle();
        return fragment.pageViews.get(pos);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int image(View page, int id) {
        // getCreatedFromResId returns the resource id the drawable was loaded from, so the checks
        // compare it directly with R.drawable ids.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loginRefusesEmptyNameThenLogsInAndOpensHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty name shows the illegal-name toast and starts no activity.
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.illegal_user_name), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Logging in as "alice" starts Home, stores the nickname, creates the chat account and
        // makes it the current user.
        assertEquals(HomeActivity.class.getName(), login(login, "alice").getComponent().getClassName());
        assertEquals("alice", UserInfoUtils.getUserInfo(login).getNickName());
        assertTrue(ChatServer.hasAccount("alice"));
        assertEquals("alice", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void pagesShowNameStateAndBattery() {
        // The arguments are udid, nickname, a state number and a battery string, followed by three
        // nulls. Below, state 2 is expected to show as offline and state 1 as online.
        HttpUtils.deviceReport("dev-off-0001", "dev-off-0001", 2, "80%", null, null, null);
        HttpUtils.deviceReport("dev-chg-0002", null, 1, "-1%", null, null, null);
        HttpUtils.deviceReport("dev-lvl-0003", "Kiki", 1, "73%", null, null, null);
        HomeActivity home = home("bob", "dev-off-0001", "dev-chg-0002", "dev-lvl-0003");
        // Three bound devices plus the trailing add page make 4 pages.
        assertEquals(4, fragment(home).adapter.getCount());

        View offline = page(home, 0);
        // Without a usable nickname the name is "设备" plus the udid's last four characters, so
        // "dev-off-0001" gives "设备0001".
        assertEquals("设备0001", text(offline, R.id.tvDeviceName)); // nickname equal to the udid is no name
        assertEquals(R.drawable.icon_outline, image(offline, R.id.iv_status));
        assertEquals(R.drawable.icon_battery_off, image(offline, R.id.iv_battery));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.view_offline).getVisibility());

        View charging = page(home, 1);
        assertEquals("设备0002", text(charging, R.id.tvDeviceName));
        assertEquals(R.drawable.icon_online, image(charging, R.id.iv_status));
        // A battery of "-1%" is expected to show the charging drawable instead of a level.
        assertEquals(R.drawable.batterying, image(charging, R.id.iv_battery));
        assertEquals(View.GONE, charging.findViewById(R.id.view_offline).getVisibility());

        View level = page(home, 2);
        assertEquals("Kiki", text(level, R.id.tvDeviceName));
        // A battery of "73%" is expected to map to icon_battery7.
        assertEquals(R.drawable.icon_battery7, image(level, R.id.iv_battery));
        // device_icon_select1 is what an unselected device shows. After a selection, the chosen
        // device shows select2, as the next test checks.
        assertEquals(R.drawable.device_icon_select1, image(level, R.id.iv_select));

        View add = page(home, 3);
        assertEquals(home.getString(R.string.add_new_device_title), text(add, R.id.tvDeviceName));
        assertEquals(View.VISIBLE, add.findViewById(R.id.ivDeviceAdd).getVisibility());
    }

    @Test
    public void selectingMovesDeviceToFrontAndStoresIt() {
        HomeActivity home = home("carol", "sel-a-1111", "sel-b-2222");
        // Clicking rl_set on page 1 makes the second device the current one.
        page(home, 1).findViewById(R.id.rl_set).performClick();
        idle();
        MyDeviceFragment fragment = fragment(home);
        // The chosen device moves to index 0 of devInfoList, but myDeviceBean keeps the bind
        // order. That is why its appkey is read from getSet() at index 1.
        assertEquals("sel-b-2222", fragment.devInfoList.get(0).getUdid());
        assertEquals("sel-b-2222", SharedPreferencesHelper.getUdId(home));
        assertEquals(fragment.myDeviceBean.getSet().get(1).getdAppkey(), SharedPreferencesHelper.getDeviceAppkey(home));
        assertEquals(R.drawable.device_icon_select2, image(page(home, 0), R.id.iv_select));

        // 从其他页面返回后重新加载，当前设备仍在最前
        fragment.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        idle();
        // The reload after returning keeps the stored device in front and keeps the order of the
        // rest.
        assertEquals("sel-b-2222", fragment.devInfoList.get(0).getUdid());
        assertEquals("sel-a-1111", fragment.devInfoList.get(1).getUdid());
    }

    @Test
    public void addDeviceBindsItAndRefusesEmptyOrDuplicateId() {
        HomeActivity home = home("dave", "add-old-0001");
        // With one bound device, page 1 is the add page.
        page(home, 1).findViewById(R.id.ivDeviceAdd).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AddNewDeviceActivity.class.getName(), intent.getComponent().getClassName());

        // The activity is built from the started intent, so it receives whatever extras Home put
        // on it.
        AddNewDeviceActivity add = Robolectric.buildActivity(AddNewDeviceActivity.class, intent).setup().get();
        click(add, R.id.btn_bind);
        assertEquals("设备ID不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_udid)).setText("add-old-0001");
        click(add, R.id.btn_bind);
        // An id that is already bound is refused with a toast, and the screen stays open.
        assertEquals("该设备已绑定", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.et_udid)).setText("add-new-0002");
        click(add, R.id.btn_bind);
        // A new id binds, and the screen finishes with RESULT_OK.
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Delivering that result to Home reloads the pager to 3 pages: two devices plus the add
        // page.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(3, fragment(home).adapter.getCount());
        View added = page(home, 1);
        assertEquals("设备0002", text(added, R.id.tvDeviceName));
        // No report exists for the new device, and its battery is expected to show icon_battery10.
        assertEquals(R.drawable.icon_battery10, image(added, R.id.iv_battery));
    }

    @Test
    public void deviceInfoShowsTheDevicesStoredInfo() {
        // The last three fields carry the image version, the app version and the SD card text that
        // the info screen shows.
        HttpUtils.deviceReport("info-dev-7777", "Lulu", 1, "45%", "img-2.1", "app-3.4", "8G/16G");
        HomeActivity home = home("erin", "info-dev-7777");
        page(home, 0).findViewById(R.id.ivDevice).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping the device image opens the info screen with the device's appkey as the dAppkey
        // extra.
        assertEquals(fragment(home).myDeviceBean.getSet().get(0).getdAppkey(), intent.getStringExtra("dAppkey"));

        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
        idle();
        // The decor view serves as the root, so the text helper can find views in the activity's
        // window.
        View root = info.getWindow().getDecorView();
        assertEquals("名称：Lulu", text(root, R.id.tv_info_name));
        assertEquals("设备ID：info-dev-7777", text(root, R.id.tv_info_udid));
        // State 1 is expected to read as 在线.
        assertEquals("状态：在线", text(root, R.id.tv_info_online));
        assertEquals("电量：45%", text(root, R.id.tv_info_battery));
        assertEquals("固件版本：img-2.1", text(root, R.id.tv_info_img_ver));
        assertEquals("应用版本：app-3.4", text(root, R.id.tv_info_app_ver));
        assertEquals("SD卡：8G/16G", text(root, R.id.tv_info_sdcard));
    }

    @Test
    public void logoutClearsUserAndDeviceAndShowsLastName() throws Exception {
        // A real login supplies the intent that Home is built with here.
        Intent intent = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "frank");
        bind("frank", "out-dev-1234");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        // Selecting the device stores a udid, so the check after logout shows that it was cleared.
        page(home, 0).findViewById(R.id.rl_set).performClick();
        idle();
        click(home, R.id.btn_logout);

        // Logout clears the nickname and the stored udid, opens the login screen and pre-fills the
        // last user name.
        assertNull(UserInfoUtils.getUserInfo(home).getNickName());
        assertEquals("", SharedPreferencesHelper.getUdId(home));
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals("frank", ((EditText) login.findViewById(R.id.et_user_name)).getText().toString());
    }
}
