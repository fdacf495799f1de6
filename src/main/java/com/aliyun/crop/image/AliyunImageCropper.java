/*
 * Crops or letterboxes an image file and writes the result to another file. cropImage reads the
 * source size and MIME type from a bounds-only decode, decodes just the crop region and stretches
 * it to the requested size. fillImage decodes the whole image, fits a target size inside a
 * viewport and centres it on a colour-filled canvas. Both pass the final bitmap to
 * generateFileFromBitmap, which chooses the encoder, and both return false when decoding or
 * writing fails.
 */
package com.aliyun.crop.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AliyunImageCropper {
    private static final String TAG = AliyunImageCropper.class.getName();

    /**
     * 裁剪图片核心接口
     *
     * @param filePath     传入待裁剪图片的绝对路径
     * @param outFilePath  传入要保存的文件名绝对路径
     * @param crop         裁剪区域，宽或高无效时使用整张图片
     * @param outWidth     要保存的图片宽度
     * @param outHeight    要保存的图片高度
     */
    public boolean cropImage(String filePath, String outFilePath,
                                     Rect crop, int outWidth, int outHeight) {
        // Exact float equality, so crop 400x300 with output 800x600 (both 1.333) passes; a
        // mismatch only logs a warning and the region is still stretched to the output size.
        if ((outWidth * 1.0f)/outHeight != (crop.width() * 1.0f)/(crop.height())) {
            Log.w("AliYunLog", "Cutting area and the output ratio is inconsistent， pictures will be tensile deformation.");
        }
        Bitmap bmp;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth, outHeight and outMimeType without allocating
        // pixels; the size serves the full-image fallback below and the MIME type picks the output
        // encoding.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        int w = opts.outWidth;
        int h = opts.outHeight;
        // Reset so the same options object decodes real pixels in decodeRegion.
        opts.inJustDecodeBounds = false;
        String format = opts.outMimeType;
        BitmapRegionDecoder decoder = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(filePath, true);
            // An empty or inverted rectangle is replaced in place with the full image bounds, so
            // the caller's Rect is changed.
            if (crop.width() <= 0 || crop.height() <= 0) {
                //invalid crop
                crop.left = 0;
                crop.right = w;
                crop.top = 0;
                crop.bottom = h;
            }
            bmp = decoder.decodeRegion(crop, opts);

            if (bmp == null) {
                Log.e(TAG, "invalid input path");
                decoder.recycle();
                return false;
            }

            // Filtering is off, so scaling uses nearest-neighbour sampling and stretches to
            // exactly outWidth by outHeight.
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, outWidth, outHeight, false);
            boolean success;
            try {
                success = generateFileFromBitmap(scaled, outFilePath, format);
            } finally {
                bmp.recycle();
                scaled.recycle();
            }
            decoder.recycle();
            return success;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "generate crop image file failed", e);
            if(decoder != null){
                decoder.recycle();
            }
            return false;
        }
    }

    /**
     * fill image with color
     * @param filePath input file path
     * @param outFile output file path
     * @param viewportW width of viewport of output image
     * @param viewportH height of viewport of output image
     * @param targetW real width of output image
     * @param targetH real height of output image
     * @param color filled color
     */
    public boolean fillImage(String filePath, String outFile, int viewportW, int viewportH, int targetW, int targetH, int color) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        String format = options.outMimeType;
        if(bmp == null){
            Log.e(TAG, "invalid input path");
            return false;
        }
        Canvas canvas = new Canvas();
        int x,y,newW,newH;
        // The smaller of the two scales keeps the target inside the viewport. Example: viewport
        // 1080x1920, target 1080x1080 gives scaleX 1.0 and scaleY 1.78, so scaleX is used: newW
        // 1080, newH 1080, x 0, y 420.
        float scaleX = (viewportW * 1.0f)/targetW;
        float scaleY = (viewportH * 1.0f)/targetH;
        if(scaleX > scaleY){
            newW = (int) (targetW * scaleY);
            newH = (int) (targetH * scaleY);
        }else{
            newW = (int) (targetW * scaleX);
            newH = (int) (targetH * scaleX);
        }

        x = (viewportW - newW)/2;
        y = (viewportH - newH)/2;

        // The decoded image is stretched to newW by newH whatever its own aspect ratio.
        Bitmap temp = Bitmap.createScaledBitmap(bmp, newW, newH, false);
        // eraseColor fills the whole viewport first, so the colour shows only in the bars left
        // around the drawn image.
        Bitmap out = Bitmap.createBitmap(viewportW, viewportH, Bitmap.Config.ARGB_8888);
        try{
            out.eraseColor(color);
            canvas.setBitmap(out);
            canvas.drawBitmap(temp, x, y, null);

            boolean success = generateFileFromBitmap(out, outFile, format);

            bmp.recycle();
            temp.recycle();
            out.recycle();

            return success;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "generate crop image file failed", e);
            bmp.recycle();
            temp.recycle();
            out.recycle();
            return false;
        }
    }

    /**
     * Creates missing parent directories and the file, then encodes at quality 100; an IOException
     * propagates to the caller, and an unknown format returns false.
     */
    private boolean generateFileFromBitmap(Bitmap bmp, String outFilePath, String format) throws IOException {
        File file = new File(outFilePath);
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            file.createNewFile();
        }

        FileOutputStream fos = new FileOutputStream(file);
        if (TextUtils.isEmpty(format)) {
            format = "jpeg";
        }

        // The output path's suffix, where it names a format, decides the encoding; otherwise the
        // source MIME type (for example "image/png") does. An empty format falls back to jpeg.
        String suffix = outFilePath.substring(outFilePath.lastIndexOf('.') + 1);
        if (suffix.equals("jpg") || suffix.equals("jpeg") || suffix.equals("png") || suffix.equals("webp")) {
            format = suffix;
        }
        // endsWith lets a MIME type such as "image/jpeg" match as well as a bare suffix; jpeg is
        // tested first, so a path ending in jpg wins over a png source type.
        if(outFilePath.endsWith("jpg") || outFilePath.endsWith("jpeg") ||
                format.endsWith("jpg") || format.endsWith("jpeg")){
            //jpeg
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        }else if(outFilePath.endsWith("png") || format.endsWith("png")){
            //png
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }else if(outFilePath.endsWith("webp") || format.endsWith("webp")){
            //webp
            bmp.compress(Bitmap.CompressFormat.WEBP, 100, fos);
        }else{
            // The stream is closed and the empty file just created is deleted, so no zero-byte
            // output is left behind.
            Log.e(TAG, "not supported image format for '" + outFilePath + "'");
            fos.flush();
            fos.close();
            if(file.exists()){
                file.delete();
            }
            return false;
        }

        fos.flush();
        fos.close();
        return true;
    }
}
