/*
 * A shared FragmentActivity base. Call rightToLeft right after startActivity or finish so that it
 * replaces that transition.
 */
package com.altemex.karrobot.customer1.ui;

import android.support.v4.app.FragmentActivity;

import com.altemex.karrobot.customer1.R;

public class BaseActivity extends FragmentActivity {

    /**
     * 从右向左进入的切换动画
     */
    public void rightToLeft() {
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    protected void receivedMsg(String str) {
    }
}
