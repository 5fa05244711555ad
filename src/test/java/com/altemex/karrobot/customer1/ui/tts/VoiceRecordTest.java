/*
 * Robolectric tests of the custom-voice recording flow: the noise-test screen, the twenty-sentence
 * dubbing screen and the noise-test presenter on its own. Takes are fed in through the
 * TtsTestSupport helpers, with SPEECH as a take that should pass and the 0-valued takes as
 * silence. Pending main-looper work is run with idle() or idleFor() before a screen is checked.
 * Each screen test starts with newTask(). The presenter test records listener calls as strings, so
 * whole call sequences can be compared at once.
 */
package com.altemex.karrobot.customer1.ui.tts;

import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.SPEECH;
import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.click;
import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.idle;
import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.idleFor;
import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.newTask;
import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.next;
import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.record;
import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.recorder;
import static com.altemex.karrobot.customer1.ui.tts.TtsTestSupport.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioRecord;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.ui.tts.presenter.testnoise.TTSTestNoisePresenterImpl;
import com.altemex.karrobot.customer1.ui.tts.presenter.testnoise.TestNoiseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecordTest {
    /**
     * These are the exact prompts the noise test gives back. In the presenter test, NOT_HEARD is
     * expected for the too-short take and for the take missing a word, and NOT_CLEAR for the noisy
     * take and the choppy take. A change to the presenter's wording or to that mapping fails here.
     */
    private static final String NOT_HEARD = "抱歉，没有听清，请大声再试一次吧";
    private static final String NOT_CLEAR = "发音要尽量字正腔圆哦，再来一次吧";

    /**
     * Shapes the entry expected for an onTestFailed call carrying msg. It matches the strings that
     * recorder(...) collects into the lists compared at the end of noiseTestTellsWhatWasWrong.
     */
    private static String failed(String msg) {
        return "onTestFailed[" + msg + "]";
    }

    @Test
    public void noiseTestRefusesSilenceAndPassesSpeech() throws Exception {
        newTask();
        TTSRecordPrepareActivity activity = Robolectric.setupActivity(TTSRecordPrepareActivity.class);
        // On this screen the same button both starts and stops a take. A silent take must leave
        // the NOT_HEARD prompt in tv_noise_result instead of moving on.
        take(activity, R.id.btn_noise_record, R.id.btn_noise_record, 0, 2000);
        assertEquals(NOT_HEARD, ((TextView) activity.findViewById(R.id.tv_noise_result)).getText().toString());

        take(activity, R.id.btn_noise_record, R.id.btn_noise_record, SPEECH);
        // After a passing take, the next started activity must be the dubbing (story) screen.
        assertEquals(TTSRecordStoryActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /** A silent take is refused by the SNR check; the 20th upload shows "collect end". */
    @Test
    public void dubsTwentySentencesThenGoesToNaming() throws Exception {
        newTask();
        TTSRecordStoryActivity activity = Robolectric.setupActivity(TTSRecordStoryActivity.class);
        // Runs the work the screen queued on the main looper during setup before the first take.
        idle();
        take(activity, R.id.iv_start_record, R.id.iv_stop_record, 0, 1000);
        // The silent take is turned away with the energy-failed toast and the ready-to-record
        // panel stays up, so the loop below still starts at sentence 1.
        assertEquals(activity.getString(R.string.tts_test_energy_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_ready_record).getVisibility());

        for (int i = 0; i < 20; i++) {
            // The progress label must count 1 to 20 in step with the loop, which also shows that
            // the refused take above did not advance it.
            assertEquals("第 " + (i + 1) + " / 20 句", ((TextView) activity.findViewById(R.id.tv_story_progress)).getText().toString());
            take(activity, R.id.iv_start_record, R.id.iv_stop_record, SPEECH);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_record_end).getVisibility());
            if (i == 0) {
                // Every media source is made to report a 500 ms duration with no preparation
                // delay, so playback of the first take ends within the idleFor(600) below.
                ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
                click(activity, R.id.iv_tts_story_play);
                ImageView play = (ImageView) activity.findViewById(R.id.iv_tts_story_play);
                // While playing, the button shows the pause icon. Once 600 ms have passed, longer
                // than the 500 ms clip, it must go back to the play selector.
                assertEquals(R.drawable.icon_pause_play, shadowOf(play.getDrawable()).getCreatedFromResId());
                idleFor(600);
                assertEquals(R.drawable.selector_tts_story_play_bg, shadowOf(play.getDrawable()).getCreatedFromResId());
            }
            // For sentences 1 to 19 the finish button stays hidden and Next is pressed. After the
            // 20th (i == 19), Next is not pressed and btn_collect_end is used instead.
            if (i < 19) {
                assertEquals(View.GONE, activity.findViewById(R.id.btn_collect_end).getVisibility());
                click(activity, R.id.btn_next);
            }
        }
        click(activity, R.id.btn_collect_end);
        Intent intent = next(activity);
        assertEquals(TTSNameActivity.class.getName(), intent.getComponent().getClassName());
        // The naming screen is opened with ttsChange set to "no_merge", and the dubbing screen
        // finishes itself, so Back does not return to it.
        assertEquals("no_merge", intent.getStringExtra("ttsChange"));
        assertTrue(activity.isFinishing());
    }

    /** Leaving the dubbing screen in the middle of a take lets go of the microphone. */
    @Test
    public void leavingDuringATakeReleasesTheMicrophone() throws Exception {
        newTask();
        ActivityController<TTSRecordStoryActivity> screen = Robolectric.buildActivity(TTSRecordStoryActivity.class).setup();
        idle();
        // A one-element array is used because the lambda below can only capture effectively final
        // locals. It carries the AudioRecord the screen opened out to the final assertion.
        final AudioRecord[] microphone = new AudioRecord[1];
        final CountDownLatch listening = new CountDownLatch(1);
        // The source hands out a fake microphone whose every read sleeps 10 ms and returns a full
        // buffer, so recording keeps going until the screen stops it. The latch opens once the
        // provider has been asked for a source.
        ShadowAudioRecord.setSourceProvider(record -> {
            microphone[0] = record;
            listening.countDown();
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                    LockSupport.parkNanos(10_000_000);
                    return size;
                }
            };
        });
        click(screen.get(), R.id.iv_start_record);
        // Waits up to 10 seconds for recording to begin, so the teardown below really happens in
        // the middle of a take.
        assertTrue(listening.await(10, TimeUnit.SECONDS));
        screen.pause().stop().destroy();
        // AudioRecord reports STATE_UNINITIALIZED after release(), so this shows that the screen
        // released the microphone while being torn down.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, microphone[0].getState());
    }

    /** The noise test's judgement of the take, in the order it checks, and a take that can't be read. */
    @Test
    public void noiseTestTellsWhatWasWrong() throws Exception {
        List<String> results = new ArrayList<>();
        List<String> second = new ArrayList<>();
        TTSTestNoisePresenterImpl presenter = new TTSTestNoisePresenterImpl();
        // Two listeners are registered so the last assertion can check that each one gets the same
        // calls in the same order.
        presenter.addTestNoiseListener(recorder(TestNoiseListener.class, results));
        presenter.addTestNoiseListener(recorder(TestNoiseListener.class, second));
        String text = "小朋友们好";
        // Builds a take of 41 value pairs: a first {0, 300} pair, then 40 pairs whose second value
        // is 40. Their first value alternates between 8000 (i = 2, 6, 10, …) and 0 (i = 4, 8, …),
        // twenty of each.
        int[] choppy = new int[2 + 2 * 40];
        choppy[1] = 300;
        for (int i = 2; i < choppy.length; i += 2) {
            choppy[i] = i % 4 == 2 ? 8000 : 0;
            choppy[i + 1] = 40;
        }
        // The fifth take is the only one expected to pass (onTestSuccess). The comments on the
        // others name the check each one should trip.
        int[][] takes = {
                {0, 300, 8000, 400},                          // too short: integrity
                {1000, 300, 5000, 1500},                      // loud background: score
                {0, 300, 8000, 1000, 0, 800, 8000, 1000},     // a word left out: recognised text
                choppy,                                       // every word half heard: word score
                {0, 300, 8000, 1500}};
        for (int i = 0; i < takes.length; i++) {
            // Each take goes to its own file, with a null mode code and uid 0. The idle() after
            // each call lets the answer reach the listeners before the next take, which keeps the
            // results in take order.
            presenter.oralEvaluate(text, null, 0, record("t" + i + ".wav", takes[i]).getPath());
            idle();
        }
        // A path with no file behind it must end in the busy-service failure, the last entry
        // expected below.
        presenter.oralEvaluate(text, null, 0, "/no/such/take.wav");
        idle();
        assertEquals(List.of(failed(NOT_HEARD), failed(NOT_CLEAR), failed(NOT_HEARD), failed(NOT_CLEAR), "onTestSuccess",
                failed("服务繁忙，稍后再试吧")), results);
        assertEquals(results, second);
    }
}
