/*
 * Explains why no new voice can be created, filling the title from the intent and the reason from
 * the count and maximum in the passed CttsStatusBean.
 */
package com.altemex.karrobot.customer1.ui.tts;

import android.os.Bundle;
import android.widget.TextView;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.ui.BaseActivity;
import com.altemex.unikar.karlibrary.model.tts.CttsStatusBean;

/**
 * 不能再创建声音时说明原因（ActivityJumpUtils.toVoiceCreateActivity 放入的内容）
 */
public class TTSCreateVoiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tts_activity_create_voice);
        // This extra is required: without it bean is null and getCount throws.
        CttsStatusBean bean = (CttsStatusBean) getIntent().getSerializableExtra("bundle_to_over_person_bean");
        ((TextView) findViewById(R.id.tv_create_title)).setText(getIntent().getStringExtra("intent_create_voice"));
        ((TextView) findViewById(R.id.tv_create_reason)).setText(
                getString(R.string.tts_create_limit, bean.getCount(), bean.getMaxCount()));
    }
}
