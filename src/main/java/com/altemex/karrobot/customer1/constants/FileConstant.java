/*
 * Builds the path of a "record" folder under the app's internal files directory and creates that
 * folder on every call. It relies on KarApplication.onCreate having already run.
 */
package com.altemex.karrobot.customer1.constants;

import com.altemex.karrobot.customer1.application.KarApplication;

import java.io.File;

public class FileConstant {

    /**
     * 录音等文件的存放目录，以 "/" 结尾
     */
    public static String filePath() {
        File dir = new File(KarApplication.getInstance().getFilesDir(), "record");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
