/*
 * Drives synthesis of one voice, identified by mModeCode, then its audition, save or use. onCreate
 * either starts the merge or queries its status. Each showWaitTips shows progress and schedules
 * one more status query, so polling continues until another callback arrives. When the merge is
 * done, audition info is fetched and the second-step container is shown. Audition streams a
 * sample, while save and use both update the voice with different actions, and the success
 * callbacks lead to the voice list or the evaluation page. onDestroy cancels the pending query,
 * stops playback and unregisters from both presenters.
 */
package com.altemex.karrobot.customer1.ui.tts;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.record.player.StatedMediaPlay;
import com.altemex.karrobot.customer1.ui.tts.base.BaseTTSActivity;
import com.altemex.karrobot.customer1.ui.tts.presenter.merge.TTSMergeListener;
import com.altemex.karrobot.customer1.ui.tts.presenter.merge.TTSMergePresenterImpl;
import com.altemex.karrobot.customer1.ui.tts.presenter.merge.TTSMergeStepTwoListener;
import com.altemex.karrobot.customer1.ui.tts.presenter.merge.TTSMergeStepTwoPresenterImpl;
import com.altemex.karrobot.customer1.util.ActivityJumpUtils;
import com.altemex.karrobot.customer1.util.Toaster;
import com.altemex.unikar.karlibrary.model.AuditionInfo;
import com.altemex.unikar.karlibrary.model.PronunciationPersonInfo;
import com.altemex.unikar.karlibrary.util.SharedPreferencesUtils;

/**
 * 合成：ttsChange 为 no_merge 时开始合成，否则只查状态；合成中定时再查，合成好后试听、保存或使用。
 * 从声音列表进来（is_edit）时返回键直接关闭，不放弃声音。
 */
