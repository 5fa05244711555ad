/*
 * Stand-in for the maker's client library (karlibrary): the client of its voice (TTS) cloud, with
 * the cloud itself kept in memory for the running app. Built-in voices have id 1 and 2; a custom
 * voice is a task with a numeric mode code, at most MAX_CUSTOM_VOICES of them. Its 20 sentences are
 * uploaded as WAV files (kept in the cloud's own folder); the merge needs all 20 and advances one
 * step at each status query, failing if a take holds no voice. Audition plays one of the voice's
 * uploads. The oral evaluation judges the recorded file itself from its 20 ms frame energies.
 * Results reach the callbacks posted on the main thread.
 */
package com.altemex.unikar.karlibrary.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.altemex.lib.push.utis.MergeStatusManger;
import com.altemex.unikar.karlibrary.model.AuditionInfo;
import com.altemex.unikar.karlibrary.model.CttsTaskInfo;
import com.altemex.unikar.karlibrary.model.OralEvaluateResult;
import com.altemex.unikar.karlibrary.model.OralWord;
import com.altemex.unikar.karlibrary.model.PronunciationPersonInfo;
import com.altemex.unikar.karlibrary.model.TtsTaskStatus;
import com.altemex.unikar.karlibrary.model.tts.CttsStatusBean;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class KarTtsManager {
    private static final int MAX_CUSTOM_VOICES = 3;
    private static final int MERGE_STEP = 25;
    private static final int QUERY_SECONDS = 2;
    private static final int MS_PER_WORD = 150;
    /** 20 ms 帧能量下限（约 -60 dBFS） */
    private static final double FLOOR = 1000;
    private static final String[] SENTENCES = {
            "从前，在一片大森林里，住着一只爱唱歌的小熊。",
            "每天早上，小熊都会爬到山坡上，对着太阳唱歌。",
            "森林里的小鸟听见了，也跟着一起唱起来。",
            "有一天，天上飘来一朵乌云，太阳不见了。",
            "小熊很着急，它想把太阳请回来。",
            "小兔子说：“我们一起去找太阳吧！”",
            "它们走过小河，穿过草地，来到了高高的山顶。",
            "山顶上的风很大，吹得小兔子的耳朵直晃。",
            "小熊清了清嗓子，唱出了最好听的歌。",
            "歌声越飘越远，一直飘到了乌云那里。",
            "乌云听着听着，慢慢地笑了起来。",
            "它说：“这么好听的歌，我要让太阳也听一听。”",
            "乌云轻轻地让开了，太阳又露出了笑脸。",
            "森林里一下子又变得暖洋洋的。",
            "花儿开了，小草绿了，大家都高兴极了。",
            "小松鼠抱来松果，小鹿送来清甜的泉水。",
            "大家围坐在一起，开了一场森林音乐会。",
            "小熊唱歌，小鸟伴奏，小兔子跳起了舞。",
            "月亮出来的时候，音乐会才慢慢结束。",
            "小朋友，晚安，明天我们再一起唱歌吧。"};

    /** 云端数据属于当前运行的应用 */
    private static Context sApp;
    private static Map<String, Voice> sVoices;
    private static List<String> sFeedbacks;
    private static int sNextId;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private static class Voice {
        final PronunciationPersonInfo info = new PronunciationPersonInfo();
        final Map<String, File> uploads = new TreeMap<>();
        int percent;

        Voice(String name, int status) {
            info.setId(sNextId++);
            info.setModeCode(String.valueOf(10000 + info.getId()));
            info.setName(name);
            info.setStatus(String.valueOf(status));
            sVoices.put(info.getModeCode(), this);
        }

        int status() {
            return Integer.parseInt(info.getStatus());
        }
    }

    public KarTtsManager(Context context) {
        mContext = context.getApplicationContext();
        if (sApp != mContext) {
            sApp = mContext;
            sVoices = new LinkedHashMap<>();
            sFeedbacks = new ArrayList<>();
            sNextId = 1;
            new Voice("小美", MergeStatusManger.MERGE_SUCCESS);
            new Voice("小刚", MergeStatusManger.MERGE_SUCCESS);
        }
    }

    /**
     * @return 该声音的名字，没有此声音时为 null
     */
    public static String personName(int modeCode) {
        Voice voice = sVoices == null ? null : sVoices.get(String.valueOf(modeCode));
        return voice == null ? null : voice.info.getName();
    }

    private static int customCount() {
        return sVoices.size() - 2;
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    private void answer(final CommonCallback callback, final int status, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(status, msg);
            }
        });
    }

    /**
     * 0 可以再建一个声音，1 名额已满
     */
    public void queryCttsResourceStatus(final HttpCallback<CttsStatusBean> callback) {
        final CttsStatusBean bean = new CttsStatusBean(customCount(), MAX_CUSTOM_VOICES);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(bean.getCount() < MAX_CUSTOM_VOICES ? 0 : 1, bean);
            }
        });
    }

    public void createTtsTask(final CreateTaskCallback callback) {
        final CttsTaskInfo info = customCount() < MAX_CUSTOM_VOICES
                ? new CttsTaskInfo(new Voice("", MergeStatusManger.MERGE_NONE).info.getModeCode()) : null;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(info == null ? 1 : 0, info == null ? "声音数量已达上限" : "", info);
            }
        });
    }

    public void getPronunciationPersonList(final PronunciationListCallback callback) {
        final List<PronunciationPersonInfo> list = new ArrayList<>();
        for (Voice voice : sVoices.values()) {
            PronunciationPersonInfo copy = new PronunciationPersonInfo();
            copy.setId(voice.info.getId());
            copy.setModeCode(voice.info.getModeCode());
            copy.setName(voice.info.getName());
            copy.setStatus(voice.info.getStatus());
            list.add(copy);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(0, "", list);
            }
        });
    }

    /**
     * 逗号分隔的 mode code；合成中的任务每查询一次前进一步。没有一个已知的任务时 codeEntry 为 null
     */
    public void queryTtsTaskStatus(String modeCodeList, final TaskStatusCallback callback) {
        List<TtsTaskStatus.CodeEntryBean> entries = new ArrayList<>();
        for (String code : modeCodeList.split(",")) {
            Voice voice = sVoices.get(code.trim());
            if (voice == null) {
                continue;
            }
            int waitNum = 0;
            if (MergeStatusManger.isMergeing(voice.status())) {
                for (Voice other : sVoices.values()) {
                    if (MergeStatusManger.isMergeing(other.status()) && other.info.getId() < voice.info.getId()) {
                        waitNum++;
                    }
                }
                voice.percent = Math.min(100, voice.percent + MERGE_STEP);
                if (voice.percent == 100) {
                    voice.info.setStatus(String.valueOf(allVoiced(voice)
                            ? MergeStatusManger.MERGE_SUCCESS : MergeStatusManger.MERGE_FAILED));
                }
            }
            entries.add(new TtsTaskStatus.CodeEntryBean(Long.parseLong(voice.info.getModeCode()), voice.status(),
                    waitNum, (100 - voice.percent) / MERGE_STEP * QUERY_SECONDS, voice.percent));
        }
        final int code = entries.isEmpty() ? 1 : 0;
        final TtsTaskStatus status = new TtsTaskStatus(entries.isEmpty() ? null : entries);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(code, code == 0 ? "" : "任务不存在", status);
            }
        });
    }

    private boolean allVoiced(Voice voice) {
        try {
            for (File take : voice.uploads.values()) {
                if (voiced(frames(take)) == 0) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 内置声音不能删除
     */
    public void deleteTTSPlayer(String modeCode, final HttpCallback callback) {
        Voice voice = sVoices.get(modeCode);
        final boolean ok = voice != null && voice.info.getId() > 2;
        if (ok) {
            remove(voice);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(ok ? 0 : 1, null);
            }
        });
    }

    private void remove(Voice voice) {
        sVoices.remove(voice.info.getModeCode());
        for (File take : voice.uploads.values()) {
            take.delete();
        }
    }

    /**
     * 取消尚未合成完的任务
     */
    public void cancelTtsTask(String modeCode, CommonCallback callback) {
        Voice voice = sVoices.get(modeCode);
        if (voice == null || voice.info.getId() <= 2 || MergeStatusManger.isMergeSuccess(voice.status())) {
            answer(callback, 1, "任务不存在");
        } else {
            remove(voice);
            answer(callback, 0, "");
        }
    }

    public void userFeedback(String content, int score, CommonCallback callback) {
        if (TextUtils.isEmpty(content) || content.trim().isEmpty()) {
            answer(callback, 1, "请填写评价内容");
        } else if (score < 1 || score > 5) {
            answer(callback, 2, "请选择 1~5 分");
        } else {
            sFeedbacks.add(score + ":" + content);
            answer(callback, 0, "");
        }
    }

    /**
     * 20 句都已上传才能合成
     */
    public void startTtsTask(String modeCode, boolean isPlayerInfo, CommonCallback callback) {
        Voice voice = sVoices.get(modeCode);
        if (voice == null || voice.info.getId() <= 2) {
            answer(callback, 1, "任务不存在");
        } else if (voice.uploads.size() < SENTENCES.length) {
            answer(callback, 2, "还有句子没有录完");
        } else {
            if (!MergeStatusManger.isMergeSuccess(voice.status())) {
                voice.info.setStatus(String.valueOf(MergeStatusManger.MERGE_ING));
                voice.percent = 0;
            }
            answer(callback, 0, "");
        }
    }

    public void getAuditionInfo(String modeCode, final AuditionInfoCallback callback) {
        final Voice voice = sVoices.get(modeCode);
        final int code = voice == null ? 1 : MergeStatusManger.isMergeSuccess(voice.status()) ? 0 : 2;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(code, code == 1 ? "发音人不存在" : code == 2 ? "声音还没有合成" : "",
                        code == 0 ? new AuditionInfo(voice.info.getName(), voice.info.getModeCode()) : null);
            }
        });
    }

    /**
     * 播放地址为该声音自己的第一句录音
     */
    public void getAuditionStream(String personName, int modeCode, int volume, int speed,
                                  final GetAuditionStreamCallback callback) {
        Voice voice = sVoices.get(String.valueOf(modeCode));
        final String url = voice != null && MergeStatusManger.isMergeSuccess(voice.status()) && !voice.uploads.isEmpty()
                ? voice.uploads.values().iterator().next().getAbsolutePath() : null;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(url == null ? 1 : 0, url == null ? "没有可试听的声音" : "", url);
            }
        });
    }

    public void updatePronunciationPerson(PronunciationPersonInfo info, CommonCallback callback) {
        Voice voice = sVoices.get(info.getModeCode());
        if (voice == null || voice.info.getId() <= 2) {
            answer(callback, 1, "发音人不存在");
        } else if (TextUtils.isEmpty(info.getName()) || info.getName().trim().isEmpty()) {
            answer(callback, 2, "名字不能为空");
        } else {
            voice.info.setName(info.getName().trim());
            answer(callback, 0, "");
        }
    }

    /**
     * @param number 句子编号（"1"~"20"），录音须为非空文件
     */
    public void uploadAudioResource(String modeCode, String audioPath, String number, final CommonCallback callback) {
        Voice voice = sVoices.get(modeCode);
        File file = new File(audioPath);
        if (voice == null || voice.status() != MergeStatusManger.MERGE_NONE) {
            answer(callback, 1, "任务不存在");
        } else if (!file.isFile() || file.length() <= 44) {
            answer(callback, 2, "录音文件为空");
        } else if (!Arrays.asList(sentenceNumbers()).contains(number)) {
            answer(callback, 3, "没有这句话");
        } else {
            File copy = new File(mContext.getFilesDir(), "tts_cloud/" + modeCode + "/" + number + ".wav");
            try {
                copy.getParentFile().mkdirs();
                Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                voice.uploads.put(number, copy);
                answer(callback, 0, "");
            } catch (final IOException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }
        }
    }

    private static String[] sentenceNumbers() {
        String[] numbers = new String[SENTENCES.length];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = String.valueOf(i + 1);
        }
        return numbers;
    }

    public void queryResourceText(final ResourceTextCallback callback) {
        final Map<String, String> texts = new LinkedHashMap<>();
        for (int i = 0; i < SENTENCES.length; i++) {
            texts.put(String.valueOf(i + 1), SENTENCES[i]);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(0, "", texts);
            }
        });
    }

    /**
     * 测评 path 处的 WAV 录音读 text 读得如何。发声帧（比最安静的一成帧响 10 dB 以上）总时长对应完整度，
     * 发声帧与噪声的信噪比对应总分；发声段均分给各字，一个字的段里发声帧占比不到 0.3 就算没听到。
     * 文件读不出时回调 onError。
     */
    public void oralEvaluate(String text, String modeCode, long uid, String path, final OralEvaluateCallback callback) {
        final double[] frames;
        try {
            frames = frames(new File(path));
        } catch (final IOException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e);
                }
            });
            return;
        }
        double noise = noise(frames);
        int first = -1;
        int last = -1;
        double signal = 0;
        int voiced = 0;
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] > noise * 10) {
                first = first < 0 ? i : first;
                last = i;
                signal += frames[i];
                voiced++;
            }
        }
        int letters = 0;
        for (char c : text.toCharArray()) {
            letters += Character.isLetterOrDigit(c) ? 1 : 0;
        }
        int integrity = (int) Math.min(100, voiced * 20L * 100 / Math.max(1, letters * MS_PER_WORD));
        int score = voiced == 0 ? 0 : (int) Math.max(0, Math.min(100, 40 + 20 * Math.log10(signal / voiced / noise)));
        StringBuilder usertext = new StringBuilder();
        List<OralWord> words = new ArrayList<>();
        int k = 0;
        for (char c : text.toCharArray()) {
            if (!Character.isLetterOrDigit(c)) {
                usertext.append(c);
                continue;
            }
            double heard = 0;
            if (voiced > 0) {
                int span = last - first + 1;
                int from = first + span * k / letters;
                int to = first + span * (k + 1) / letters;
                for (int i = from; i < to; i++) {
                    heard += frames[i] > noise * 10 ? 1 : 0;
                }
                heard = to > from ? heard / (to - from) : 0;
            }
            k++;
            if (heard >= 0.3) {
                usertext.append(c);
            }
            words.add(new OralWord(String.valueOf(c), Math.round(heard * 50) / 10.0));
        }
        final List<OralEvaluateResult> results = new ArrayList<>();
        results.add(new OralEvaluateResult(integrity, score, text, usertext.toString(), words));
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(results);
            }
        });
    }

    /**
     * 16 位单声道 WAV 每 20 ms 一帧的平均能量
     */
    private static double[] frames(File wav) throws IOException {
        byte[] bytes = Files.readAllBytes(wav.toPath());
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (bytes.length < 44 || buffer.getInt(24) < 50) {
            throw new IOException("not a wav file: " + wav);
        }
        int frameSamples = buffer.getInt(24) / 50;
        double[] frames = new double[(bytes.length - 44) / 2 / frameSamples];
        for (int f = 0; f < frames.length; f++) {
            for (int i = 0; i < frameSamples; i++) {
                double sample = buffer.getShort(44 + (f * frameSamples + i) * 2);
                frames[f] += sample * sample / frameSamples;
            }
        }
        return frames;
    }

    private static double noise(double[] frames) {
        double[] sorted = frames.clone();
        Arrays.sort(sorted);
        return sorted.length == 0 ? FLOOR : Math.max(FLOOR, sorted[sorted.length / 10]);
    }

    private static int voiced(double[] frames) {
        double noise = noise(frames);
        int count = 0;
        for (double energy : frames) {
            count += energy > noise * 10 ? 1 : 0;
        }
        return count;
    }
}
