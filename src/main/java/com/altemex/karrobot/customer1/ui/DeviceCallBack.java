/*
 * Provides empty onError, onBefore and onAfter bodies, so subclasses write only onResponse; as a
 * result, failed requests produce no callback work at all.
 */
package com.altemex.karrobot.customer1.ui;

import com.altemex.unikar.karlibrary.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 只处理结果的设备云回调
 */
public abstract class DeviceCallBack implements OkHttpUtils.OkCallBack {
    @Override
    public void onError(Call call, Response response, Exception e, Object id) {
    }

    @Override
    public void onBefore(Request request, Object id) {
    }

    @Override
    public void onAfter(Object id) {
    }
}
