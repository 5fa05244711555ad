/*
 * Runs one step of a voice-collection flow: it shows the sentence at a given position of a list,
 * records the user reading it into a WAV file, scores the file with the native EnergySnrCheckJni
 * engine, and uploads it through the story-dubbing presenter if the score is high enough. Start or
 * re-record restarts a 16-second countdown and a handler-driven wave animation and creates a fresh
 * recorder. The stop button or the countdown's end stops the take and runs the check, which opens
 * a loading dialog that the success or failure path dismisses. After a successful upload the user
 * can replay the take, move on through the host's OnRecordStateListener, or at position 19 open
 * TTSNameActivity.
 */
package com.altemex.karrobot.customer1.ui.tts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altemex.iot.EnergySnrCheckJni;
import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.constants.FileConstant;
import com.altemex.karrobot.customer1.model.TTSResourceContent;
import com.altemex.karrobot.customer1.record.player.IPlayerListener;
import com.altemex.karrobot.customer1.record.player.StatedMediaPlay;
import com.altemex.karrobot.customer1.record.recording.AudioChunk;
import com.altemex.karrobot.customer1.record.recording.AudioRecordConfig;
import com.altemex.karrobot.customer1.record.recording.MsRecorder;
import com.altemex.karrobot.customer1.record.recording.PullTransport;
import com.altemex.karrobot.customer1.record.recording.Recorder;
import com.altemex.karrobot.customer1.ui.BaseV4Fragment;
import com.altemex.karrobot.customer1.ui.tts.listener.OnRecordStateListener;
import com.altemex.karrobot.customer1.ui.tts.presenter.storydubbbing.StoryDubbingPresenterImpl;
import com.altemex.karrobot.customer1.ui.tts.presenter.storydubbbing.TTSUploadAudioResourceListener;
import com.altemex.karrobot.customer1.ui.tts.presenter.ttschange.TTSchangePresenterImpl;
import com.altemex.karrobot.customer1.util.BitmapUtils;
import com.altemex.karrobot.customer1.util.FileUtils;
import com.altemex.karrobot.customer1.util.Toaster;
import com.altemex.karrobot.customer1.view.CountDownTimerView;
import com.altemex.karrobot.customer1.view.dialog.LoadingFragment;
import com.altemex.karrobot.customer1.view.loadview.AVLoadingIndicatorView;
import com.altemex.karrobot.customer1.view.waveview.LineScaleIndicator;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.List;

/**
 * 配音
 */

