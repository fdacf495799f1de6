/* Stand-in for the anxin camera SDK's log and check helpers (com.anxinnet.lib360net, not served). */
package com.anxinnet.lib360net.Util;

import android.util.Log;

public final class UtilYF {

    public static final int KeyProcess = 1;
    public static final int SeriousError = 2;

    private UtilYF() {
    }

    public static void Log(int level, String tag, String msg) {
        if (level == SeriousError) {
            Log.e(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    /** 调用处的 “文件:行号” */
    public static String getLineInfo() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length < 2) {
            return "";
        }
        return stack[1].getFileName() + ":" + stack[1].getLineNumber() + " ";
    }

    /** 所有字符串都非空才有效；无效时记一条错误日志 */
    public static boolean StringValidity(String tag, String where, String... values) {
        for (String value : values) {
            if (value == null || value.length() == 0) {
                Log(SeriousError, tag, where + " invalid string parameter");
                return false;
            }
        }
        return true;
    }
}
