/*
 * Stand-in for the maker's client library (karlibrary): its HTTP client and device cloud. Keeps the
 * devices, the users' bindings and the devices' reports in memory and answers with the JSON the app's
 * beans parse; results reach OkCallBack.onResponse(json, tag) posted on the main thread.
 */
package com.altemex.unikar.karlibrary.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.altemex.karrobot.customer1.model.DeviceBasicInfo;
import com.altemex.karrobot.customer1.model.DeviceInfoBean;
import com.altemex.karrobot.customer1.model.MyDeviceBean;
import com.altemex.karrobot.customer1.model.ResponseCommonBean;
import com.altemex.karrobot.customer1.model.UserInfo;
import com.altemex.karrobot.customer1.model.UserInfoBean;
import com.altemex.unikar.karlibrary.network.KarTtsManager;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every reply goes through answer, which turns the bean into Gson JSON and posts onResponse on the
 * main thread, so onBefore, onAfter and onError are never called here, unlike a real HTTP client,
 * which reports a request's start and end and its network failures through them.
 */
public class HttpUtils {
    private static final Map<String, DeviceBasicInfo> devices = new HashMap<String, DeviceBasicInfo>();
    private static final Map<String, DeviceInfoBean.DeviceInfo> names = new HashMap<String, DeviceInfoBean.DeviceInfo>();
    private static final Map<String, String> appkeys = new HashMap<String, String>();
    private static final Map<String, List<String>> bindings = new HashMap<String, List<String>>();

    private static void answer(final OkHttpUtils.OkCallBack cb, final Object tag, Object bean) {
        final String json = new Gson().toJson(bean);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onResponse(json, tag);
            }
        });
    }

    private static DeviceBasicInfo device(String udid) {
        DeviceBasicInfo info = devices.get(udid);
        if (info == null) {
            // 新设备上线即报告：在线、满电
            info = new DeviceBasicInfo();
            info.setUdid(udid);
            info.setOnline(1);
            info.setBatPer("100%");
            devices.put(udid, info);
            DeviceInfoBean.DeviceInfo name = new DeviceInfoBean.DeviceInfo();
            name.setUdid(udid);
            names.put(udid, name);
            appkeys.put(udid, UUID.randomUUID().toString().replace("-", ""));
        }
        return info;
    }

    /**
     * The device's own report: its name, online 1 / offline 2, battery text such as "73%" or "-1%"
     * while charging; a null name, version or SD card keeps the last reported one.
     */
    public static synchronized void deviceReport(String udid, String nickName, int online, String batPer,
                                                 String imgVer, String appVer, String sdCard) {
        DeviceBasicInfo info = device(udid);
        if (nickName != null) {
            names.get(udid).setNickName(nickName);
        }
        info.setOnline(online);
        info.setBatPer(batPer);
        if (imgVer != null) {
            info.setImgVer(imgVer);
        }
        if (appVer != null) {
            info.setAppVer(appVer);
        }
        if (sdCard != null) {
            info.setSdCard(sdCard);
        }
    }

    /**
     * 绑定设备，回复 BindBean（err 0 成功，否则带 message）
     */
    public static synchronized void bindDevice(Context ctx, Object tag, String userName, String udid,
                                               OkHttpUtils.OkCallBack cb) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("udid", udid);
        List<String> mine = bindings.get(userName);
        if (mine == null) {
            mine = new ArrayList<String>();
            bindings.put(userName, mine);
        }
        if (TextUtils.isEmpty(udid)) {
            result.put("err", 1);
            result.put("message", "设备ID不能为空");
        } else if (mine.contains(udid)) {
            result.put("err", 2);
            result.put("message", "该设备已绑定");
        } else {
            device(udid);
            mine.add(udid);
            result.put("err", 0);
        }
        answer(cb, tag, result);
    }

    /**
     * 我的设备，回复 MyDeviceBean（按绑定顺序）
     */
    public static synchronized void getMyDevices(Context ctx, Object tag, String userName,
                                                 OkHttpUtils.OkCallBack cb) {
        MyDeviceBean bean = new MyDeviceBean();
        bean.setSet(new ArrayList<MyDeviceBean.Udid>());
        if (bindings.containsKey(userName)) {
            for (String udid : bindings.get(userName)) {
                MyDeviceBean.Udid item = new MyDeviceBean.Udid();
                item.setUdid(udid);
                item.setdAppkey(appkeys.get(udid));
                bean.getSet().add(item);
            }
        }
        answer(cb, tag, bean);
    }

    /**
     * 设备昵称与头像，回复 DeviceInfoBean（未知设备略过）
     */
    public static synchronized void getDeviceInfo(Context ctx, Object tag, List<String> udids,
                                                  OkHttpUtils.OkCallBack cb) {
        DeviceInfoBean bean = new DeviceInfoBean();
        bean.setList(new ArrayList<DeviceInfoBean.DeviceInfo>());
        for (String udid : udids) {
            if (names.containsKey(udid)) {
                bean.getList().add(names.get(udid));
            }
        }
        answer(cb, tag, bean);
    }

    /**
     * 设备状态与电量，回复 DeviceBasicInfo 数组（未知设备略过）
     */
    public static synchronized void getDeviceBasicInfo(Context ctx, Object tag, List<String> udids,
                                                       OkHttpUtils.OkCallBack cb) {
        List<DeviceBasicInfo> list = new ArrayList<DeviceBasicInfo>();
        for (String udid : udids) {
            if (devices.containsKey(udid)) {
                list.add(devices.get(udid));
            }
        }
        answer(cb, tag, list);
    }

    /**
     * 查询用户资料，回复 UserInfoBean（无此用户时列表为空）
     */
    public static void searchUserInfo(Context ctx, Object tag, String userName, OkHttpUtils.OkCallBack cb) {
        UserInfoBean bean = new UserInfoBean();
        List<UserInfo> list = new ArrayList<UserInfo>();
        if (ChatServer.hasAccount(userName)) {
            UserInfo user = new UserInfo();
            user.setNickName(userName);
            user.setAvatarURL("");
            list.add(user);
        }
        bean.setUserInfo(list);
        answer(cb, tag, bean);
    }

    /**
     * 设置设备的发音人，回复 ResponseCommonBean
     */
    public static synchronized void setPronList(String udid, Context ctx, Object tag, int modeCode,
                                                OkHttpUtils.OkCallBack cb) {
        ResponseCommonBean bean = new ResponseCommonBean();
        String name = KarTtsManager.personName(modeCode);
        if (TextUtils.isEmpty(udid)) {
            bean.setErrorCode(1);
            bean.setMessage("请先选择设备");
        } else if (!devices.containsKey(udid)) {
            bean.setErrorCode(2);
            bean.setMessage("设备不存在");
        } else if (name == null) {
            bean.setErrorCode(3);
            bean.setMessage("发音人不存在");
        } else {
            devices.get(udid).setTtsPronouncePersonId(modeCode);
            devices.get(udid).setTtsPronouncePersonName(name);
            bean.setErrorCode(0);
        }
        answer(cb, tag, bean);
    }
}
