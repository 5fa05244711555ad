/*
 * The bind button sends the entered udid, together with the saved user's nickname, to the device
 * service. A zero err code returns RESULT_OK to the caller and closes the screen. Any other reply
 * is parsed again as ResponseCommonBean and its message is shown in a toast.
 */
package com.altemex.karrobot.customer1.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.model.BindBean;
import com.altemex.karrobot.customer1.model.ResponseCommonBean;
import com.altemex.karrobot.customer1.util.JsonParseUtil;
import com.altemex.karrobot.customer1.util.Toaster;
import com.altemex.karrobot.customer1.util.UserInfoUtils;
import com.altemex.unikar.karlibrary.okhttp.HttpUtils;

/**
 * 添加设备：输入设备ID绑定
 */
public class AddNewDeviceActivity extends BaseActivity {
    private EditText etUdid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_add_new_device);
        etUdid = (EditText) findViewById(R.id.et_udid);
        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindDevice();
            }
        });
    }

    private void bindDevice() {
        String userName = UserInfoUtils.getUserInfo(this).getNickName();
        // The value is only trimmed; whether it is accepted is left to the server reply.
        String udid = etUdid.getText().toString().trim();
        HttpUtils.bindDevice(this, "bindDevice", userName, udid, new DeviceCallBack() {
            @Override
            public void onResponse(Object response, Object id) {
                BindBean bean = JsonParseUtil.json2Object(response.toString(), BindBean.class);
                // A null bean means the reply did not parse as BindBean, and it is handled like
                // any non-zero err.
                if (bean != null && bean.getErr() == 0) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                ResponseCommonBean error = JsonParseUtil.json2Object(response.toString(), ResponseCommonBean.class);
                // An error reply that cannot be parsed gives an empty toast. Network failures go
                // to DeviceCallBack.onError, which does nothing, so they show no message.
                Toaster.showShortToast(AddNewDeviceActivity.this, error == null ? "" : error.getMessage());
            }
        });
    }
}
