/*
 * Uploads recorded clips and loads the texts to record through the inherited TTS manager,
 * reporting results to every registered TTSUploadAudioResourceListener. queryResourceText turns
 * the returned number-to-text map into TTSResourceContent items and sorts them with
 * TTSResourceContent's own comparator. It then appends one extra item marked VIEW_TYPE_FULL at the
 * end. The upload callback hands the caller's position back, so the listener can tell which list
 * item finished.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter.storydubbbing;

import com.altemex.karrobot.customer1.model.TTSResourceContent;
import com.altemex.karrobot.customer1.ui.tts.presenter.BasePresenter;
import com.altemex.karrobot.customer1.ui.tts.presenter.testnoise.TTSTestNoisePresenterImpl;
import com.altemex.unikar.karlibrary.network.CommonCallback;
import com.altemex.unikar.karlibrary.network.ResourceTextCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class StoryDubbingPresenterImpl extends BasePresenter implements StoryDubbingPresenter {
    private Set<TTSUploadAudioResourceListener> mTTSUploadAudioResourceListeners;
    private TTSTestNoisePresenterImpl mTTSTestNoisePresenter;
    /**
     * Item type given only to the trailing entry appended after the sorted texts.
     */
    private final int VIEW_TYPE_FULL = 0x7A;

    public StoryDubbingPresenterImpl() {
        mTTSUploadAudioResourceListeners = new CopyOnWriteArraySet<>();
        mTTSTestNoisePresenter = new TTSTestNoisePresenterImpl();
    }

    /**
     * Null is ignored; a listener already present is not added twice.
     */
    public void addTTSUploadAudioResourceListener(TTSUploadAudioResourceListener listener) {
        if (listener != null) {
            mTTSUploadAudioResourceListeners.add(listener);
        }
    }

    public void removeTTSUploadAudioResourceListener(TTSUploadAudioResourceListener listener) {
        if (listener != null && mTTSUploadAudioResourceListeners.contains(listener)) {
            mTTSUploadAudioResourceListeners.remove(listener);
        }
    }

    @Override
    public void uploadAudioResource(String modeCode, String audioPath, String number, final int position) {
        mKarTtsManager.uploadAudioResource(modeCode, audioPath, number, new CommonCallback() {
            @Override
            public void onResponse(int errorCode, String message) {
                for (TTSUploadAudioResourceListener listener : mTTSUploadAudioResourceListeners) {
                    // Any nonzero errorCode yields the same fixed retry message; the server's
                    // message is not passed on.
                    if (errorCode == 0) {
                        if (listener != null) {
                            listener.onUploadSuccess(position);
                        }
                    } else {
                        listener.onUploadFailed("上传失败，点击重录吧");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport errors use the same fixed retry message as a server error, so
                // listeners cannot tell the two apart.
                for (TTSUploadAudioResourceListener listener : mTTSUploadAudioResourceListeners) {
                    if (listener != null) {
                        listener.onUploadFailed("上传失败，点击重录吧");
                    }
                }
            }
        });
    }

    @Override
    public void queryResourceText() {
        mKarTtsManager.queryResourceText(new ResourceTextCallback() {
            @Override
            public void onResponse(int errorCode, String message, Map<String, String> resourceTextMap) {
                // A nonzero code or a null map sends the server message to listeners and skips
                // building the list.
                if (errorCode != 0 || resourceTextMap == null) {
                    for (TTSUploadAudioResourceListener listener : mTTSUploadAudioResourceListeners) {
                        if (listener != null) {
                            listener.onGetTTSResourceFailed(message);
                        }
                    }
                    return;
                }
                List<TTSResourceContent> data = new ArrayList<>();

                // Map iteration order does not matter because the sort below fixes the final
                // order. An empty map yields a list holding only the trailing entry.
                for (String key : resourceTextMap.keySet()) {
                    TTSResourceContent resourceContent = new TTSResourceContent();
                    resourceContent.setNumber(key);
                    resourceContent.setContent(resourceTextMap.get(key));
                    data.add(resourceContent);
                }
                // A fresh TTSResourceContent instance serves as the Comparator, so the sort order
                // is whatever that class's compare defines.
                Collections.sort(data,new TTSResourceContent());

                // The trailing entry has no number or content, only its item type. Example: a map
                // of three texts yields four items, the three sorted texts and then this one.
                TTSResourceContent fullContent = new TTSResourceContent();
                fullContent.setITEM_TYPE(VIEW_TYPE_FULL);
                data.add(fullContent);

                // Every listener receives the same list instance.
                for (TTSUploadAudioResourceListener listener : mTTSUploadAudioResourceListeners) {
                    if (listener != null) {
                        listener.onGetTTSResource(data);
                    } else {
                        listener.onGetTTSResourceFailed(message);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Qualified because an unqualified onError() would be looked up only in the
                // callback, which declares onError(Exception), and would not compile.
                StoryDubbingPresenterImpl.this.onError();
            }
        });
    }

    /**
     * Sends a fixed network-error message to every non-null listener through
     * onGetTTSResourceFailed.
     */
    private void onError() {
        for (TTSUploadAudioResourceListener listener : mTTSUploadAudioResourceListeners) {
            if (listener != null) {
                listener.onGetTTSResourceFailed("网络错误");
            }
        }
    }
}
