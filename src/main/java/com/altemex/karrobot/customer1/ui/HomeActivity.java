/*
 * The main screen after login. onCreate attaches MyDeviceFragment, reusing one the fragment
 * manager has restored, wires the three buttons, and registers this activity with Easemob as a
 * connection listener and as EasemobHelper's invite callback. onDestroy undoes both registrations.
 * refresh is the invite-callback method; it redraws the unread badge on the group button and also
 * runs on every resume. updateDeviceStatus takes the fragment's device list, fetches status for
 * those udids, writes the results back into the fragment and redraws its adapter.
 */
package com.altemex.karrobot.customer1.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.dao.chat.InviteMessgeDao;
import com.altemex.karrobot.customer1.model.DeviceBasicInfo;
import com.altemex.karrobot.customer1.model.DeviceInfoBean;
import com.altemex.karrobot.customer1.model.DeviceStatusBean;
import com.altemex.karrobot.customer1.ui.chat.GroupDetailActivity;
import com.altemex.karrobot.customer1.util.EasemobHelper;
import com.altemex.karrobot.customer1.util.JsonParseUtil;
import com.altemex.karrobot.customer1.util.Toaster;
import com.altemex.unikar.karlibrary.okhttp.HttpUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页：我的设备、声音、群组（带未读邀请数）、退出登录
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, EasemobHelper.InviteCallBack {
    private MyDeviceFragment myDeviceFragment;
    private EasemobHelper.MyConnectionListener connectionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_home);
        myDeviceFragment = (MyDeviceFragment) getSupportFragmentManager().findFragmentById(R.id.fl_device);
        // After a configuration change the fragment manager has already restored the fragment, so
        // adding another would stack a second copy in fl_device.
        if (myDeviceFragment == null) {
            myDeviceFragment = new MyDeviceFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_device, myDeviceFragment).commit();
        }
        findViewById(R.id.btn_tts).setOnClickListener(this);
        findViewById(R.id.btn_group).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        // An inner-class instance of the helper singleton, built with this activity.
        connectionListener = EasemobHelper.getInstance().new MyConnectionListener(this);
        EMClient.getInstance().addConnectionListener(connectionListener);
        EasemobHelper.getInstance().setmInviteCallBack(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onDestroy() {
        EMClient.getInstance().removeConnectionListener(connectionListener);
        // The callback is cleared only if it still points here, so a newer HomeActivity that has
        // already registered itself keeps its callback.
        if (EasemobHelper.getInstance().getmInviteCallBack() == this) {
            EasemobHelper.getInstance().setmInviteCallBack(null);
        }
        super.onDestroy();
    }

    /**
     * 群组按钮显示未读的邀请通知数
     */
    @Override
    public void refresh() {
        // Example: 3 unread notices give the group label followed by "(3)"; 0 gives the bare
        // label.
        int unread = new InviteMessgeDao(this).getUnreadNotifyCount();
        ((Button) findViewById(R.id.btn_group)).setText(getString(R.string.device_group)
                + (unread > 0 ? "(" + unread + ")" : ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tts:
                startActivity(new Intent(this, TtsChangeActivity.class));
                rightToLeft();
                break;
            case R.id.btn_group:
                // Every notice is marked read first, so the refresh right after clears the badge.
                new InviteMessgeDao(this).setUnreadNotifyCount();
                refresh();
                List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
                if (groups == null || groups.isEmpty()) {
                    Toaster.showShortToast(this, getString(R.string.device_no_group));
                    return;
                }
                Intent intent = new Intent(this, GroupDetailActivity.class);
                // Only the first group returned is opened.
                intent.putExtra("groupId", groups.get(0).getGroupId());
                startActivity(intent);
                rightToLeft();
                break;
            case R.id.btn_logout:
                EasemobHelper.getInstance().logout(this, true);
                break;
            default:
                break;
        }
    }

    /**
     * 重新获取设备的在线状态和电量，刷新设备页
     */
    public void updateDeviceStatus() {
        List<String> udids = new ArrayList<String>();
        // Reads the fragment's current device list directly, so that list must be non-null by the
        // time this runs.
        for (DeviceInfoBean.DeviceInfo info : myDeviceFragment.devInfoList) {
            udids.add(info.getUdid());
        }
        HttpUtils.getDeviceBasicInfo(this, "deviceStatus", udids, new DeviceCallBack() {
            @Override
            public void onResponse(Object response, Object id) {
                DeviceBasicInfo[] infos = JsonParseUtil.json2Object(response.toString(), DeviceBasicInfo[].class);
                // The reply can arrive after the activity has started finishing, or before the
                // fragment has built its adapter; in either case the result is dropped.
                if (infos == null || isFinishing() || myDeviceFragment.adapter == null) {
                    return;
                }
                List<DeviceStatusBean.DeviceStatus> statusList = new ArrayList<DeviceStatusBean.DeviceStatus>();
                for (DeviceBasicInfo info : infos) {
                    DeviceStatusBean.DeviceStatus status = new DeviceStatusBean.DeviceStatus();
                    status.setUdid(info.getUdid());
                    status.setOnline(info.getOnline());
                    statusList.add(status);
                }
                // Both lists are replaced with new objects rather than edited, and the status list
                // holds only the udid and online values copied from the same reply.
                myDeviceFragment.deviceBasicInfoList = new ArrayList<DeviceBasicInfo>(Arrays.asList(infos));
                myDeviceFragment.deviceStatusList = statusList;
                myDeviceFragment.adapter.notifyDataSetChanged();
            }
        });
    }
}
