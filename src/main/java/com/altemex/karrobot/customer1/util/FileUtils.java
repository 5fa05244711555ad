/*
 * Turns a path into a File, or returns null for a null or blank path.
 */
package com.altemex.karrobot.customer1.util;

import java.io.File;

public class FileUtils {

    public static File getFileByPath(String filePath) {
        return filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
    }
}
