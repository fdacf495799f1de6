/*
 * Stand-in for the viewer SDK's symbol store (shipped with the SDK): keeps the device symbol the
 * cloud hands out across runs, in a file under the persist path when one is given, else in the
 * app's shared preferences.
 */
package com.taltavik.rvs.viewer.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SymbolPersistTool {

    private static final String KEY = "avs_symbol";
    private static SharedPreferences prefs;
    private static File file;

    private SymbolPersistTool() {
    }

    public static void init(Context context, String persistPath) {
        if (persistPath != null && !persistPath.isEmpty()) {
            file = new File(persistPath, KEY);
            prefs = null;
        } else {
            file = null;
            prefs = context.getSharedPreferences("rvs_symbol", Context.MODE_PRIVATE);
        }
    }

    /** 没有保存过时返回空串 */
    public static String getAvsSymbol() {
        if (file != null) {
            if (!file.isFile()) {
                return "";
            }
            try (FileInputStream in = new FileInputStream(file)) {
                byte[] data = new byte[(int) file.length()];
                int n = in.read(data);
                return n <= 0 ? "" : new String(data, 0, n, "UTF-8");
            } catch (IOException e) {
                return "";
            }
        }
        return prefs == null ? "" : prefs.getString(KEY, "");
    }

    public static void saveAvsSymbol(String symbol) {
        if (symbol == null) {
            return;
        }
        if (file != null) {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(symbol.getBytes("UTF-8"));
            } catch (IOException e) {
                return;
            }
        } else if (prefs != null) {
            prefs.edit().putString(KEY, symbol).apply();
        }
    }
}
