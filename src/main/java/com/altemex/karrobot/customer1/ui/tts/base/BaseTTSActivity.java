/*
 * Base screen for the text-to-speech merge flow that turns leaving into a confirmed cancel.
 * onCreate builds a private TTSCancleTaskPresenterImpl and registers the activity as its listener,
 * and onDestroy unregisters it, so only this activity hears that presenter's results. The back key
 * opens a full-screen popup, and confirming either closes the screen or sends a cancel request
 * with the stored task code. Both cancel outcomes end in ActivityJumpUtils.toTTSChangeActivity,
 * and only success clears the stored code.
 */
package com.altemex.karrobot.customer1.ui.tts.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.ui.BaseActivity;
import com.altemex.karrobot.customer1.ui.tts.presenter.cancle.TTSCancleTaskListener;
import com.altemex.karrobot.customer1.ui.tts.presenter.cancle.TTSCancleTaskPresenterImpl;
import com.altemex.karrobot.customer1.util.ActivityJumpUtils;
import com.altemex.unikar.karlibrary.util.SharedPreferencesUtils;

public class BaseTTSActivity extends BaseActivity implements TTSCancleTaskListener {
    private TTSCancleTaskPresenterImpl mTTSCancleTaskPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before cancelMergeTtsTask or the popup's confirm button runs, since both
        // call through this field.
        mTTSCancleTaskPresenter = new TTSCancleTaskPresenterImpl();
        mTTSCancleTaskPresenter.addTTSCancleTaskListener(this);
    }


    @Override
    protected void receivedMsg(String str) {

    }


    protected void cancelMergeTtsTask() {
        // Sends the task code stored in SharedPreferences; the result arrives later through
        // onCancelMergeSuccess or onCancelMergeFailed.
        mTTSCancleTaskPresenter.cancelMergeTtsTask(SharedPreferencesUtils.getTtsCode(this));
    }

    /**
     * 跳转至TTS 播放
     */
    protected void jumpToTTSPlayerList() {
        ActivityJumpUtils.toTTSChangeActivity(this);
    }

    /**
     * tts 创建时 等待状态离开逻辑
     */

    protected void showGiveUpPop() {
        showGiveUpPop(null, false);
    }

    /**
     * Builds a new popup on each call; dialog is final so the click and touch listeners can
     * dismiss it.
     */
    protected void showGiveUpPop(String title, boolean isNotNeedServer) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_wifi_unable, null);
        final PopupWindow dialog = new PopupWindow(view);
        Button btn_set = (Button) view.findViewById(R.id.btn_set);
        btn_set.setText(R.string.sure);
        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isNotNeedServer is true, only the screen closes and no cancel request is
                // sent. Otherwise the screen stays until the cancel result moves it to the list.
                if (!isNotNeedServer) {
                    mTTSCancleTaskPresenter.cancelMergeTtsTask(SharedPreferencesUtils.getTtsCode(BaseTTSActivity.this));
                } else {
                    finish();
                }
                dialog.dismiss();
            }
        });
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        // A null or empty title falls back to the default tips string.
        if (TextUtils.isEmpty(title)) {
            tv_title.setText(R.string.tts_merge_dialog_tips);
        } else {
            tv_title.setText(title);
        }
        TextView tv_setNetContent = (TextView) view.findViewById(R.id.text_back);
        tv_setNetContent.setText(R.string.cancel);
        tv_setNetContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The root view fills the screen, so a touch anywhere outside the two buttons dismisses
        // the popup; the buttons consume their own taps first.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dialog.dismiss();
                return true;
            }
        });
        dialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setTouchable(true);
        dialog.setFocusable(true);
        dialog.setOutsideTouchable(true);
        // A transparent background with focusable set lets the popup take key events while shown,
        // so back closes the popup instead of reaching onKeyDown.
        dialog.setBackgroundDrawable(new ColorDrawable(0));
        dialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is reported as handled, so back never finishes the screen by default; it only
        // opens the popup, and confirming there sends the cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showGiveUpPop();
        }
        return true;
    }

    @Override
    public void onCancelMergeSuccess() {
        Log.d("baseTTS", "onCancelMergeSuccess");
        // Clearing the code only here means a failed cancel leaves it stored for the next
        // getTtsCode read.
        SharedPreferencesUtils.setTTSCode(this, "");
        jumpToTTSPlayerList();
    }

    @Override
    public void onCancelMergeFailed(String msg) {
        Log.d("baseTTS", "onCancelMergeFailed");
        // A failed cancel still leaves for the list screen.
        jumpToTTSPlayerList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After removal the presenter's callbacks no longer reach this activity if a response
        // arrives later.
        mTTSCancleTaskPresenter.removeTTSCancleTaskListener(this);
    }
}
