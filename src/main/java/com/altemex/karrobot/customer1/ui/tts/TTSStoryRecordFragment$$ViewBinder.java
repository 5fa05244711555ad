/*
 * Looks up each of the record screen's fifteen views in the inflated layout by id, checks its type
 * and stores it in the matching package-visible field of the fragment. It then attaches a click
 * listener to seven of them, and each forwards to the fragment's single onViewClicked method.
 * ButterKnife.bind in the fragment's onCreateView runs bind before the fragment's setup code reads
 * these fields. ButterKnife.unbind in onDestroyView clears every field again.
 */
package com.altemex.karrobot.customer1.ui.tts;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altemex.karrobot.customer1.R;

/**
 * T is bounded by the fragment type so the binder can write straight into its package-visible
 * fields, which needs it to sit in the fragment's package.
 */
public class TTSStoryRecordFragment$$ViewBinder<T extends TTSStoryRecordFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * If any view is absent, findRequiredView fails with the quoted description, so the layout must
   * contain every one of these ids; the one local variable is reused for each lookup.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.tv_record_content, "field 'mTvRecordContent'");
    // castView checks the found view against the field's declared type, so changing a view's class
    // in the layout without changing the field breaks binding at this point.
    target.mTvRecordContent = finder.castView(view, R.id.tv_record_content, "field 'mTvRecordContent'");
    view = finder.findRequiredView(source, R.id.iv_start_record, "field 'mIvStartRecord' and method 'onViewClicked'");
    target.mIvStartRecord = finder.castView(view, R.id.iv_start_record, "field 'mIvStartRecord'");
    // The debouncing listener ignores clicks that come in quick succession, so a double tap on
    // start doesn't start two recordings.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven listeners forward to the same method, and the fragment tells the buttons apart
        // by the clicked view's id.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_stop_record, "field 'mIvStopRecord' and method 'onViewClicked'");
    target.mIvStopRecord = finder.castView(view, R.id.iv_stop_record, "field 'mIvStopRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tts_record_tips, "field 'mTvTtsRecordTips'");
    target.mTvTtsRecordTips = finder.castView(view, R.id.tv_tts_record_tips, "field 'mTvTtsRecordTips'");
    view = finder.findRequiredView(source, R.id.tv_second, "field 'mTvSecond'");
    target.mTvSecond = finder.castView(view, R.id.tv_second, "field 'mTvSecond'");
    view = finder.findRequiredView(source, R.id.iv_tts_story_rerecord, "field 'mIvTtsStoryRerecord' and method 'onViewClicked'");
    target.mIvTtsStoryRerecord = finder.castView(view, R.id.iv_tts_story_rerecord, "field 'mIvTtsStoryRerecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tts_story_play, "field 'mIvTtsStoryPlay' and method 'onViewClicked'");
    target.mIvTtsStoryPlay = finder.castView(view, R.id.iv_tts_story_play, "field 'mIvTtsStoryPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_record_end, "field 'mRlRecordEnd' and method 'onViewClicked'");
    target.mRlRecordEnd = finder.castView(view, R.id.rl_record_end, "field 'mRlRecordEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_ready_record, "field 'mLlReadyRecord'");
    target.mLlReadyRecord = finder.castView(view, R.id.ll_ready_record, "field 'mLlReadyRecord'");
    view = finder.findRequiredView(source, R.id.ll_record_ing, "field 'mLlRecordIng'");
    target.mLlRecordIng = finder.castView(view, R.id.ll_record_ing, "field 'mLlRecordIng'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_collect_end, "field 'mBtnCollectEnd' and method 'onViewClicked'");
    target.mBtnCollectEnd = finder.castView(view, R.id.btn_collect_end, "field 'mBtnCollectEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'mRlBottom'");
    target.mRlBottom = finder.castView(view, R.id.rl_bottom, "field 'mRlBottom'");
    view = finder.findRequiredView(source, R.id.alv_wave, "field 'mAlvWave'");
    target.mAlvWave = finder.castView(view, R.id.alv_wave, "field 'mAlvWave'");
    view = finder.findRequiredView(source, R.id.ll_record, "field 'mLlRecord'");
    target.mLlRecord = finder.castView(view, R.id.ll_record, "field 'mLlRecord'");
  }

  /**
   * Clears the same fifteen fields set in bind, so afterwards the fragment's views are null;
   * onDestroyView stops playback, recording and the countdown before this runs.
   */
  @Override
  public void unbind(T target) {
    target.mTvRecordContent = null;
    target.mIvStartRecord = null;
    target.mIvStopRecord = null;
    target.mTvTtsRecordTips = null;
    target.mTvSecond = null;
    target.mIvTtsStoryRerecord = null;
    target.mIvTtsStoryPlay = null;
    target.mRlRecordEnd = null;
    target.mLlReadyRecord = null;
    target.mLlRecordIng = null;
    target.mBtnNext = null;
    target.mBtnCollectEnd = null;
    target.mRlBottom = null;
    target.mAlvWave = null;
    target.mLlRecord = null;
  }
}
