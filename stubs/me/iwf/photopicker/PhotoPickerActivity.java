/* Stand-in for the PhotoPicker library's picker screen: lists the phone's photos (the public DCIM and Pictures
   folders, newest first) and hands back the tapped ones' paths under KEY_SELECTED_PHOTOS, as the library does. */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoPickerActivity extends Activity {
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    private final ArrayList<String> photos = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            collect(Environment.getExternalStoragePublicDirectory(dir), photos);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, photos));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected.add(photos.get(position));
                if (selected.size() >= getIntent().getIntExtra(EXTRA_MAX_COUNT, 9)) {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
                    finish();
                }
            }
        });
        setContentView(list);
    }

    private static void collect(File dir, List<String> into) {
        File[] files = dir.listFiles();
        if (files == null) return;
        List<File> found = new ArrayList<>();
        for (File f : files) {
            if (f.isDirectory()) collect(f, into);
            else if (f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|webp)")) found.add(f);
        }
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File f : found) into.add(f.getPath());
    }
}
