/*
 * Shared base for the TTS presenters; each instance builds its own KarTtsManager from the
 * application's base context when constructed.
 */
package com.altemex.karrobot.customer1.ui.tts.presenter;

import com.altemex.karrobot.customer1.application.KarApplication;
import com.altemex.unikar.karlibrary.network.KarTtsManager;

public class BasePresenter {
    protected KarTtsManager mKarTtsManager;

    protected BasePresenter() {
        mKarTtsManager = new KarTtsManager(KarApplication.getInstance().getBaseContext());
    }
}
