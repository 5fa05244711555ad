/*
 * Helpers shared by the voice tests. They run the main looper and feed synthetic microphone
 * samples through ShadowAudioRecord. They also record WAV files, capture listener calls through
 * dynamic proxies, and create, fill, name and merge voice tasks by calling the presenters
 * directly. speak installs one global audio source and a latch that awaitSpoken waits on, so speak
 * must come before a recording starts and awaitSpoken before it stops.
 */
package com.altemex.karrobot.customer1.ui.tts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.altemex.karrobot.customer1.application.KarApplication;
import com.altemex.karrobot.customer1.record.recording.AudioRecordConfig;
import com.altemex.karrobot.customer1.record.recording.MsRecorder;
import com.altemex.karrobot.customer1.record.recording.PullTransport;
import com.altemex.karrobot.customer1.record.recording.Recorder;
import com.altemex.karrobot.customer1.ui.tts.presenter.merge.TTSMergePresenterImpl;
import com.altemex.karrobot.customer1.ui.tts.presenter.name.TTSNamePresenterImpl;
import com.altemex.karrobot.customer1.ui.tts.presenter.storydubbbing.StoryDubbingPresenterImpl;
import com.altemex.karrobot.customer1.ui.tts.presenter.ttschange.TTSchangePresenterImpl;
import com.altemex.unikar.karlibrary.model.PronunciationPersonInfo;
import com.altemex.unikar.karlibrary.util.SharedPreferencesUtils;

import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Shared steps of the voice tests: the microphone, the main looper and voices made through the presenters. */
final class TtsTestSupport {
    /**
     * Pairs of amplitude and milliseconds: 500 ms of silence, then 2000 ms at amplitude 8000.
     */
    static final int[] SPEECH = {0, 500, 8000, 2000};
    /**
     * The latch of the latest speak call. It reaches zero once that call's samples have all been
     * read.
     */
    private static CountDownLatch sSpoken;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The microphone hears these (amplitude, milliseconds) pairs of a 440 Hz tone at 16 kHz, then ends. */
    static void speak(int... segments) {
        int total = 0;
        for (int i = 1; i < segments.length; i += 2) {
            // At 16 kHz there are 16 samples per millisecond, so SPEECH gives (500 + 2000) * 16 =
            // 40000 samples.
            total += segments[i] * 16;
        }
        final short[] pcm = new short[total];
        // pos runs across segments, so the sine keeps its phase. Each sample is amplitude *
        // sin(2π·440·pos/16000), and amplitude 0 gives silence.
        for (int i = 0, pos = 0; i < segments.length; i += 2) {
            for (int n = 0; n < segments[i + 1] * 16; n++, pos++) {
                pcm[pos] = (short) (segments[i] * Math.sin(2 * Math.PI * 440 * pos / 16000.0));
            }
        }
        // A fresh latch is made for each call and also stored in the static field, so awaitSpoken
        // waits on this call's latch.
        final CountDownLatch spoken = sSpoken = new CountDownLatch(1);
        final ShadowAudioRecord.AudioRecordSource source = new ShadowAudioRecord.AudioRecordSource() {
            int pos;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Once drained, each read returns -1 instead of a count and counts the latch down.
                // Repeated countdowns leave it at zero.
                if (pos == pcm.length) {
                    spoken.countDown();
                    return -1;
                }
                // A read copies at most size samples, so the recorder may drain the data over
                // several reads.
                int n = Math.min(size, pcm.length - pos);
                System.arraycopy(pcm, pos, data, offset, n);
                pos += n;
                return n;
            }
        };
        // Every AudioRecord gets this same source and its single position, so after one recording
        // drains it, a later one reads only the end.
        ShadowAudioRecord.setSourceProvider(record -> source);
    }

    static void awaitSpoken() throws InterruptedException {
        // Fails the test if the recording has not drained the samples within 10 seconds.
        assertTrue(sSpoken.await(10, TimeUnit.SECONDS));
    }

    /** A take on the recording button of a screen: start, speak, stop. */
    static void take(Activity activity, int startId, int stopId, int... segments) throws InterruptedException {
        // speak comes first, so the recording started by the click reads these samples.
        speak(segments);
        click(activity, startId);
        awaitSpoken();
        click(activity, stopId);
    }

    static File record(String name, int... segments) throws IOException, InterruptedException {
        File file = new File(KarApplication.getInstance().getCacheDir(), name);
        speak(segments);
        Recorder recorder = MsRecorder.wav(file, new AudioRecordConfig.Default(), new PullTransport.Default(null));
        recorder.startRecording();
        awaitSpoken();
        // Stopping only after the source is drained makes the file hold every sample.
        recorder.stopRecording();
        return file;
    }

    /** A listener of this type that writes each call it hears into calls, as name[arguments]. */
    static <T> T recorder(Class<T> type, final List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Calls inherited from Object are answered without being recorded: equals compares
            // identity, hashCode is the identity hash, and toString gives the type's simple name.
            // This keeps the proxies usable in collections.
            if (method.getDeclaringClass() == Object.class) {
                String name = method.getName();
                return name.equals("equals") ? (Object) (proxy == args[0])
                        : name.equals("hashCode") ? (Object) System.identityHashCode(proxy) : type.getSimpleName();
            }
            // Each call is stored as its name plus Arrays.toString of its arguments, for example
            // "showWaitTips[0, 6, 25]". A call with no arguments is stored as the bare name, and
            // null is returned to the caller.
            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            return null;
        }));
    }

    /** A new voice task, stored as the current one. */
    static String newTask() {
        new TTSchangePresenterImpl().createTTStask();
        // The idle lets the reply run, and that reply stores the new code that is then read back.
        idle();
        return SharedPreferencesUtils.getTtsCode(KarApplication.getInstance());
    }

    /** A new task with all 20 sentences uploaded from these takes, then named. */
    static String recordedVoice(String name, int... segments) throws IOException, InterruptedException {
        String code = newTask();
        // One take is reused for all 20 sentences, which are uploaded with the numbers "1" to "20"
        // and the indexes 0 to 19.
        String take = record("take.wav", segments).getPath();
        StoryDubbingPresenterImpl dubbing = new StoryDubbingPresenterImpl();
        for (int i = 0; i < 20; i++) {
            dubbing.uploadAudioResource(code, take, String.valueOf(i + 1), i);
        }
        PronunciationPersonInfo info = new PronunciationPersonInfo();
        info.setModeCode(code);
        info.setName(name);
        new TTSNamePresenterImpl().updatePronunciationPerson(info);
        // The idle delivers the naming reply before the code is returned.
        idle();
        return code;
    }

    /** Starts the merge, which queries its status once, then queries it this many times more. */
    static void merge(String code, int queries) {
        TTSMergePresenterImpl presenter = new TTSMergePresenterImpl();
        presenter.startMergeTTSTask(code, false);
        for (int i = 0; i < queries; i++) {
            presenter.queryMergeTtsTaskStatus(code);
        }
        // One idle at the end delivers the start reply and every queued status reply.
        idle();
    }
}
