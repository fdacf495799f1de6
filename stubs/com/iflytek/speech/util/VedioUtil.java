/* Stand-in for the iFlytek demo's VedioUtil: a video's first frame through MediaMetadataRetriever. */
package com.iflytek.speech.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class VedioUtil {

    /** 取不到时返回 null。 */
    public static Bitmap getVideoThumbnail(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
