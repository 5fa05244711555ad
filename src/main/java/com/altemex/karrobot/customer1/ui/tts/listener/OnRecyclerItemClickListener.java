/*
 * Item click callback carrying an int type and the position.
 */
package com.altemex.karrobot.customer1.ui.tts.listener;

public interface OnRecyclerItemClickListener {

    void onClickListener(int type, int pos);

}
