/* Stand-in for the repackaged commons-codec DigestUtils (com.myaapache): hands on to commons-codec 1.15. */
package com.myaapache.commons.codec.digest;

import java.io.IOException;
import java.io.InputStream;

public class DigestUtils {

    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }

    public static String md5Hex(InputStream data) throws IOException {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
