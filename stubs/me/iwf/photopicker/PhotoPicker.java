/* Stand-in for the PhotoPicker library: builder().setPhotoCount().setShowCamera().setPreviewEnabled().start(activity) opens
   its picker screen (PhotoPickerActivity) for REQUEST_CODE; the result holds the chosen paths under KEY_SELECTED_PHOTOS. */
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
     * 打开选图页，最多选 photoCount 张
     */
    public void start(Activity activity) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