public class TTSMergeActivity extends BaseTTSActivity implements TTSMergeListener, TTSMergeStepTwoListener {
    /**
     * The ttsChange value that starts a new merge. Any other value, or none, only queries the
     * status.
     */
    private static final String NO_MERGE = "no_merge";
    private static final long QUERY_DELAY = 2000;
    /**
     * Fixed volume and speed sent with every audition request.
     */
    private static final int AUDITION_VOLUME = 50;
    private static final int AUDITION_SPEED = 50;
    private TTSMergePresenterImpl mMergePresenter;
    private TTSMergeStepTwoPresenterImpl mStepTwoPresenter;
    private StatedMediaPlay mStatedMediaPlay = new StatedMediaPlay();
    /**
     * Taken from the mode_code extra, or from the stored tts code when the extra is absent.
     */
    private String mModeCode;
    private boolean mIsEdit;
    private AuditionInfo mAuditionInfo;
    private TextView mTvTips;
    private final Handler mHandler = new Handler();
    private final Runnable mQueryStatus = new Runnable() {
        @Override
        public void run() {
            mMergePresenter.queryMergeTtsTaskStatus(mModeCode);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tts_activity_merge);
        mTvTips = (TextView) findViewById(R.id.tv_merge_tips);
        // Only with is_edit does the back key simply finish.
        mIsEdit = getIntent().getBooleanExtra("is_edit", false);
        mModeCode = getIntent().getStringExtra("mode_code");
        if (mModeCode == null) {
            mModeCode = SharedPreferencesUtils.getTtsCode(this);
        }
        mMergePresenter = new TTSMergePresenterImpl();
        mMergePresenter.addMergeListeners(this);
        mStepTwoPresenter = new TTSMergeStepTwoPresenterImpl();
        mStepTwoPresenter.addMergeListeners(this);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_merge_audition) {
                    // mAuditionInfo is set in onGetAuditionInfoOk, the same place the container
                    // holding these buttons is made visible. The mode code must parse as an int.
                    mStepTwoPresenter.getAuditionStream(mAuditionInfo.getName(), Integer.parseInt(mModeCode),
                            AUDITION_VOLUME, AUDITION_SPEED);
                } else {
                    PronunciationPersonInfo info = new PronunciationPersonInfo();
                    info.setModeCode(mModeCode);
                    info.setName(mAuditionInfo.getName());
                    // The save button sends ACTION_SAVE_PLAYER, and the use button (any other id)
                    // sends ACTION_SET_PLAYER.
                    mStepTwoPresenter.updatePronunciationPerson(info, v.getId() == R.id.btn_merge_save
                            ? TTSMergeStepTwoPresenterImpl.ACTION_SAVE_PLAYER : TTSMergeStepTwoPresenterImpl.ACTION_SET_PLAYER);
                }
            }
        };
        findViewById(R.id.btn_merge_audition).setOnClickListener(listener);
        findViewById(R.id.btn_merge_save).setOnClickListener(listener);
        findViewById(R.id.btn_merge_use).setOnClickListener(listener);
        if (NO_MERGE.equals(getIntent().getStringExtra("ttsChange"))) {
            mMergePresenter.startMergeTTSTask(mModeCode, false);
        } else {
            mMergePresenter.queryMergeTtsTaskStatus(mModeCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mIsEdit && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStartMergeSuccess() {

    }

    @Override
    public void onStartMergeFailed(String msg) {
        mTvTips.setText(msg);
    }

    @Override
    public void showWaitTips(int waitNum, int waitTime, int percent) {
        mTvTips.setText(getString(R.string.tts_merge_wait, percent, waitNum, waitTime));
        // Exactly one follow-up query per waiting report, two seconds later; this is what keeps
        // polling alive while the merge is pending.
        mHandler.postDelayed(mQueryStatus, QUERY_DELAY);
    }

    @Override
    public void onMergeStatusOk() {
        mTvTips.setText(R.string.tts_merge_done);
        // The second-step controls appear only once audition info for this mode code arrives.
        mStepTwoPresenter.getAuditionInfo(mModeCode);
    }

    @Override
    public void onMergeStatusFailed(String msg) {
        // Example: msg timeout shows the failed text followed by "：timeout". A null msg shows only
        // the failed text.
        mTvTips.setText(getString(R.string.tts_merge_failed) + (msg == null ? "" : "：" + msg));
    }

    @Override
    public void onSystemError() {
        mTvTips.setText(R.string.tts_merge_system_error);
    }

    @Override
    public void onUpdateSuccess() {
        ActivityJumpUtils.toTTSChangeActivity(this);
    }

    @Override
    public void onUpdateFailed() {
        Toaster.showShortToast(this, getString(R.string.tts_save_failed));
    }

    @Override
    public void onGetAuditionInfoOk(AuditionInfo auditionInfo) {
        mAuditionInfo = auditionInfo;
        findViewById(R.id.ll_merge_step_two).setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetAuditionInfoFailed(String msg) {
        Toaster.showShortToast(this, msg);
    }

    @Override
    public void onGetAudioStreamSuccess(String playUrl) {
        mStatedMediaPlay.play(playUrl);
    }

    @Override
    public void onGetAudioStreamFailed(String msg) {
        Toaster.showShortToast(this, msg);
    }

    @Override
    public void onSetTTSPlayerSuccess() {
        ActivityJumpUtils.toEvaluateActivity(this);
    }

    @Override
    public void onSetTTSPlayerFailed(String msg) {
        Toaster.showShortToast(this, msg);
    }

    @Override
    public void onFailed() {
        Toaster.showShortToast(this, getString(R.string.tts_network_error));
    }

    @Override
    protected void onDestroy() {
        // Cancelled first so a queued status query cannot reach the presenter after the listeners
        // are removed.
        mHandler.removeCallbacks(mQueryStatus);
        mStatedMediaPlay.stop();
        mMergePresenter.removeMergeListeners(this);
        mStepTwoPresenter.removeMergeListeners(this);
        super.onDestroy();
    }
}
