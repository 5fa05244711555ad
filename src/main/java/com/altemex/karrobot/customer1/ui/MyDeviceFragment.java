/*
 * Shows the user's bound devices in a ViewPager, one page per device plus one trailing page.
 * onCreateView installs a single page and starts loadDevices, which fetches the bound udids, moves
 * the current device's udid to the front and passes the list to loadDeviceInfo. That second
 * request replaces devInfoList, grows pageViews to match, refreshes the adapter and asks the
 * HomeActivity to update device status. A result for request code 1000 runs the same chain again.
 */
package com.altemex.karrobot.customer1.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.adapter.DevicePagerAdapter;
import com.altemex.karrobot.customer1.model.DeviceBasicInfo;
import com.altemex.karrobot.customer1.model.DeviceInfoBean;
import com.altemex.karrobot.customer1.model.DeviceStatusBean;
import com.altemex.karrobot.customer1.model.MyDeviceBean;
import com.altemex.karrobot.customer1.util.JsonParseUtil;
import com.altemex.karrobot.customer1.util.UserInfoUtils;
import com.altemex.unikar.karlibrary.okhttp.HttpUtils;
import com.altemex.unikar.karlibrary.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的设备：每个绑定的设备一页，最后一页添加设备
 */
public class MyDeviceFragment extends BaseV4Fragment {
    /**
     * Replaced on every device-info response by sortListData; its size decides how many pages
     * pageViews must hold.
     */
    public List<DeviceInfoBean.DeviceInfo> devInfoList = new ArrayList<DeviceInfoBean.DeviceInfo>();
    public List<DeviceBasicInfo> deviceBasicInfoList = new ArrayList<DeviceBasicInfo>();
    public List<DeviceStatusBean.DeviceStatus> deviceStatusList = new ArrayList<DeviceStatusBean.DeviceStatus>();
    public MyDeviceBean myDeviceBean;
    /**
     * Never null, so the callback can call equals on it; empty when no udid is stored.
     */
    public String current_udid = "";
    public DevicePagerAdapter adapter;
    /**
     * 每页的view，页面只增不减，适配器按位置重新填充
     */
    final List<View> pageViews = new ArrayList<View>();
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_fragment_my_device, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.vp_device);
        // One page exists before any data arrives, so the pager has the trailing page to show
        // while the requests run.
        pageViews.add(inflater.inflate(R.layout.device_pager_item, viewPager, false));
        adapter = new DevicePagerAdapter(pageViews, this, (BaseActivity) getActivity());
        viewPager.setAdapter(adapter);
        loadDevices();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 1000 reloads the devices; other results are ignored here.
        if (requestCode == 1000) {
            loadDevices();
        }
    }

    /**
     * 获取我的设备，当前设备排在最前
     */
    private void loadDevices() {
        String current = SharedPreferencesHelper.getUdId(getActivity());
        // Read before the request is sent, so the callback compares against the udid stored at
        // this moment.
        current_udid = current == null ? "" : current;
        String userName = UserInfoUtils.getUserInfo(getActivity()).getNickName();
        HttpUtils.getMyDevices(getActivity(), "myDevices", userName, new DeviceCallBack() {
            @Override
            public void onResponse(Object response, Object id) {
                MyDeviceBean bean = JsonParseUtil.json2Object(response.toString(), MyDeviceBean.class);
                // A parse failure, a missing set or a detached fragment stops the chain, and the
                // previous lists and pages stay as they were.
                if (bean == null || bean.getSet() == null || !isAdded()) {
                    return;
                }
                myDeviceBean = bean;
                List<String> udids = new ArrayList<String>();
                for (MyDeviceBean.Udid udid : bean.getSet()) {
                    // The current udid goes to index 0 and every other udid is appended. Example:
                    // set A, B, C with current B gives [A], then [B, A], then [B, A, C].
                    udids.add(current_udid.equals(udid.getUdid()) ? 0 : udids.size(), udid.getUdid());
                }
                loadDeviceInfo(udids);
            }
        });
    }

    private void loadDeviceInfo(List<String> udids) {
        HttpUtils.getDeviceInfo(getActivity(), "deviceInfo", udids, new DeviceCallBack() {
            @Override
            public void onResponse(Object response, Object id) {
                DeviceInfoBean bean = JsonParseUtil.json2Object(response.toString(), DeviceInfoBean.class);
                if (bean == null || bean.getList() == null || !isAdded()) {
                    return;
                }
                sortListData(bean.getList());
                // One page per device plus the trailing page. Example: 3 devices need 4 views. If
                // pageViews already holds 5 from an earlier load, nothing is added and the extra
                // view stays.
                while (pageViews.size() < devInfoList.size() + 1) {
                    pageViews.add(LayoutInflater.from(getActivity()).inflate(R.layout.device_pager_item, viewPager, false));
                }
                adapter.notifyDataSetChanged();
                ((HomeActivity) getActivity()).updateDeviceStatus();
            }
        });
    }

    /**
     * Copies the list as given and does not reorder it.
     */
    public void sortListData(List<DeviceInfoBean.DeviceInfo> list) {
        devInfoList.clear();
        devInfoList.addAll(list);
    }
}
