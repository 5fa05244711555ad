// Stand-in for the chat UI kit's entry point: starts the chat client once per application.
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

public class EaseUI {
    private static EaseUI instance = new EaseUI();
    private Context appContext;

    public static EaseUI getInstance() {
        return instance;
    }

    /** false when this application has already started the client. */
    public synchronized boolean init(Context context, EMOptions options) {
        Context app = context.getApplicationContext();
        if (app == appContext) {
            return false;
        }
        appContext = app;
        EMClient.getInstance().init(app, options);
        return true;
    }
}
