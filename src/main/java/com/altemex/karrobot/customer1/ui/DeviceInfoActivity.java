/*
 * Shows one device, whose udid comes from the "udid" intent extra. The udid row is filled at once,
 * and two independent requests follow: a name lookup and a basic-info lookup. Either reply may
 * arrive first, and each fills only its own rows, with every value formatted into its string
 * resource.
 */
package com.altemex.karrobot.customer1.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.model.DeviceBasicInfo;
import com.altemex.karrobot.customer1.model.DeviceInfoBean;
import com.altemex.karrobot.customer1.util.JsonParseUtil;
import com.altemex.unikar.karlibrary.okhttp.HttpUtils;

import java.util.Collections;

/**
 * 设备信息：名称、ID、在线状态、电量、版本、SD卡、发音人
 */
public class DeviceInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_device_info);
        final String udid = getIntent().getStringExtra("udid");
        setText(R.id.tv_info_udid, R.string.device_info_udid, udid);
        HttpUtils.getDeviceInfo(this, "deviceName", Collections.singletonList(udid), new DeviceCallBack() {
            @Override
            public void onResponse(Object response, Object id) {
                DeviceInfoBean bean = JsonParseUtil.json2Object(response.toString(), DeviceInfoBean.class);
                if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
                    // A missing or empty reply leaves the name row as the layout set it.
                    return;
                }
                // 没有昵称时显示“设备”加ID后4位
                String name = bean.getList().get(0).getNickName();
                if (name == null || name.equals("") || name.equals(udid)) {
                    // Example: the udid "AB12345678" gives the device string followed by "5678".
                    name = getString(R.string.device) + udid.substring(udid.length() - 4);
                }
                setText(R.id.tv_info_name, R.string.device_info_name, name);
            }
        });
        HttpUtils.getDeviceBasicInfo(this, "deviceInfo", Collections.singletonList(udid), new DeviceCallBack() {
            @Override
            public void onResponse(Object response, Object id) {
                DeviceBasicInfo[] infos = JsonParseUtil.json2Object(response.toString(), DeviceBasicInfo[].class);
                if (infos == null || infos.length == 0) {
                    return;
                }
                DeviceBasicInfo info = infos[0];
                setText(R.id.tv_info_online, R.string.device_info_online,
                        getString(info.getOnline() == 1 ? R.string.device_online : R.string.device_offline));
                setText(R.id.tv_info_battery, R.string.device_info_battery,
                        "-1%".equals(info.getBatPer()) ? getString(R.string.device_charging) : info.getBatPer());
                setText(R.id.tv_info_img_ver, R.string.device_info_img_ver, info.getImgVer());
                setText(R.id.tv_info_app_ver, R.string.device_info_app_ver, info.getAppVer());
                setText(R.id.tv_info_sdcard, R.string.device_info_sdcard, info.getSdCard());
                setText(R.id.tv_info_voice, R.string.device_info_voice, info.getTtsPronouncePersonName());
            }
        });
    }

    /**
     * Fills the view with the format string for formatId, using value as its argument. A null
     * value is replaced by an empty string so "null" never appears.
     */
    private void setText(int viewId, int formatId, String value) {
        ((TextView) findViewById(viewId)).setText(getString(formatId, value == null ? "" : value));
    }
}
