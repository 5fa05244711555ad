/*
 * Drives one MediaPlayer at a time. play stops any current run, creates a new player, prepares it
 * asynchronously and starts it once it is ready, and every step is broadcast to the registered
 * listeners. mMediaPlayer doubles as the state: it is non-null only while a run is active, and
 * release clears it on completion, error or stop.
 */
package com.altemex.karrobot.customer1.record.player;

import android.media.MediaPlayer;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * MediaPlayer 播放一个地址，把每个状态告诉监听者
 */
public class StatedMediaPlay {
    /**
     * A copy-on-write set lets listeners be added while a callback loop is iterating, and it
     * ignores duplicates.
     */
    private final Set<IPlayerListener> mListeners = new CopyOnWriteArraySet<>();
    private MediaPlayer mMediaPlayer;
    private String mUri;

    public void addPlayListener(IPlayerListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /**
     * 从准备到播完（或停止、出错）之间为 true
     */
    public boolean isPlaying() {
        return mMediaPlayer != null;
    }

    public void play(final String uri) {
        // Ending the previous run first sends onStopped with the old mUri, before mUri is
        // overwritten.
        stop();
        mUri = uri;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                for (IPlayerListener listener : mListeners) {
                    listener.onPrepared(uri);
                }
                mp.start();
                for (IPlayerListener listener : mListeners) {
                    listener.onPlay(uri);
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releasing before notifying makes isPlaying already false inside onComplete, so a
                // listener may call play again from there.
                release();
                for (IPlayerListener listener : mListeners) {
                    listener.onComplete(uri);
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                error(uri, what, extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(uri);
            for (IPlayerListener listener : mListeners) {
                listener.onPreparing(uri);
            }
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad source or an I/O failure is reported as MEDIA_ERROR_UNKNOWN with extra 0. When
            // setDataSource is what threw, onPreparing is never sent.
            error(uri, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            release();
            for (IPlayerListener listener : mListeners) {
                listener.onStopped(mUri);
            }
        }
    }

    private void error(String uri, int what, int extra) {
        release();
        for (IPlayerListener listener : mListeners) {
            listener.onError(uri, what, extra);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
