/*
 * Callbacks for a view click and for switching to another fragment.
 */
package com.altemex.karrobot.customer1.ui.tts.listener;

import android.view.View;

public interface OnFragmentInteractionListener {

    void  onClickView(View view);
    void  turnToOtherFragment();
}
