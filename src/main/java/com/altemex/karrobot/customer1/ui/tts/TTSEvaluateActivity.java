/*
 * Collects a text comment and a star rating and submits both through TTSEvaluatePresenterImpl.
 * Success returns to the voice list and failure shows the message. The listener is registered in
 * onCreate and removed in onDestroy so callbacks stop once the activity is gone.
 */
package com.altemex.karrobot.customer1.ui.tts;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.ui.BaseActivity;
import com.altemex.karrobot.customer1.ui.tts.presenter.evaluate.TTSEvaluateListener;
import com.altemex.karrobot.customer1.ui.tts.presenter.evaluate.TTSEvaluatePresenterImpl;
import com.altemex.karrobot.customer1.util.ActivityJumpUtils;
import com.altemex.karrobot.customer1.util.Toaster;

/**
 * 评价声音：文字和 1~5 分，提交后回到声音列表
 */
public class TTSEvaluateActivity extends BaseActivity implements TTSEvaluateListener {
    private TTSEvaluatePresenterImpl mTTSEvaluatePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tts_activity_evaluate);
        mTTSEvaluatePresenter = new TTSEvaluatePresenterImpl();
        mTTSEvaluatePresenter.addTTSEvaluateListener(this);
        findViewById(R.id.btn_evaluate_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, including empty.
                String content = ((EditText) findViewById(R.id.et_evaluate)).getText().toString();
                // The cast drops any fraction, so 3.5 stars is sent as 3.
                int score = (int) ((RatingBar) findViewById(R.id.rb_evaluate)).getRating();
                mTTSEvaluatePresenter.userFeedback(content, score);
            }
        });
    }

    @Override
    public void onEvaluteSuccess() {
        ActivityJumpUtils.toTTSChangeActivity(this);
    }

    @Override
    public void onEvaluateFailed(String msg) {
        Toaster.showShortToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        mTTSEvaluatePresenter.removeTTSEvaluateListener(this);
        super.onDestroy();
    }
}
