/*
 * A dialog fragment without a title bar that shows a spinning image and a loading label. Its
 * dismiss works even when called right after show, through a flag that onStart checks.
 */
package com.altemex.karrobot.customer1.view.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.altemex.karrobot.customer1.R;

/**
 * 加载中对话框
 */
public class LoadingFragment extends DialogFragment {
    /**
     * Set when dismiss comes before a FragmentManager exists; onStart acts on it.
     */
    private boolean mDismissOnStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        view.findViewById(R.id.img_loading).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_360_anim));
        ((TextView) view.findViewById(R.id.text_loading)).setText(R.string.tts_loading);
        return view;
    }

    /**
     * show 的事务还没执行就关闭时，没有 FragmentManager 可用：等加上后再关
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() == null) {
            mDismissOnStart = true;
        } else {
            super.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDismissOnStart) {
            // By onStart the fragment is attached, so this dismiss takes the normal path.
            dismiss();
        }
    }
}
