/* Stand-in for the PhotoPicker library: builder().setPhotoCount().setShowCamera().setPreviewEnabled().start(activity) opens the system image picker for REQUEST_CODE. */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {

    public final static int REQUEST_CODE = 233;
    public final static String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private int photoCount = 9;
    private boolean showCamera = true;
    private boolean previewEnabled = true;

    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    public PhotoPicker setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
        return this;
    }

    public PhotoPicker setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public PhotoPicker setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
        return this;
    }

    /**
     * 打开系统相册选图；系统选择器自带预览，拍照入口由系统决定
     */
    public void start(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, photoCount > 1);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
