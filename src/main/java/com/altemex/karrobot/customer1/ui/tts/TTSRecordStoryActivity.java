/*
 * Shows a story for dubbing one sentence at a time. On create it registers itself with a new
 * StoryDubbingPresenterImpl and asks for the resource text. The presenter's onGetTTSResource
 * callback copies the list and shows sentence 0. Each sentence then gets a fresh
 * TTSStoryRecordFragment in the frame, and onRecordDone advances mPosition until the last
 * sentence. The listener added in onCreate is removed again in onDestroy.
 */
package com.altemex.karrobot.customer1.ui.tts;

import android.os.Bundle;
import android.widget.TextView;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.model.TTSResourceContent;
import com.altemex.karrobot.customer1.ui.tts.base.BaseTTSActivity;
import com.altemex.karrobot.customer1.ui.tts.listener.OnRecordStateListener;
import com.altemex.karrobot.customer1.ui.tts.presenter.storydubbbing.StoryDubbingPresenterImpl;
import com.altemex.karrobot.customer1.ui.tts.presenter.storydubbbing.TTSUploadAudioResourceListener;
import com.altemex.karrobot.customer1.util.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音：每句一个 TTSStoryRecordFragment，录完一句换下一句
 */
public class TTSRecordStoryActivity extends BaseTTSActivity implements OnRecordStateListener, TTSUploadAudioResourceListener {
    private StoryDubbingPresenterImpl mStoryDubbingPresenter;
    private ArrayList<TTSResourceContent> mContents;
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tts_activity_record_story);
        mStoryDubbingPresenter = new StoryDubbingPresenterImpl();
        mStoryDubbingPresenter.addTTSUploadAudioResourceListener(this);
        // The listener is added first, so onGetTTSResource can reach this activity whenever the
        // text arrives.
        mStoryDubbingPresenter.queryResourceText();
    }

    /**
     * 句子数：presenter 在句子后面多加了一项整页项
     */
    private int sentenceCount() {
        // Example: seven items from the presenter give six sentences, so the progress text for
        // position 0 is built from 1 and 6.
        return mContents.size() - 1;
    }

    private void showSentence(int position) {
        mPosition = position;
        ((TextView) findViewById(R.id.tv_story_progress)).setText(getString(R.string.tts_story_progress, position + 1, sentenceCount()));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_story_record, TTSStoryRecordFragment.newInstance(mContents, position))
                .commit();
    }

    @Override
    public void onRecordDone() {
        // With six sentences, finishing position 4 shows position 5. Finishing position 5 fails 6
        // < 6, so the last sentence stays on screen.
        if (mPosition + 1 < sentenceCount()) {
            showSentence(mPosition + 1);
        }
    }

    @Override
    public void onUploadSuccess(int position) {

    }

    @Override
    public void onUploadFailed(String message) {

    }

    @Override
    public void onGetTTSResource(List<TTSResourceContent> data) {
        // mContents stays null until this callback runs, so sentenceCount and onRecordDone depend
        // on it having arrived.
        mContents = new ArrayList<>(data);
        showSentence(0);
    }

    @Override
    public void onGetTTSResourceFailed(String message) {
        Toaster.showShortToast(this, message);
    }

    @Override
    protected void onDestroy() {
        mStoryDubbingPresenter.removeTTSUploadAudioResourceListener(this);
        super.onDestroy();
    }
}
