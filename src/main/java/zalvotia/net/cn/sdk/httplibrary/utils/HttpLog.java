/*
 * Debug-only logging to Android Log; every public method does nothing until init(true) is called.
 * When enabled, logContent finds the first stack frame outside this class. It takes the tag from
 * that caller's class unless a custom tag was given. It then writes the message inside a framed
 * header with the time, the caller's class, method, file and line, at the chosen level.
 */
package zalvotia.net.cn.sdk.httplibrary.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HttpLog {

    private static String TAG = "TagHttp";

    /**
     * Off by default, so nothing is logged before init(true).
     */
    private static boolean logIsDebug = false;

    /**
     * 初始化log库
     *
     * @param debug 是否输出日志
     */
    public static void init(boolean debug) {
        logIsDebug = debug;
    }

    public static void v(String message) {
        if (logIsDebug) logContent(TAG, message, 4);
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        if (logIsDebug) logContent(tag, message, 1);
    }

    public static void w(String message) {
        if (logIsDebug) logContent(TAG, message, 3);
    }

    public static void i(String message) {
        if (logIsDebug) logContent(TAG, message, 0);
    }

    public static void d(String message) {
        if (logIsDebug) logContent(TAG, message, 2);
    }

    private static void logContent(String tag, String msg, int prio) {
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        int index = getStackOffset(traces);
        int maxLength = 0;
        if (index + 1 > traces.length) {
            maxLength = traces.length - index - 1;
        } else {
            // With maxLength 1, the loop below runs once and reads traces[index + 1], the first
            // frame after the HttpLog frames.
            maxLength = 1;
        }
        while (maxLength > 0) {
            if (index + maxLength < traces.length) {
                StackTraceElement caller = traces[index + maxLength];
                if (TAG.equals(tag)) {// A tag given to e(tag, message) is kept; the default one becomes the caller's.
                    tag = getTag(caller);
                }
                String logContent = getLogContent(msg, caller);
                // Level codes: 0 info, 1 error, 2 debug, 3 warn. Verbose passes 4, which falls to
                // the default branch.
                switch (prio) {
                    case 0:
                        Log.i(tag, logContent);
                        break;
                    case 1:
                        Log.e(tag, logContent);
                        break;
                    case 2:
                        Log.d(tag, logContent);
                        break;
                    case 3:
                        Log.w(tag, logContent);
                        break;
                    default:
                        // Verbose output logs the bare message, without the header built by
                        // getLogContent.
                        Log.v(tag, msg);
                        break;
                }
            }
            maxLength--;
        }
    }

    private static String getTag(final StackTraceElement caller) {
        String callerClazzName = caller.getClassName();
        // For "zalvotia.net.cn.sdk.httplibrary.oss.OssUploadHttpUtils$1" the tag is
        // "Tag_cn_OssUploadHttpUtils$1". Inner-class suffixes stay in the tag.
        return "Tag_" + getModuleName(callerClazzName) + "_" + getSimpleClassName(callerClazzName);
    }

    private static String getLogContent(String msg, final StackTraceElement caller) {
        String logStr = "\n" +
                "-------------------------------------------------------" + "\n" +
                "|" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()) + "\n" +
                "|" + getSimpleClassName(caller.getClassName()) + "." + caller.getMethodName() + "  (" + caller.getFileName() + ":" + caller.getLineNumber() + ")\n" +
                "||==>" + msg +
                "\n-------------------------------------------------------\n";
        return logStr;
    }

    private static int getStackOffset(StackTraceElement[] trace) {
        // Starts at 2, skipping the two frames at the top of the trace.
        for (int i = 2; i < trace.length; i++) {
            StackTraceElement e = trace[i];
            String name = e.getClassName();
            if (!name.equals(HttpLog.class.getName())) {
                // Returns the index just before the first frame outside HttpLog. For example, a
                // caller at index 5 gives 4.
                return --i;
            }
        }
        // Returned only when every frame from index 2 on belongs to HttpLog.
        return -1;
    }

    private static String getSimpleClassName(String name) {
        // For a name without a dot, lastIndexOf gives -1, so the whole name is returned.
        int lastIndex = name.lastIndexOf(".");
        return name.substring(lastIndex + 1);
    }

    private static String getModuleName(String name) {
        String moduleName = "";
        // Takes the third dot-separated part. A name with two parts or fewer gives an empty module
        // name.
        String[] split = name.split("\\.");
        if (split.length > 2) {
            moduleName = split[2];
        }
        return moduleName;
    }
}
