/*
 * Lists the user's own voices with their synthesis status and lets the user open, delete or create
 * one through TTSchangePresenterImpl, which reports back through the TTSchangeListener callbacks
 * below. onCreate registers this activity as listener and requests the list. Each successful list
 * refills the adapter and schedules one status query two seconds later, and a successful delete
 * requests the list again. Creating a voice first queries the resource, then leads either to the
 * recording preparation page or to the page explaining why no voice can be created. onDestroy
 * drops the pending query and unregisters.
 */
package com.altemex.karrobot.customer1.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.ui.tts.presenter.ttschange.TTSchangeListener;
import com.altemex.karrobot.customer1.ui.tts.presenter.ttschange.TTSchangePresenterImpl;
import com.altemex.karrobot.customer1.util.ActivityJumpUtils;
import com.altemex.karrobot.customer1.util.Toaster;
import com.altemex.lib.push.utis.MergeStatusManger;
import com.altemex.unikar.karlibrary.model.PronunciationPersonInfo;
import com.altemex.unikar.karlibrary.model.tts.CttsStatusBean;

import java.util.List;

/**
 * 我的声音：列出自己的声音（不含内置的），合成中的定时再查状态；长按删除，点合成好的去试听；创建新声音
 */
public class TtsChangeActivity extends BaseActivity implements TTSchangeListener {
    /**
     * 从列表进入合成页时的 ttsChange：只查状态，不重新合成
     */
    public static final String TTS_CHANGE_EDIT = "edit";
    /**
     * Milliseconds between receiving a list and the following merge status query.
     */
    private static final long QUERY_DELAY = 2000;
    private TTSchangePresenterImpl mTTSchangePresenter;
    private ArrayAdapter<PronunciationPersonInfo> mAdapter;
    /**
     * Last list received. The delayed query reads it, and that query is only posted after a list
     * has arrived.
     */
    private List<PronunciationPersonInfo> mVoices;
    private final Handler mHandler = new Handler();
    /**
     * Posted only from onGetTTSPlayerListSuccess, so a further query happens only when another
     * list arrives.
     */
    private final Runnable mQueryMergeStatus = new Runnable() {
        @Override
        public void run() {
            // 没有合成中的声音时 presenter 不发请求
            mTTSchangePresenter.queryMergeStatus(mVoices);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tts_activity_change);
        mTTSchangePresenter = new TTSchangePresenterImpl();
        mTTSchangePresenter.addTTSchangeListener(this);
        // The base adapter fills text1 from the item, and getView then overwrites both text lines.
        mAdapter = new ArrayAdapter<PronunciationPersonInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // An empty name falls back to tts_unnamed. The status string is parsed as an int,
                // so a non-numeric status throws NumberFormatException.
                PronunciationPersonInfo info = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(
                        TextUtils.isEmpty(info.getName()) ? getString(R.string.tts_unnamed) : info.getName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(statusText(Integer.parseInt(info.getStatus())));
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.lv_voices);
        listView.setEmptyView(findViewById(R.id.tv_no_voice));
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PronunciationPersonInfo info = mAdapter.getItem(position);
                // Only voices whose status counts as merge success open the merge page, in edit
                // mode with their mode code. Taps on other voices do nothing.
                if (MergeStatusManger.isMergeSuccess(Integer.parseInt(info.getStatus()))) {
                    ActivityJumpUtils.toMergeActivity(TtsChangeActivity.this, TTS_CHANGE_EDIT, info.getModeCode(), true);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Deletes with no confirmation. Returning true consumes the long press, so the
                // item click does not also fire.
                mTTSchangePresenter.deleteTTSPlayer(mAdapter.getItem(position).getModeCode());
                return true;
            }
        });
        findViewById(R.id.btn_create_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTTSchangePresenter.queryCttsResource();
            }
        });
        mTTSchangePresenter.getPronunciationPersonList();
    }

    /**
     * Checks merging, then success, then failed. Any other status is shown as recording.
     */
    private String statusText(int status) {
        if (MergeStatusManger.isMergeing(status)) {
            return getString(R.string.tts_status_merging);
        } else if (MergeStatusManger.isMergeSuccess(status)) {
            return getString(R.string.tts_status_done);
        } else if (MergeStatusManger.isMergeFaild(status)) {
            return getString(R.string.tts_status_failed);
        }
        return getString(R.string.tts_status_recording);
    }

    @Override
    public void queryStatusFailed(String msg) {
        Toaster.showShortToast(this, msg);
    }

    @Override
    public void jumpToCantCreateVoice(CttsStatusBean statusBean, int status) {
        ActivityJumpUtils.toVoiceCreateActivity(this, getString(R.string.tts_create_voice), statusBean, status);
    }

    @Override
    public void unuseCttsResource() {

    }

    @Override
    public void onCttsCreated() {
        ActivityJumpUtils.toTTSRecordPrepareActivity(this);
    }

    @Override
    public void onGetTTSPlayerListSuccess(List<PronunciationPersonInfo> list) {
        mVoices = list;
        mAdapter.clear();
        mAdapter.addAll(list);
        // Removing the pending query first keeps at most one queued when lists arrive in quick
        // succession.
        mHandler.removeCallbacks(mQueryMergeStatus);
        mHandler.postDelayed(mQueryMergeStatus, QUERY_DELAY);
    }

    @Override
    public void onGetTTSPlayerListFailed(String msg) {
        Toaster.showShortToast(this, msg);
    }

    @Override
    public void onDeleteSucceed() {
        // Refetches so the list and the next status query no longer include the deleted voice.
        mTTSchangePresenter.getPronunciationPersonList();
    }

    @Override
    public void onDeleteFailed() {
        Toaster.showShortToast(this, getString(R.string.tts_delete_failed));
    }

    @Override
    protected void onDestroy() {
        // Drops a pending query so it cannot run after the activity is gone.
        mHandler.removeCallbacks(mQueryMergeStatus);
        mTTSchangePresenter.removeTTSchangeListener(this);
        super.onDestroy();
    }
}
