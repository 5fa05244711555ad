/*
 * Names the voice stored under the saved tts code, then opens the merge page with the ttsChange
 * value this activity was started with. The click builds a PronunciationPersonInfo and sends it
 * through TTSNamePresenterImpl. onSuccess moves on and closes this page, and onFailed shows the
 * message. The two player callbacks do nothing here.
 */
package com.altemex.karrobot.customer1.ui.tts;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.ui.tts.base.BaseTTSActivity;
import com.altemex.karrobot.customer1.ui.tts.presenter.name.TTSNameListener;
import com.altemex.karrobot.customer1.ui.tts.presenter.name.TTSNamePresenterImpl;
import com.altemex.karrobot.customer1.util.ActivityJumpUtils;
import com.altemex.karrobot.customer1.util.Toaster;
import com.altemex.unikar.karlibrary.model.PronunciationPersonInfo;
import com.altemex.unikar.karlibrary.util.SharedPreferencesUtils;

/**
 * 给新声音起名，然后去合成（extra ttsChange 传给合成页）
 */
public class TTSNameActivity extends BaseTTSActivity implements TTSNameListener {
    private TTSNamePresenterImpl mTTSNamePresenter;
    private String mTtsChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tts_activity_name);
        mTtsChange = getIntent().getStringExtra("ttsChange");
        mTTSNamePresenter = new TTSNamePresenterImpl();
        mTTSNamePresenter.addTTSNameListener(this);
        findViewById(R.id.btn_tts_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PronunciationPersonInfo info = new PronunciationPersonInfo();
                // The mode code is read from stored preferences at click time, not from the
                // intent.
                info.setModeCode(SharedPreferencesUtils.getTtsCode(TTSNameActivity.this));
                // The name is sent as typed, even empty; any check is left to the presenter.
                info.setName(((EditText) findViewById(R.id.et_tts_name)).getText().toString());
                mTTSNamePresenter.updatePronunciationPerson(info);
            }
        });
    }

    @Override
    public void onSuccess() {
        ActivityJumpUtils.toMergeActivity(this, mTtsChange);
        // Finishing here means back from the merge page does not return to naming.
        finish();
    }

    @Override
    public void onFailed(String message) {
        Toaster.showShortToast(this, message);
    }

    @Override
    public void onSetTTSPlayerSuccess() {

    }

    @Override
    public void onSetTTSPlayerFailed(String message) {

    }

    @Override
    protected void onDestroy() {
        mTTSNamePresenter.removeTTSNameListener(this);
        super.onDestroy();
    }
}
