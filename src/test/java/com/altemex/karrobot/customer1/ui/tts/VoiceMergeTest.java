/*
 * Covers naming a voice, the merge screen and the feedback screen. The merge screen shows waiting
 * tips while merging, then allows an audition and setting the voice on the robot. Merge progress
 * moves forward with idleFor on the main looper. The robot is seeded through deviceReport and a
 * stored udid. Listener fan-out on both merge presenters is checked with recording proxies, and
 * failure tips are checked for a silent voice and for an unknown code.
 */
package com.altemex.karrobot.customer1.ui.tts;

import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.SPEECH;
import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.click;
import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.idle;
import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.idleFor;
import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.merge;
import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.newTask;
import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.next;
import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.recordedVoice;
import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.application.KarApplication;
import com.altemex.karrobot.customer1.ui.TtsChangeActivity;
import com.altemex.karrobot.customer1.ui.tts.presenter.merge.TTSMergeListener;
import com.altemex.karrobot.customer1.ui.tts.presenter.merge.TTSMergePresenterImpl;
import com.altemex.karrobot.customer1.ui.tts.presenter.merge.TTSMergeStepTwoListener;
import com.altemex.karrobot.customer1.ui.tts.presenter.merge.TTSMergeStepTwoPresenterImpl;
import com.altemex.unikar.karlibrary.model.PronunciationPersonInfo;
import com.altemex.unikar.karlibrary.okhttp.HttpUtils;
import com.altemex.unikar.karlibrary.util.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceMergeTest {

    private static TTSMergeActivity mergeScreen(String ttsChange, String modeCode) {
        Intent intent = new Intent(KarApplication.getInstance(), TTSMergeActivity.class)
                .putExtra("ttsChange", ttsChange).putExtra("mode_code", modeCode).putExtra("is_edit", modeCode != null);
        TTSMergeActivity activity = Robolectric.buildActivity(TTSMergeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String tips(TTSMergeActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_merge_tips)).getText().toString();
    }

    @Test
    public void namesTheVoiceThenStartsTheMerge() {
        newTask();
        Intent intent = new Intent(KarApplication.getInstance(), TTSNameActivity.class).putExtra("ttsChange", "no_merge");
        TTSNameActivity activity = Robolectric.buildActivity(TTSNameActivity.class, intent).setup().get();
        click(activity, R.id.btn_tts_name);
        // An empty name is refused with a toast, and the screen stays open.
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_tts_name)).setText("妈妈");
        click(activity, R.id.btn_tts_name);
        Intent merge = next(activity);
        assertEquals(TTSMergeActivity.class.getName(), merge.getComponent().getClassName());
        // Naming passes its ttsChange extra on to the merge screen and finishes.
        assertEquals("no_merge", merge.getStringExtra("ttsChange"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mergesThenAuditionsAndUsesTheVoiceOnTheRobot() throws Exception {
        recordedVoice("妈妈", SPEECH);
        // Reports the robot with state 1 and stores its udid as the current device, so using the
        // voice on the robot has a target.
        HttpUtils.deviceReport("robot-voice", null, 1, "90%", null, null, null);
        SharedPreferencesHelper.setUdId(KarApplication.getInstance(), "robot-voice");
        final List<DataSource> played = new ArrayList<>();
        // Each prepared data source is recorded and reported as lasting 500 ms, so played.size()
        // counts the auditions.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        TTSMergeActivity activity = mergeScreen("no_merge", null);
        // After the first status reply the tip shows 25%, 0 ahead and about 6 seconds, and step
        // two stays hidden.
        assertEquals("正在合成 25%，前面还有 0 个，约 6 秒", tips(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_merge_step_two).getVisibility());

        // Eight seconds of looper time let the polling reach the finished state, and step two
        // appears.
        idleFor(4 * 2000);
        assertEquals("合成完成，听听看吧", tips(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_merge_step_two).getVisibility());
        click(activity, R.id.btn_merge_audition);
        assertEquals(1, played.size());

        click(activity, R.id.btn_merge_use);
        assertEquals(TTSEvaluateActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /** Two listeners on one presenter: one status query after the start, one set request, each heard once. */
    @Test
    public void everyListenerHearsEachAnswerOnce() throws Exception {
        String code = recordedVoice("妈妈", SPEECH);
        HttpUtils.deviceReport("robot-voice", null, 1, "90%", null, null, null);
        SharedPreferencesHelper.setUdId(KarApplication.getInstance(), "robot-voice");
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        TTSMergePresenterImpl merge = new TTSMergePresenterImpl();
        merge.addMergeListeners(recorder(TTSMergeListener.class, first));
        merge.addMergeListeners(recorder(TTSMergeListener.class, second));
        merge.startMergeTTSTask(code, false);
        idle();
        // The arguments are queue position 0, seconds 6 and percent 25, the same numbers as in the
        // tip text "25%，前面还有 0 个，约 6 秒".
        assertEquals(List.of("showWaitTips[0, 6, 25]"), first);
        assertEquals(first, second);

        first.clear();
        second.clear();
        TTSMergeStepTwoPresenterImpl stepTwo = new TTSMergeStepTwoPresenterImpl();
        stepTwo.addMergeListeners(recorder(TTSMergeStepTwoListener.class, first));
        stepTwo.addMergeListeners(recorder(TTSMergeStepTwoListener.class, second));
        PronunciationPersonInfo info = new PronunciationPersonInfo();
        info.setModeCode(code);
        info.setName("妈妈");
        // ACTION_SET_PLAYER sets the voice on the robot, and each listener hears one success.
        stepTwo.updatePronunciationPerson(info, TTSMergeStepTwoPresenterImpl.ACTION_SET_PLAYER);
        idle();
        assertEquals(List.of("onSetTTSPlayerSuccess"), first);
        assertEquals(first, second);
    }

    /** A finished voice opened from the list: saved back to the list, and Back just closes. */
    @Test
    public void aFinishedVoiceFromTheListIsSavedBackToIt() throws Exception {
        String code = recordedVoice("妈妈", SPEECH);
        // Merging fully first makes the screen opened from the list show the finished state with
        // save.
        merge(code, 3);
        TTSMergeActivity activity = mergeScreen(TtsChangeActivity.TTS_CHANGE_EDIT, code);
        click(activity, R.id.btn_merge_save);
        assertEquals(TtsChangeActivity.class.getName(), next(activity).getComponent().getClassName());

        // In edit mode, Back finishes the screen without a prompt.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    /** Merge status failed (the takes hold no voice) and no entries (no such voice). */
    @Test
    public void aSilentVoiceFailsToMergeAndAnUnknownOneIsASystemError() throws Exception {
        // Amplitude 0 for 1000 ms gives silent takes, and after 8 s of polling the merge shows
        // 合成失败.
        recordedVoice("静音", 0, 1000);
        TTSMergeActivity silent = mergeScreen("no_merge", null);
        idleFor(4 * 2000);
        assertEquals("合成失败", tips(silent));

        // Code "1" has no task, so the system-error tip appears right after setup.
        assertEquals("系统错误，请稍后再试", tips(mergeScreen(TtsChangeActivity.TTS_CHANGE_EDIT, "1")));
    }

    @Test
    public void feedbackNeedsTextThenReturnsToTheList() {
        TTSEvaluateActivity activity = Robolectric.setupActivity(TTSEvaluateActivity.class);
        // Empty feedback is refused with a toast, and feedback with text returns to the list.
        click(activity, R.id.btn_evaluate_submit);
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_evaluate)).setText("很像妈妈");
        click(activity, R.id.btn_evaluate_submit);
        assertEquals(TtsChangeActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
