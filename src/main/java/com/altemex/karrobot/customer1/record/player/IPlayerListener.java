/*
 * On a successful start the calls come in the order onPreparing, onPrepared, onPlay, and the run
 * then ends in onComplete, onStopped or onError.
 */
package com.altemex.karrobot.customer1.record.player;

/**
 * StatedMediaPlay 的状态通知，uri 为所播放的地址
 */
public interface IPlayerListener {
    void onPreparing(String uri);

    void onPrepared(String uri);

    void onPlay(String uri);

    void onPause(String uri);

    void onStopped(String uri);

    void onComplete(String uri);

    void onError(String uri, int what, int extra);
}
