package com.calritia.chinaonekey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calritia.chinaonekey.dialog.CustomDialogNoAndYes;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 录像文件列表：列出 extra "path" 目录下的视频，点击播放，长按删除
 * （返回后行车安防页重新统计文件数）
 */
public class FileShow extends BaseActivity {

    private String path;
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_show);
        setTitle(R.string.file_show_title);
        hidebtn_right();
        path = getIntent().getStringExtra("path");
        ListView lv_files = (ListView) findViewById(R.id.lv_files);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lv_files.setAdapter(adapter);
        lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FileShow.this, PlayVideoActivity.class);
                intent.putExtra("spfburl", new File(path, names.get(position)).getAbsolutePath());
                startActivity(intent);
            }
        });
        lv_files.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                delete(names.get(position));
                return true;
            }
        });
        load();
    }

    private void load() {
        names.clear();
        String[] list = new File(path).list();
        if (list != null) {
            Arrays.sort(list);
            names.addAll(Arrays.asList(list));
        }
        adapter.notifyDataSetChanged();
    }

    private void delete(final String name) {
        new CustomDialogNoAndYes(this, R.style.mystyle, "提示", "您确定要删除" + name + "吗？", "取消", "确认",
                new CustomDialogNoAndYes.CustomDialogNoAndYesListener() {
                    @Override
                    public void OnClick(View view) {
                        if (view.getId() == R.id.dialog_yes) {
                            new File(path, name).delete();
                            load();
                        }
                    }
                }).show();
    }
}
