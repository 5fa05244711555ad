/*
 * Exercises the voice list screen. Each row shows a name and a status. Voices still merging change
 * to ready as the screen polls over simulated looper time. A long press deletes a voice, and a tap
 * opens a finished voice on the merge screen for editing. A second test checks the task limit and
 * the screen that explains it. Presenter listeners are checked with recording proxies.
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
import android.widget.ListView;
import android.widget.TextView;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.ui.TtsChangeActivity;
import com.altemex.karrobot.customer1.ui.tts.presenter.ttschange.TTSchangeListener;
import com.altemex.karrobot.customer1.ui.tts.presenter.ttschange.TTSchangePresenterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceListTest {

    private static String row(ListView list, int position) {
        // Each call builds a fresh row through the adapter with no recycled view and reads text1
        // for the name and text2 for the status.
        TextView name = (TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1);
        TextView status = (TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text2);
        return name.getText() + " " + status.getText();
    }

    /** The two merging voices are queried together until both are done. */
    @Test
    public void listsMyVoicesFollowsTheMergeDeletesAndOpensAFinishedOne() throws Exception {
        String done = recordedVoice("妈妈", SPEECH);
        // Three queries after the start bring 妈妈 to done, while the other two voices are only
        // started and still show 合成中.
        merge(done, 3);
        merge(recordedVoice("爸爸", SPEECH), 0);
        merge(recordedVoice("奶奶", SPEECH), 0);
        TtsChangeActivity activity = Robolectric.setupActivity(TtsChangeActivity.class);
        idle();
        ListView list = (ListView) activity.findViewById(R.id.lv_voices);
        assertEquals(3, list.getCount());
        assertEquals("妈妈 可以使用", row(list, 0));
        assertEquals("爸爸 合成中", row(list, 1));
        assertEquals("奶奶 合成中", row(list, 2));

        // Ten seconds of looper time let the screen's polling carry both merging voices to 可以使用.
        idleFor(5 * 2000);
        assertEquals("爸爸 可以使用", row(list, 1));
        assertEquals("奶奶 可以使用", row(list, 2));

        // A long press on position 1 deletes 爸爸, and 奶奶 moves up to position 1.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        idle();
        assertEquals(2, list.getCount());
        assertEquals("奶奶 可以使用", row(list, 1));

        // Tapping the finished voice opens the merge screen with its code as mode_code and is_edit
        // set to true.
        list.performItemClick(null, 0, 0);
        Intent intent = next(activity);
        assertEquals(TTSMergeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(done, intent.getStringExtra("mode_code"));
        assertTrue(intent.getBooleanExtra("is_edit", false));

        // Two listeners on one presenter each get the same two voices.
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        TTSchangePresenterImpl presenter = new TTSchangePresenterImpl();
        presenter.addTTSchangeListener(recorder(TTSchangeListener.class, first));
        presenter.addTTSchangeListener(recorder(TTSchangeListener.class, second));
        presenter.getPronunciationPersonList();
        idle();
        assertEquals(1, first.size());
        // The one recorded call's text splits into two parts at commas, which matches the two
        // voices left after the deletion.
        assertEquals(2, first.get(0).split(",").length);
        assertEquals(first, second);
    }

    @Test
    public void createsATaskUntilTheLimitThenShowsWhy() {
        TtsChangeActivity activity = Robolectric.setupActivity(TtsChangeActivity.class);
        // With no tasks, creating opens the prepare screen and finishes the list.
        click(activity, R.id.btn_create_voice);
        assertEquals(TTSRecordPrepareActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // These two tasks and the one made by the click above make three, the limit named in the
        // reason text below.
        newTask();
        newTask();
        TtsChangeActivity full = Robolectric.setupActivity(TtsChangeActivity.class);
        click(full, R.id.btn_create_voice);
        Intent why = next(full);
        assertEquals(TTSCreateVoiceActivity.class.getName(), why.getComponent().getClassName());
        TTSCreateVoiceActivity shown = Robolectric.buildActivity(TTSCreateVoiceActivity.class, why).setup().get();
        // The reason screen states the current count and the limit of 3.
        assertEquals("已经有 3 个声音，最多只能有 3 个。删掉一个旧声音再来吧。",
                ((TextView) shown.findViewById(R.id.tv_create_reason)).getText().toString());
    }
}
