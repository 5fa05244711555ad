/*
 * Shows and hides a single app-wide loading overlay built from a full-screen PopupWindow. The
 * static pwLoading holds the current overlay. showDialog dismisses any earlier overlay before
 * building a new one, and dismissDialog clears it, so at most one is shown at a time. Both methods
 * swallow every exception, so a failed show leaves no overlay and reports nothing.
 */
package com.altemex.karrobot.customer1.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altemex.karrobot.customer1.R;

public class DialogUtils {
    /**
     * Null when no overlay exists; set by showDialog and reset to null by both methods.
     */
    private static PopupWindow pwLoading;


    /**
     * context must be an Activity, because it is cast to reach the decor view the popup is
     * anchored to. Any other Context makes the cast throw, and the empty catch hides that failure.
     */
    public static void showDialog(Context context, String text) {
        try {
            if (pwLoading != null) {
                if (pwLoading.isShowing()) {
                    pwLoading.dismiss();
                }
                pwLoading = null;
            }

            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            pwLoading = new PopupWindow(view);
            LinearLayout loadingLayout = (LinearLayout) view.findViewById(R.id.layout_loading);
            ImageView img_loading = (ImageView) view.findViewById(R.id.img_loading);
            TextView tv_loading = (TextView) view.findViewById(R.id.text_loading);
            TextView tv_result = (TextView) view.findViewById(R.id.text_result);

            // The spinner animation starts before the popup is shown, so it is already running
            // when the overlay appears.
            img_loading.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_360_anim));
            tv_loading.setText(text);

            // swallow all touches so the loading overlay blocks the screen
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            pwLoading.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            pwLoading.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // Touchable and focusable, with outside touches turned off, together with the
            // swallowing listener above, keep input from reaching the screen underneath.
            pwLoading.setTouchable(true);
            pwLoading.setFocusable(true);
            pwLoading.setOutsideTouchable(false);
            // The transparent drawable lets the screen behind show through around the loading
            // layout.
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            pwLoading.setBackgroundDrawable(dw);
            pwLoading.showAtLocation(((Activity) context).getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
        } catch (Exception e) {

        }
    }

    public static void dismissDialog() {
        try {
            // Does nothing when no overlay exists, so calling it twice is harmless.
            if (pwLoading != null) {
                if (pwLoading.isShowing()) {
                    pwLoading.dismiss();
                }

                pwLoading = null;
            }
        } catch (Exception e) {

        }
    }
}
