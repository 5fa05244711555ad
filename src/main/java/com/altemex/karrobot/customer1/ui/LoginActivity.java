/*
 * Takes a trimmed, non-blank user name and saves it twice: as the current user's nickname and
 * separately under LAST_USER_NAME. It then asks EasemobHelper to register the account and opens
 * HomeActivity right away, without waiting on that call. When the activity is started with
 * show_user_name true, the field is prefilled from the saved last name.
 */
package com.altemex.karrobot.customer1.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.model.UserInfo;
import com.altemex.karrobot.customer1.util.EasemobHelper;
import com.altemex.karrobot.customer1.util.Toaster;
import com.altemex.karrobot.customer1.util.UserInfoUtils;

/**
 * 登录：输入用户名，注册并登录环信后进入首页
 */
public class LoginActivity extends BaseActivity {
    /**
     * 上次登录的用户名（退出登录会清空用户信息，所以单独保存）
     */
    private static final String LAST_USER_NAME = "last_user_name";
    private EditText etUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_login);
        etUserName = (EditText) findViewById(R.id.et_user_name);
        if (getIntent().getBooleanExtra("show_user_name", false)) {
            // Mode 0 is MODE_PRIVATE; if the key is unset the field stays empty.
            etUserName.setText(getSharedPreferences("karrobot_shared", 0).getString(LAST_USER_NAME, ""));
        }
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String name = etUserName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toaster.showShortToast(this, getString(R.string.illegal_user_name));
            return;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setNickName(name);
        UserInfoUtils.setUserInfo(this, userInfo);
        // commit writes synchronously, so the name is on disk before the next screen starts.
        getSharedPreferences("karrobot_shared", 0).edit().putString(LAST_USER_NAME, name).commit();
        EasemobHelper.getInstance().registEasemobAccount(this, name);
        // This activity is not finished, so it stays on the back stack under HomeActivity.
        startActivity(new Intent(this, HomeActivity.class));
        rightToLeft();
    }
}
