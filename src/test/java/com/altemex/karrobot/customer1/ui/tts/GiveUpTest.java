/*
 * Checks that pressing Back on a voice-creation screen asks for confirmation before giving up the
 * current voice task. The prompt is the latest popup the application shadow recorded. text_back
 * closes it, and btn_set gives up the task and goes to the voice list. The second half stores a
 * code with no task behind it and expects that code to stay stored.
 */
package com.altemex.karrobot.customer1.ui.tts;

import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.idle;
import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.newTask;
import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.application.KarApplication;
import com.altemex.karrobot.customer1.ui.TtsChangeActivity;
import com.altemex.unikar.karlibrary.network.KarTtsManager;
import com.altemex.unikar.karlibrary.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GiveUpTest {

    private static PopupWindow back(Activity activity) {
        // The key event goes straight to onKeyDown. The prompt is taken from the application
        // shadow's latest popup, which must be showing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        PopupWindow prompt = shadowOf(KarApplication.getInstance()).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        return prompt;
    }

    /** "sure" on the prompt; a screen that finishes is destroyed before the cloud's answer arrives. */
    private static void sure(ActivityController<?> screen) {
        back(screen.get()).getContentView().findViewById(R.id.btn_set).performClick();
        if (screen.get().isFinishing()) {
            // The controller steps a finishing screen through pause, stop and destroy.
            screen.pause().stop().destroy();
        }
        // The idle then delivers the pending replies, after the screen is gone when it finished.
        idle();
    }

    /** "cancel" closes the prompt; "sure" cancels the task, or fails to, and ends on the list either way. */
    @Test
    public void backOnACreationScreenGivesUpTheVoiceAfterConfirming() {
        String code = newTask();
        ActivityController<TTSRecordPrepareActivity> screen = Robolectric.buildActivity(TTSRecordPrepareActivity.class).setup();
        TTSRecordPrepareActivity activity = screen.get();
        PopupWindow prompt = back(activity);
        // text_back only closes the prompt, and the screen stays open.
        prompt.getContentView().findViewById(R.id.text_back).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(activity.isFinishing());

        sure(screen);
        assertEquals(TtsChangeActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Giving up clears the stored code to "", and the cloud no longer has a person name for
        // that code.
        assertEquals("", SharedPreferencesUtils.getTtsCode(activity));
        assertNull(KarTtsManager.personName(Integer.parseInt(code)));

        // "99999" is a code that no created task has.
        SharedPreferencesUtils.setTTSCode(activity, "99999");
        ActivityController<TTSNameActivity> namingScreen = Robolectric.buildActivity(TTSNameActivity.class).setup();
        TTSNameActivity naming = namingScreen.get();
        sure(namingScreen);
        assertEquals(TtsChangeActivity.class.getName(), next(naming).getComponent().getClassName());
        // Going to the list after the failed give-up leaves the stored code unchanged.
        assertEquals("99999", SharedPreferencesUtils.getTtsCode(naming));
    }
}
