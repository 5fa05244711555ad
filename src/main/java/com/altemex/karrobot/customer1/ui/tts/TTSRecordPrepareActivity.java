/*
 * Records the sentence shown on screen into a WAV file and sends it, together with that text, to
 * TTSTestNoisePresenterImpl.oralEvaluate. Success opens the recording page and failure shows the
 * message. One button toggles recording, and a non-null mRecorder means a recording is in
 * progress. Microphone permission is requested on create if not yet granted, and onDestroy stops
 * any running recording and unregisters the listener.
 */
package com.altemex.karrobot.customer1.ui.tts;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.constants.FileConstant;
import com.altemex.karrobot.customer1.record.recording.AudioRecordConfig;
import com.altemex.karrobot.customer1.record.recording.MsRecorder;
import com.altemex.karrobot.customer1.record.recording.PullTransport;
import com.altemex.karrobot.customer1.record.recording.Recorder;
import com.altemex.karrobot.customer1.ui.tts.base.BaseTTSActivity;
import com.altemex.karrobot.customer1.ui.tts.presenter.testnoise.TTSTestNoisePresenterImpl;
import com.altemex.karrobot.customer1.ui.tts.presenter.testnoise.TestNoiseListener;
import com.altemex.karrobot.customer1.ui.tts.presenter.ttschange.TTSchangePresenterImpl;
import com.altemex.karrobot.customer1.util.ActivityJumpUtils;
import com.altemex.karrobot.customer1.util.Toaster;

import java.io.File;
import java.io.IOException;

/**
 * 噪音测试：录下所示句子交给 oralEvaluate，通过后去配音
 */
public class TTSRecordPrepareActivity extends BaseTTSActivity implements TestNoiseListener {
    private TTSTestNoisePresenterImpl mTTSTestNoisePresenter;
    private Recorder mRecorder;
    private String mVoicePath;
    private Button mBtnRecord;
    private TextView mTvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tts_activity_record_prepare);
        mTTSTestNoisePresenter = new TTSTestNoisePresenterImpl();
        mTTSTestNoisePresenter.addTestNoiseListener(this);
        // Every attempt records to this same path.
        mVoicePath = FileConstant.filePath() + "noise_test.wav";
        mTvResult = (TextView) findViewById(R.id.tv_noise_result);
        mBtnRecord = (Button) findViewById(R.id.btn_noise_record);
        mBtnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null means idle, so the tap starts a recording; otherwise it stops and
                // evaluates.
                if (mRecorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
        // Requests microphone permission with request code 0 when it is not yet granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        }
    }

    private void startRecord() {
        // Clears the previous result before a new attempt.
        mTvResult.setText("");
        // Default audio config and a default pull transport with a null listener.
        mRecorder = MsRecorder.wav(new File(mVoicePath), new AudioRecordConfig.Default(), new PullTransport.Default(null));
        mRecorder.startRecording();
        mBtnRecord.setText(R.string.tts_stop_record);
    }

    private void stopRecord() {
        mBtnRecord.setText(R.string.tts_start_record);
        try {
            mRecorder.stopRecording();
            String text = ((TextView) findViewById(R.id.tv_noise_text)).getText().toString();
            // The mode code is the static TTSchangePresenterImpl.modeCode, and the third argument
            // is 0.
            mTTSTestNoisePresenter.oralEvaluate(text, TTSchangePresenterImpl.modeCode, 0, mVoicePath);
        } catch (IOException e) {
            Toaster.showShortToast(this, e.getMessage());
        }
        // Reset even after a failure, so the next tap starts a fresh recording.
        mRecorder = null;
    }

    @Override
    public void onTestSuccess() {
        ActivityJumpUtils.toTTSRecordActivity(this);
    }

    @Override
    public void onTestFailed(String msg) {
        mTvResult.setText(msg);
    }

    @Override
    public void onMergeStatusOk() {

    }

    @Override
    public void onMergeStatusFailed(String msg) {

    }

    @Override
    protected void onDestroy() {
        // Stops a recording still running when leaving; a failure here is only printed.
        if (mRecorder != null) {
            try {
                mRecorder.stopRecording();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mTTSTestNoisePresenter.removeTestNoiseListener(this);
        super.onDestroy();
    }
}
