/*
 * Drives a voice-change screen by calling mKarTtsManager and fanning each outcome out to the
 * registered TTSchangeListeners. queryCttsResource chains into createTTStask when the status is 0.
 * Task creation stores the new mode code both in a static field and in shared preferences before
 * announcing onCttsCreated. getPronunciationPersonList hands each listener a filtered copy of the
 * player list. queryMergeStatus queries only the players still merging and writes the returned
 * statuses into the caller's list. Transport errors from every request funnel through the private
 * onError into queryStatusFailed.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.ttschange;

import android.support.annotation.Nullable;
import android.util.Log;

import com.altemex.karrobot.customer1.application.KarApplication;
import com.altemex.karrobot.customer1.ui.tts.presenter.BasePresenter;
import com.altemex.lib.push.utis.MergeStatusManger;
import com.altemex.unikar.karlibrary.model.CttsTaskInfo;
import com.altemex.unikar.karlibrary.model.PronunciationPersonInfo;
import com.altemex.unikar.karlibrary.model.TtsTaskStatus;
import com.altemex.unikar.karlibrary.model.tts.CttsStatusBean;
import com.altemex.unikar.karlibrary.network.CreateTaskCallback;
import com.altemex.unikar.karlibrary.network.HttpCallback;
import com.altemex.unikar.karlibrary.network.PronunciationListCallback;
import com.altemex.unikar.karlibrary.network.TaskStatusCallback;
import com.altemex.unikar.karlibrary.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TTSchangePresenterImpl extends BasePresenter
        implements TTSchangePresenter {
    /**
     * All callbacks iterate this copy-on-write set, so listeners may register or leave during a
     * callback without breaking the loop.
     */
    private Set<TTSchangeListener> mTTSchangeListeners =
            new CopyOnWriteArraySet<TTSchangeListener>();
    private final String DEVICESTATUS = "device_status";

    @Override
    public void getDeviceData() {
    }

    /**
     * The field is static, so the latest created task's code is visible across presenter
     * instances. In this class it is written only by createTTStask's success callback.
     */
    public static String modeCode;
    public void addTTSchangeListener(TTSchangeListener listener) {
        if (listener != null) {
            mTTSchangeListeners.add(listener);
        }
    }

    public void removeTTSchangeListener(TTSchangeListener listener) {
        if (listener != null && mTTSchangeListeners.contains(listener)) {
            mTTSchangeListeners.remove(listener);
        }
    }

    @Override
    public void queryCttsResource() {
        mKarTtsManager.queryCttsResourceStatus(new HttpCallback<CttsStatusBean>() {
            @Override
            public void onResponse(int status, CttsStatusBean responseBean) {
                // Status 0 goes straight to task creation, and listeners hear nothing until
                // onCttsCreated. Any other status is forwarded to every listener together with the
                // bean.
                if (status == 0){
                    createTTStask();
                }else {
                    for (TTSchangeListener listener :mTTSchangeListeners){
                        if (listener != null){
                            listener.jumpToCantCreateVoice(responseBean,status);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                TTSchangePresenterImpl.this.onError();
            }
        });
    }

    @Override
    public void createTTStask() {
        mKarTtsManager.createTtsTask(new CreateTaskCallback() {
            @Override
            public void onResponse(int code, String msg, CttsTaskInfo cttsTaskInfo) {
                // Both conditions must hold before the code is stored and listeners are told.
                if (code == 0 && cttsTaskInfo != null){
                    modeCode=cttsTaskInfo.getmodeCode();
                    Log.d("TTSchangePresenterImpl","modeCode:"+modeCode);
                    // The code is saved through the application context, so the save does not
                    // depend on any activity.
                    SharedPreferencesUtils.setTTSCode(KarApplication.getInstance().getBaseContext(),modeCode);

                    for (TTSchangeListener listener : mTTSchangeListeners){
                        if (listener != null){
                            listener.onCttsCreated();
                        }
                    }
                }

            }

            @Override
            public void onError(Exception e) {
                TTSchangePresenterImpl.this.onError();
            }
        });
    }


    @Override
    public void queryMergeStatus(final List<PronunciationPersonInfo> list) {

        // If no entry is still merging, the method returns here: no request is sent and no
        // listener is called.
        final String modeCodeList = getModeCodeList(list);
        if (modeCodeList == null) {
            return;
        }

        mKarTtsManager.queryTtsTaskStatus(modeCodeList, new TaskStatusCallback() {
            @Override
            public void onResponse(int code, String msg, TtsTaskStatus status) {
                afterGetQueryMergeStatus(status, list);
            }

            @Override
            public void onError(Exception e) {
                TTSchangePresenterImpl.this.onError();
            }

        });
    }

    /**
     * A null code-entry list returns at the first non-null listener, so no listener is told.
     * Otherwise the statuses are written into the shared list once per listener; every pass writes
     * the same values.
     */
    private void afterGetQueryMergeStatus(
            TtsTaskStatus status, List<PronunciationPersonInfo> personInfoList) {

        for (TTSchangeListener listener : mTTSchangeListeners) {

            if (listener != null) {
                if (status.getCodeEntry() == null) {
                    return;
                }

                setNewStatus(status,personInfoList);

                listener.onGetTTSPlayerListSuccess(personInfoList);
            }

        }

    }

    private void setNewStatus(TtsTaskStatus status, List<PronunciationPersonInfo> personInfoList) {
        for (TtsTaskStatus.CodeEntryBean bean : status.getCodeEntry()){
            getOriginCode(personInfoList,bean);
        }
    }

    private void getOriginCode(List<PronunciationPersonInfo> personInfoList, TtsTaskStatus.CodeEntryBean bean) {
        for(int i=0;i<personInfoList.size();i++){
            // The list holds mode codes as strings, so each is parsed to long for a numeric match,
            // and a non-numeric code throws NumberFormatException. For example, bean mode 1234
            // with status 3 sets the entry whose code is "1234" to "3".
            if(bean.getModeCode() == Long.parseLong(personInfoList.get(i).getModeCode())){
                personInfoList.get(i).setStatus(String.valueOf(bean.getStatus()));
            }
        }

    }

    // 拼接仍在合成中的 modecode，以逗号分隔
    @Nullable
    private String getModeCodeList(List<PronunciationPersonInfo> list) {
        // Example: entries 11 and 12 are merging and 13 is not. The builder holds "11,12,", and
        // the trailing comma is cut to give "11,12".
        StringBuilder builder = new StringBuilder();

        for (PronunciationPersonInfo info : list) {
            // The status is kept as a string and must parse as an int, or NumberFormatException is
            // thrown.
            if (MergeStatusManger.isMergeing(Integer.parseInt(info.getStatus()))){
                builder.append(info.getModeCode());
                builder.append(",");
            }
        }

        if (builder.toString().length() > 0){
            return builder.toString().substring(0,builder.toString().length() -1);
        }

        // Null means there is nothing to query.
        return null;
    }

    @Override
    public void getPronunciationPersonList() {
        mKarTtsManager.getPronunciationPersonList(new PronunciationListCallback() {
            @Override
            public void onResponse(int code, String msg, List<PronunciationPersonInfo> pronunciationPersonInfo) {
                afterGetPlayerList(code,msg,pronunciationPersonInfo);
            }

            @Override
            public void onError(Exception e) {
                TTSchangePresenterImpl.this.onError();
            }
        });
    }

    /**
     * Success or failure is judged per listener from the same code and list. On failure, the
     * server's msg is passed through unchanged.
     */
    private void afterGetPlayerList(int code, String msg, List<PronunciationPersonInfo> pronunciationPersonInfo) {
        Iterator<TTSchangeListener> iterator = mTTSchangeListeners.iterator();

        while (iterator.hasNext()){
          TTSchangeListener listener = iterator.next();
            if (code == 0 && pronunciationPersonInfo != null){
                if (listener != null){
                    // Each listener gets its own list.
                    List<PronunciationPersonInfo> newPersonInfos = new ArrayList<>();
                    removeDefaultPlayer(pronunciationPersonInfo,newPersonInfos);
                    listener.onGetTTSPlayerListSuccess(newPersonInfos);
                }
            }else {
                listener.onGetTTSPlayerListFailed(msg);
            }
        }
    }

    private void removeDefaultPlayer(List<PronunciationPersonInfo> pronunciationPersonInfo, List<PronunciationPersonInfo> newPersonInfos) {
       for (int i=0;i< pronunciationPersonInfo.size();i++){
           // Players with id 1 or 2 are left out and the source list is not changed. For example,
           // ids [1, 2, 7] yield [7].
           if (pronunciationPersonInfo.get(i).getId() != 1
               && pronunciationPersonInfo.get(i).getId() != 2){
               newPersonInfos.add(pronunciationPersonInfo.get(i));
           }
       }
    }

    @Override
    public void deleteTTSPlayer(String modecode) {
        mKarTtsManager.deleteTTSPlayer(modecode, new HttpCallback(){
            @Override
            public void onResponse(int code, Object body) {
                // Listeners are told only when the server returns code 0.
                if (code == 0){
                    for (TTSchangeListener listener :mTTSchangeListeners){
                        if (listener != null){
                            listener.onDeleteSucceed();
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                TTSchangePresenterImpl.this.onError();
            }
        });
    }

    /**
     * This is the single error sink for every request in this class. Each listener gets
     * queryStatusFailed with the same fixed message, whichever call failed.
     */
    private void onError() {
        for (TTSchangeListener listener :mTTSchangeListeners){
            if (listener != null){
                listener.queryStatusFailed("网络错误");
            }
        }
    }

}