public class TTSStoryRecordFragment extends BaseV4Fragment implements TTSUploadAudioResourceListener, IPlayerListener {
    /**
     * Bundle keys under which newInstance stores the sentence list and the index of the sentence
     * this fragment records; onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "content_list";
    private static final String ARG_PARAM2 = "position";
    private static final String TAG = "TTSStoryRecordFragment";
    /**
     * Sent by mRunnable when the wave animation reaches its last step; COUNT_DOWN_TIME marks each
     * step before it.
     */
    private static final int STOP_RECORD = 1212;
    @Bind(R.id.tv_record_content)
    TextView mTvRecordContent;
    @Bind(R.id.iv_start_record)
    ImageView mIvStartRecord;
    @Bind(R.id.iv_stop_record)
    ImageView mIvStopRecord;
    @Bind(R.id.tv_tts_record_tips)
    TextView mTvTtsRecordTips;
    @Bind(R.id.tv_second)
    CountDownTimerView mTvSecond;
    @Bind(R.id.iv_tts_story_rerecord)
    ImageView mIvTtsStoryRerecord;
    @Bind(R.id.iv_tts_story_play)
    ImageView mIvTtsStoryPlay;
    @Bind(R.id.rl_record_end)
    RelativeLayout mRlRecordEnd;
    @Bind(R.id.ll_ready_record)
    LinearLayout mLlReadyRecord;
    @Bind(R.id.ll_record_ing)
    LinearLayout mLlRecordIng;
    @Bind(R.id.btn_next)
    Button mBtnNext;
    @Bind(R.id.btn_collect_end)
    Button mBtnCollectEnd;
    @Bind(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @Bind(R.id.alv_wave)
    AVLoadingIndicatorView mAlvWave;
    @Bind(R.id.ll_record)
    RelativeLayout mLlRecord;
    private List<TTSResourceContent> mResourceContentList;
    private int mPosition;
    private OnRecordStateListener mListener;
    private Recorder mAudioRecorder;
    /**
     * Path of the WAV file for this position, rebuilt by every setupRecorder call and read by
     * stopRecord after the take ends.
     */
    private String voicePath;
    private LoadingFragment mLoadingFragment;
    private StoryDubbingPresenterImpl mStoryDubbingPresenter;
    private final int COUNT_DOWN_TIME = 1213;
    /**
     * Number of wave-animation steps in the current take: startRecord resets it to 0, mRunnable
     * increments it, and mHandler pushes it to mLineScaleIndicator.
     */
    private int progress = 0;
    private StatedMediaPlay mStatedMediaPlay;
    private LineScaleIndicator mLineScaleIndicator;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COUNT_DOWN_TIME) {
                mLineScaleIndicator.setCount(progress);
            }
        }
    };

    /**
     * The list is cast to Serializable to go into the Bundle, so a list type that isn't
     * Serializable fails here with ClassCastException; position must index into that list, since
     * initView, stopRecord and the upload read the item at it.
     */
    public static TTSStoryRecordFragment newInstance(List<TTSResourceContent> list, int position) {
        TTSStoryRecordFragment fragment = new TTSStoryRecordFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, (Serializable) list);
        args.putInt(ARG_PARAM2, position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * Deprecated in API 23
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and up only the Context overload assigns the listener; below that this
        // overload does it.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    private void onAttachToContext(Context context) {
        // Fails fast when the host doesn't implement OnRecordStateListener, because the Next
        // button reports the finished sentence through it.
        if (context instanceof OnRecordStateListener) {
            mListener = (OnRecordStateListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the list stays null and the position 0; initView then leaves the text
        // empty, while stopRecord and the upload still index the list.
        if (getArguments() != null) {
            mResourceContentList = (List<TTSResourceContent>) getArguments().getSerializable(ARG_PARAM1);
            mPosition = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tts_story_record, container, false);
        // Binding comes first because initView writes to the bound views; mPosition is already set
        // by onCreate, so initMediaAbout can build the recorder for it.
        ButterKnife.bind(this, view);
        initMediaAbout();
        initPresenter();
        initView();
        return view;
    }

    private void initView() {
        // The background is applied only when BitmapUtils yields a bitmap; setBackground exists
        // from API 16, and older versions use the deprecated setter.
        Bitmap recordBg = BitmapUtils.readBitMap(getActivity(), R.drawable.icon_tts_voice_collect_bg);
        if (recordBg != null) {
            BitmapDrawable drawable = new BitmapDrawable(recordBg);// 将bitmap装换成背景
            if (Build.VERSION.SDK_INT >= 16) {
                mLlRecord.setBackground(drawable);// 设置背景
            } else {
                mLlRecord.setBackgroundDrawable(drawable);
            }
        }
        mLineScaleIndicator = new LineScaleIndicator();
        mAlvWave.setIndicator(mLineScaleIndicator);
        mAlvWave.setIndicatorColor(Color.parseColor("#ffB7B7B7"));
        if (mResourceContentList != null && !TextUtils.isEmpty(mResourceContentList.get(mPosition).getContent())) {
            mTvRecordContent.setText(mResourceContentList.get(mPosition).getContent());
        }
        // When the countdown runs out, the take is stopped and checked exactly as if the stop
        // button had been pressed.
        mTvSecond.setOnTimerListener(new CountDownTimerView.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                stopRecord();
            }
        });
    }

    private void initPresenter() {
        mStoryDubbingPresenter = new StoryDubbingPresenterImpl();
        mStoryDubbingPresenter.addTTSUploadAudioResourceListener(this);
    }


    private void initMediaAbout() {
        mStatedMediaPlay = new StatedMediaPlay();
        setupRecorder(mPosition);
    }

    /**
     * Engine calls follow a fixed order: Init and Set here, one Process per buffer in readFile,
     * then GetResult, Reset and Release in getResult. showLoading runs first because both upload
     * outcomes dismiss mLoadingFragment.
     */
    private void energySnrCheck(String wavePath) {
        showLoading();
        String model_file = "";
        EnergySnrCheckJni energySnrCheckJniEngine = new EnergySnrCheckJni();
        int sample_rate = 2;
        long audioCheckEngine = energySnrCheckJniEngine.Init(model_file, sample_rate);
        energySnrCheckJniEngine.Set(audioCheckEngine, -50.0f, 1);
        byte[] buffer = new byte[200 * 1024];
        readFile(energySnrCheckJniEngine, wavePath, audioCheckEngine, buffer);
        float snr_result = getResult(energySnrCheckJniEngine, audioCheckEngine);

        uploadWavFile(wavePath, snr_result);
    }

    private void uploadWavFile(String wavePath, float snr_result) {
        // A score of at least 6.0 uploads the file with the current sentence's number and
        // position; a score of 5.9, for example, instead restores the ready view and shows the
        // energy-failed toast.
        if (snr_result >= 6.0f) {
            mStoryDubbingPresenter.uploadAudioResource(TTSchangePresenterImpl.modeCode, wavePath, mResourceContentList.get(mPosition).getNumber(), mPosition);
        } else {
            onRecordUploadFailed();
            Toaster.showShortToast(getActivity(), getString(R.string.tts_test_energy_failed));
        }
    }

    private float getResult(EnergySnrCheckJni energySnrCheckJniEngine, long audioCheckEngine) {
        // The result is read before the two Resets and Release, since the handle is released at
        // the end of this method.
        float snr_result = energySnrCheckJniEngine.GetResult(audioCheckEngine, 2);
        Log.d(TAG, "snr:" + snr_result);
        energySnrCheckJniEngine.Reset(audioCheckEngine, 1);
        energySnrCheckJniEngine.Reset(audioCheckEngine, 2);
        energySnrCheckJniEngine.Release(audioCheckEngine);
        return snr_result;
    }

    private void readFile(EnergySnrCheckJni energySnrCheckJniEngine, String wavePath, long audioCheckEngine, byte[] buffer) {
        try {

            Log.d(TAG, "speech_wave_name:" + wavePath);
            // The file is fed to the engine in chunks of up to 204800 bytes (200 * 1024), and
            // read_num passes the real count for a final partial chunk. A non-zero Process result
            // is only logged, and an IOException is only printed, so the caller still reads
            // whatever result the engine holds.
            RandomAccessFile speech_wave = new RandomAccessFile(wavePath, "r");
            speech_wave.seek(44);//skip wave header
            int read_num;
            while ((read_num = speech_wave.read(buffer)) != -1) {
                int result = energySnrCheckJniEngine.Process(audioCheckEngine, buffer, read_num, 2);
                if (result != 0) {
                    Log.d(TAG, "the input pcm buffer is unqualified.\n");
                }
            }
            speech_wave.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void startRecord() {
        // Start and re-record share this path: progress and the 16000 ms countdown restart, the
        // wave runnable is posted at once, the bottom bar is hidden, and a new recorder for the
        // same file path is built before recording begins.
        progress = 0;
        mTvSecond.setTime(16000);
        mHandler.post(mRunnable);
        mRlBottom.setVisibility(View.GONE);
        startRecordViewState();
        setupRecorder(mPosition);
        mAudioRecorder.startRecording();
        mTvSecond.startCountDown();
    }

    private void startRecordViewState() {
        mLlReadyRecord.setVisibility(View.GONE);
        uploadSuccessView(View.VISIBLE, View.GONE);
    }


    @Override
    public void onDestroyView() {
        // Stop playback, a take still being recorded and the countdown before unbind, which nulls
        // the bound views.
        if (mStatedMediaPlay != null) {
            mStatedMediaPlay.stop();
        }
        if (mAudioRecorder != null) {
            try {
                mAudioRecorder.stopRecording();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mTvSecond != null) {
            Log.d(TAG, "onDestroyView");
            mTvSecond.stopCountDown();
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.iv_start_record, R.id.iv_stop_record, R.id.iv_tts_story_rerecord, R.id.iv_tts_story_play, R.id.rl_record_end, R.id.btn_next, R.id.btn_collect_end})
    public void onViewClicked(View view) {
        // Every clickable view bound in the ViewBinder lands here, and the recording-end panel is
        // listed but takes no action.
        switch (view.getId()) {
            case R.id.iv_start_record://开始录制
                startRecord();
                break;
            case R.id.iv_stop_record://结束录制
                // Removing the runnable halts the wave steps; the countdown's onFinish path skips
                // this, and there the runnable ends by itself at step 42.
                mHandler.removeCallbacks(mRunnable);
                stopRecord();
                break;
            case R.id.iv_tts_story_rerecord: //重录
                startRecord();
                break;
            case R.id.iv_tts_story_play://播放
                // Play toggles: while a take is playing it stops and restores the play icon,
                // otherwise it plays the file recorded for this position.
                if (mStatedMediaPlay.isPlaying()) {
                    stopPlay();
                } else {
                    playRecord();
                }

                break;
            case R.id.rl_record_end:
                break;
            case R.id.btn_next: //下一句
                // Next hides itself before telling the host that this sentence is done.
                mBtnNext.setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onRecordDone();
                }
                break;
            case R.id.btn_collect_end://录制结束 //下一步
                // The flow moves to TTSNameActivity with the no_merge flag and finishes the host
                // activity, so Back doesn't return to recording.
                Intent intent = new Intent(getActivity(), TTSNameActivity.class);
                intent.putExtra("ttsChange", "no_merge");
                startActivity(intent);
                getActivity().finish();
                break;

        }
    }

    /**
     * Reached from the stop button and from the countdown's end. The path is stored on the list
     * item before the check, so playRecord finds it even when the check rejects the take.
     */
    private void stopRecord() {
        mAlvWave.getIndicator().stop();
        mTvSecond.stopCountDown();
        try {
            mAudioRecorder.stopRecording();
        } catch (IOException e) {
            e.printStackTrace();
        }
        File f = FileUtils.getFileByPath(voicePath);
        String parent = f.getAbsolutePath();
        mResourceContentList.get(mPosition).setWavPath(parent);
        Log.d(TAG, "WAVPATH:" + parent);
        energySnrCheck(parent);
    }

    private void stopPlay() {
        mIvTtsStoryPlay.setImageResource(R.drawable.selector_tts_story_play_bg);
        mStatedMediaPlay.stop();
    }

    /**
     * The icon turns to pause before playing, and onPause, onStopped and onComplete switch it
     * back; the listener is added after play is requested.
     */
    private void playRecord() {
        mIvTtsStoryPlay.setImageResource(R.drawable.icon_pause_play);
        mStatedMediaPlay.play(mResourceContentList.get(mPosition).getWavPath());
        mStatedMediaPlay.addPlayListener(this);
    }

    @Override
    public void onUploadSuccess(int position) {
        mLoadingFragment.dismiss();
        mRlBottom.setVisibility(View.VISIBLE);
        // Exactly one of Next or collect-end is shown, chosen by the uploaded sentence's position.
        if (position != 19) {
            mBtnNext.setVisibility(View.VISIBLE);
        } else {
            mBtnCollectEnd.setVisibility(View.VISIBLE);
        }
        uploadSuccessView(View.GONE, View.VISIBLE);
    }

    /**
     * The first argument sets the recording panel and the second the end panel:
     * startRecordViewState passes VISIBLE, GONE and a successful upload passes GONE, VISIBLE.
     */
    private void uploadSuccessView(int goneOrInVisible, int endViewVisible) {
        mLlRecordIng.setVisibility(goneOrInVisible);
        mRlRecordEnd.setVisibility(endViewVisible);
    }


    @Override
    public void onUploadFailed(String message) {
        onRecordUploadFailed();
    }

    /**
     * Shared by a rejected check and a failed upload: the ready view comes back so the user can
     * record again, while the bottom bar stays hidden from startRecord.
     */
    private void onRecordUploadFailed() {
        mLoadingFragment.dismiss();
        mLlReadyRecord.setVisibility(View.VISIBLE);
        mLlRecordIng.setVisibility(View.GONE);
    }

    @Override
    public void onGetTTSResource(List<TTSResourceContent> ttsResourceList) {

    }

    @Override
    public void onGetTTSResourceFailed(String message) {

    }

    /**
     * Steps the wave indicator every 356 ms until progress reaches 42, about 14.95 s (42 × 356
     * ms), inside the 16 s countdown; at the last step it sends STOP_RECORD and stops
     * rescheduling.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            progress++;
            mHandler.sendEmptyMessage(COUNT_DOWN_TIME);
            if (progress == 42) {
                mHandler.sendEmptyMessage(STOP_RECORD);
                mHandler.removeCallbacks(mRunnable);
            } else {
                mHandler.postDelayed(mRunnable, 350 + 6);
            }
        }
    };


    @Override
    public void onPreparing(String uri) {

    }

    @Override
    public void onPrepared(String uri) {

    }

    @Override
    public void onPlay(String uri) {

    }

    @Override
    public void onPause(String uri) {
        mIvTtsStoryPlay.setImageResource(R.drawable.selector_tts_story_play_bg);
    }

    @Override
    public void onStopped(String uri) {
        mIvTtsStoryPlay.setImageResource(R.drawable.selector_tts_story_play_bg);

    }


    @Override
    public void onComplete(String uri) {
        mIvTtsStoryPlay.setImageResource(R.drawable.selector_tts_story_play_bg);
    }

    @Override
    public void onError(String uri, int what, int extra) {

    }

    @Override
    public void onDestroy() {
        // mHandler is assigned at construction and never reassigned, so this branch always runs:
        // it clears pending wave steps and removes this fragment from the presenter's listeners.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mStoryDubbingPresenter.removeTTSUploadAudioResourceListener(this);
        }
        super.onDestroy();
    }

    private void showLoading() {
        // A new dialog is created for every check, and the field keeps the latest one for the
        // success and failure paths to dismiss.
        mLoadingFragment = new LoadingFragment();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        mLoadingFragment.show(ft, "df");
    }

    private void setupRecorder(int position) {
        // The file name depends only on the position, e.g. position 3 gives story_3.wav under
        // FileConstant.filePath(), so re-recording a sentence reuses its path; the chunk listener
        // only logs each chunk's peak amplitude.
        voicePath = FileConstant.filePath() + "story_" + position + ".wav";
        mAudioRecorder = MsRecorder.wav(new File(voicePath), new AudioRecordConfig.Default(),
                new PullTransport.Default(new PullTransport.OnAudioChunkPulledListener() {
                    @Override
                    public void onAudioChunkPulled(AudioChunk audioChunk) {
                        Log.e("max  ", "amplitude: " + audioChunk.maxAmplitude());

                    }
                }));
    }
}
