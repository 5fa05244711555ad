/*
 * Runs a spoken-sample check through mKarTtsManager and reports the verdict to every registered
 * TestNoiseListener. oralEvaluate passes the user's input along with a callback. The callback
 * grades only the first result, in a fixed order: integrity, overall score, an exact
 * sample-versus-user text match, then the scores of words that occur in username. Each listener
 * then gets either onTestFailed with a message or onTestSuccess. Transport errors reach every
 * listener as onTestFailed, or as onMergeStatusFailed for the status query. Listeners live in a
 * copy-on-write set, so registering or removing one while a callback is iterating does not disturb
 * the loop.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.testnoise;

import android.util.Log;

import com.altemex.karrobot.customer1.ui.tts.presenter.BasePresenter;
import com.altemex.karrobot.customer1.util.JsonParseUtil;
import com.altemex.unikar.karlibrary.model.OralEvaluateResult;
import com.altemex.unikar.karlibrary.model.TtsTaskStatus;
import com.altemex.unikar.karlibrary.network.OralEvaluateCallback;
import com.altemex.unikar.karlibrary.network.TaskStatusCallback;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TTSTestNoisePresenterImpl extends BasePresenter implements
        TTSTestNoisePresenter{

    /**
     * Both callbacks read this set. Iteration works on a snapshot, so a listener that removes
     * itself inside a callback still finishes the current loop.
     */
    private Set<TestNoiseListener> mTestNoiseListeners =
            new CopyOnWriteArraySet<TestNoiseListener>();

    /**
     * Null is ignored, and adding the same listener twice keeps a single entry because the set
     * rejects duplicates.
     */
    public void addTestNoiseListener(TestNoiseListener listener) {
        if (listener != null) {
            mTestNoiseListeners.add(listener);
        }
    }

    /**
     * Null or unregistered listeners are ignored.
     */
    public void removeTestNoiseListener(TestNoiseListener listener){
        if (listener != null && mTestNoiseListeners.contains(listener)){
            mTestNoiseListeners.remove(listener);
        }
    }

    @Override
    public void oralEvaluate(final String username, String modecode, long uid, String path) {
        // The verdict arrives later, through the callback. username is final so the per-word check
        // inside the callback can read it.
        mKarTtsManager.oralEvaluate(username, modecode, uid, path, new OralEvaluateCallback() {
            @Override
            public void onResponse(List<OralEvaluateResult> results) {
                Log.d("TTSTestNoisePresenter", "TTSTestNoisePresenterImpl:"+
                        JsonParseUtil.object2Json(results));
                // The first failed check ends this listener's turn; the next listener is still told.
                listeners:
                for (TestNoiseListener listener :mTestNoiseListeners) {
                    if (listener != null){
                        if (results != null) {
                            // The checks stop at the first failure. For example, integrity 95 with
                            // score 90 reports the integrity message and never reaches the score
                            // check.
                            if(results.get(0).getIntegrity() < 100) {
                                listener.onTestFailed("抱歉，没有听清，请大声再试一次吧");
                                continue listeners;
                            }
                            if(results.get(0).getScore() < 80) {
                                listener.onTestFailed("发音要尽量字正腔圆哦，再来一次吧");
                                continue listeners;
                            }
                            // The comparison is exact, so any difference in characters between
                            // getSample and getUsertext fails the test.
                            if(!results.get(0).getSample().equals(results.get(0).getUsertext())) {
                                listener.onTestFailed("抱歉，没有听清，请大声再试一次吧");
                                continue listeners;
                            }
                            // Only words whose text appears inside username are scored. With
                            // username containing a word scored 2.5, the test fails; a 2.5 on any
                            // other word is ignored. A score of exactly 3.0 passes.
                            for (int i=0;i<results.get(0).getWords().size();i++) {
                                if(username.contains(results.get(0).getWords().get(i).getText())) {
                                    double score = results.get(0).getWords().get(i).getScore();
                                    if(score < 3.0) {
                                        listener.onTestFailed("发音要尽量字正腔圆哦，再来一次吧");
                                        continue listeners;
                                    }
                                }

                            }
                            // This is reached only when every check above passed for this
                            // listener.
                            listener.onTestSuccess();
                        } else {
                            // A null result list gets the same busy-service message as a transport
                            // error.
                            listener.onTestFailed("服务繁忙，稍后再试吧");
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                for (TestNoiseListener listener :mTestNoiseListeners) {
                    if (listener != null){
                        listener.onTestFailed("服务繁忙，稍后再试吧");
                    }
                }
            }
        });
    }

    @Override
    public void queryMergeTtsTaskStatus(String modeCodeList) {
        mKarTtsManager.queryTtsTaskStatus(modeCodeList, new TaskStatusCallback() {
            @Override
            public void onResponse(int code, String msg, TtsTaskStatus status) {
                for (TestNoiseListener listener : mTestNoiseListeners){
                    if (listener != null){

                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport failures of the status query are reported as onMergeStatusFailed, with
                // a fixed message.
                for (TestNoiseListener listener : mTestNoiseListeners){
                    if (listener != null){
                        listener.onMergeStatusFailed("网络连接失败");
                    }
                }
            }
        });
    }

}
