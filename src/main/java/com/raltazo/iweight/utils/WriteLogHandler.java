/*
 * Appends timestamped lines to one text file in the app's private files directory, and lets
 * callers check, locate, name or delete that file. Callers share one lazily created instance, and
 * writeLog and deleteLogFile are synchronized on it, so an append and a delete never run at once.
 */
package com.raltazo.iweight.utils;

import com.raltazo.iweight.ui.base.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 操作日志，写入应用私有目录下的日志文件（意见反馈时可上传）
 */
public class WriteLogHandler {
    private static final String LOG_FILE_NAME = "app_log.txt";
    private static WriteLogHandler instance;
    public static synchronized WriteLogHandler getInstance() {
        if (instance == null) {
            instance = new WriteLogHandler();
        }
        return instance;
    }

    public synchronized void writeLog(String msg) {
        // Locale.US keeps the timestamp in ASCII digits whatever the device language. The file is
        // opened in append mode, and each call adds one line ending in a newline.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(logFile(), true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            L.e("WriteLogHandler", e.getMessage());
        }
    }

    public boolean isFileExists() {
        return logFile().exists();
    }

    public String getLogFileAbsolutePath() {
        return logFile().getAbsolutePath();
    }

    public String getLogFileName() {
        return logFile().getName();
    }

    public synchronized void deleteLogFile() {
        logFile().delete();
    }

    private File logFile() {
        return new File(MyApplication.getInstance().getFilesDir(), LOG_FILE_NAME);
    }
}
