/*
 * Static helpers that open the voice (TTS) screens from a given Activity. Some only start the next
 * screen and leave the caller on the back stack. Others also finish the caller, so pressing back
 * does not return to it. The create-voice and merge screens receive their inputs as intent extras
 * under string keys.
 */
package com.altemex.karrobot.customer1.util;

import android.app.Activity;
import android.content.Intent;

import com.altemex.karrobot.customer1.ui.TtsChangeActivity;
import com.altemex.karrobot.customer1.ui.tts.TTSCreateVoiceActivity;
import com.altemex.karrobot.customer1.ui.tts.TTSEvaluateActivity;
import com.altemex.karrobot.customer1.ui.tts.TTSMergeActivity;
import com.altemex.karrobot.customer1.ui.tts.TTSRecordPrepareActivity;
import com.altemex.karrobot.customer1.ui.tts.TTSRecordStoryActivity;
import com.altemex.unikar.karlibrary.model.tts.CttsStatusBean;

public class ActivityJumpUtils {

    /**
     * The caller stays open. resultCode is only passed as an extra, since the screen is started
     * with startActivity rather than for a result. The bean can only go in as an extra because
     * CttsStatusBean matches one of the putExtra overloads, such as Parcelable or Serializable.
     */
    public static void toVoiceCreateActivity(Activity context, String name, CttsStatusBean bean, int resultCode) {
        Intent intent = new Intent(context, TTSCreateVoiceActivity.class);
        intent.putExtra("intent_create_voice", name);
        intent.putExtra("bundle_to_over_person_bean", bean);
        intent.putExtra("bundle_to_over_person_result_code", resultCode);
        context.startActivity(intent);
    }

    /**
     * Finishes the caller right after starting the evaluation screen, so it leaves the back stack.
     */
    public static void toEvaluateActivity(Activity context) {
        context.startActivity(new Intent(context, TTSEvaluateActivity.class));
        context.finish();
    }

    public static void toMergeActivity(Activity context, String ttsChange) {
        // Short form: puts a null mode_code extra and is_edit false, and keeps the caller open.
        toMergeActivity(context, ttsChange, null, false);
    }


    /**
     * All three extras are always put, even when mode_code is null.
     */
    public static void toMergeActivity(Activity context, String ttsChange, String mode_code, boolean isEdit) {
        Intent intent = new Intent(context, TTSMergeActivity.class);
        intent.putExtra("ttsChange", ttsChange);
        intent.putExtra("mode_code", mode_code);
        intent.putExtra("is_edit", isEdit);
        context.startActivity(intent);
    }

    /**
     * The record screens and the change screen below follow the same start-then-finish order as
     * toEvaluateActivity.
     */
    public static void toTTSRecordActivity(Activity context) {
        context.startActivity(new Intent(context, TTSRecordStoryActivity.class));
        context.finish();
    }


    public static void toTTSRecordPrepareActivity(Activity context) {
        context.startActivity(new Intent(context, TTSRecordPrepareActivity.class));
        context.finish();
    }

    public static void toTTSChangeActivity(Activity context) {
        context.startActivity(new Intent(context, TtsChangeActivity.class));
        context.finish();
    }

}
