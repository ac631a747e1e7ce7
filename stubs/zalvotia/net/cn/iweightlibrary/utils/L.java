/*
 * Stand-in for L of the maker's scale library zalvotia.net.cn.iweightlibrary (not served): logging.
 */
package zalvotia.net.cn.iweightlibrary.utils;

import android.util.Log;

public class L {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
