/* Stand-in for the Baidu OCR UI's camera screen (the real one drives the camera): it "takes" a
   blank photo into the output file and returns at once with RESULT_OK and the content type it
   was asked for (RESULT_CANCELED if the file can't be written). */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_GENERAL = "general";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";
    public static final String CONTENT_TYPE_BANK_CARD = "bankCard";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        String contentType = getIntent().getStringExtra(KEY_CONTENT_TYPE);
        try {
            File out = new File(path);
            out.getParentFile().mkdirs();
            OutputStream os = new FileOutputStream(out);
            try {
                Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
            } finally {
                os.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(KEY_CONTENT_TYPE,
                    contentType != null ? contentType : CONTENT_TYPE_GENERAL));
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
