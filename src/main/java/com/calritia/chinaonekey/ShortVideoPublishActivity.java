/*
 * Lets the user publish either a captured short video (type 0) or a selfie photo (type 1) with a
 * title that can hold topics. onCreate reads the extras, shows a cover image (the given thumbnail,
 * or a frame taken from the video and saved as a PNG), builds a non-cancelable progress dialog,
 * and links the topic editor to a tag flow layout. selectPosSet holds the positions in topics
 * whose tags appear in the title; the text watcher and the tag click listener keep it in sync.
 * Pressing DEL once highlights a topic that ends at the cursor, and pressing it again deletes the
 * whole topic. Publishing a video hands the file to Upload2Oss on a background HandlerThread, and
 * Upload2Oss reports back through the two callback methods, which move the progress bar and close
 * the dialog.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calritia.chinaonekey.oss.Upload2Oss;
import com.calritia.chinaonekey.tools.FileUtil;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.ToastUtil;
import com.calritia.chinaonekey.tools.base.CustomProgressDialog;
import com.calritia.chinaonekey.tools.base.HorizontalProgressBarWithNumber;
import com.calritia.chinaonekey.tools.imgLoader.GlideUtils;
import com.calritia.chinaonekey.tools.topicWidget.MyTopic;
import com.calritia.chinaonekey.tools.topicWidget.TopicEditText;
import com.calritia.chinaonekey.tools.topicWidget.TopicObject;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 短视频发布
 */
public class ShortVideoPublishActivity extends Activity implements View.OnClickListener, Upload2Oss.VideoUploadCallback{
    private TextView headTitle,rightText;
    private LinearLayout backL, rightLayout;
    private ImageView cover,delete;


    private String TAG=ShortVideoPublishActivity.class.getSimpleName();

    /**
     * Path of the recorded video, used both to make the thumbnail and as the upload source.
     */
    private String videoFile;
    /**
     * Cover image path: taken from the extras, or replaced by saveBitmap with the generated PNG
     * once it is written.
     */
    private String thum;
    private String photoPath;

    private TopicEditText topicEditText;


    /**
     * Media size from the extras; for a video with either value 0, the size falls back to 528x928
     * before it is halved for the thumbnail.
     */
    private int width = 0, height = 0;
    private long videoDuration = 0;
    /**
     * Replaced on each background job and bound to the looper of the newest HandlerThread.
     */
    private Handler handler = null;
    private int type=0;//拍摄类型 0:视频  1：照片
    /**
     * Set to the path reported by a finished upload.
     */
    private String videoFileName;
    private ShortVideoPublishActivity act;

    private CustomProgressDialog pd;
    private HorizontalProgressBarWithNumber mProgressBar;    //进度条
    /**
     * Built once in onCreate and reused: shown on publish and dismissed only by
     * videoUploadSuccessCallback.
     */
    private Dialog dialog;      //水平进度条弹出框
    private View view;


    private TagFlowLayout mFlowLayout;
    private TagAdapter<String> mAdapter;
    /**
     * Tag labels; an index in this list is also the child index in mFlowLayout and the value kept
     * in selectPosSet.
     */
    private List<String> topics=new ArrayList<>();
    private String topic;

    /**
     * Snapshots of the editor's topic objects and topic texts, refreshed on each DEL press.
     */
    private List<TopicObject> mRObjectsList=new ArrayList<>();
    List<String> objectsList = new ArrayList<>();
    /**
     * Topic highlighted by the first DEL press and the offset where it ends; they are "" and -1
     * when no deletion is pending.
     */
    private String selectTopic="";
    private int selectPos=-1;
    /**
     * Positions of the tags that should show as checked.
     */
    private Set<Integer> selectPosSet=new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video_publish);
        act = this;
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is absent, so a missing type is treated as a video; the
        // extras bundle itself is used without a null check.
        type = bundle.getInt("type");
        topic= (String) bundle.get("topic");
        MyLog.e(TAG,"----->"+topic);

        View header=findViewById(R.id.header);
        backL=header.findViewById(R.id.backL);
        backL.setOnClickListener(act);
        headTitle=header.findViewById(R.id.headTitle);
        rightText=header.findViewById(R.id.rightText);
        rightText.setText("发布");
        rightLayout=header.findViewById(R.id.rightLayout);
        rightLayout.setOnClickListener(act);

        topicEditText = (TopicEditText) findViewById(R.id.title);
        cover= (ImageView) findViewById(R.id.cover);
        delete= (ImageView) findViewById(R.id.delete);
        delete.setOnClickListener(act);

        MyLog.e("====="+type);
        if (type == 0) {
            //拍摄视频
            headTitle.setText("发布视频");
            videoFile = bundle.getString("videoFile");
            thum = bundle.getString("thum");
            // The extra is divided by 1,000,000, for example 15000000 becomes 15.
            videoDuration = bundle.getLong("videoDuration") / 1000 / 1000;
            width = bundle.getInt("width");
            height = bundle.getInt("height");

            //视频缩图
            if (thum == null) thum="";
            if (thum != null && !"".equals(thum)) {
                GlideUtils.getInstance().loadImage(act, cover, thum, R.drawable.nullimg2);
            }else{
                // With the default 528x928 the thumbnail is requested at 264x464;
                // getVideoThumbnail loads it into the cover through saveBitmap, and its return
                // value is ignored.
                if (width == 0 || height == 0) {
                    width = 528;
                    height = 928;
                }
                getVideoThumbnail(videoFile, width / 2, height / 2);
            }
        } else if (type == 1) {
            //自拍照片
            headTitle.setText("发布自拍");
            photoPath = bundle.getString("photoPath");
            height = bundle.getInt("height");
            width = bundle.getInt("width");
            GlideUtils.getInstance().loadImage(act, cover, photoPath, R.drawable.nullimg2);
        }

        view = LayoutInflater.from(act).inflate(R.layout.progress_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("视频上传中，请稍等...");

        mProgressBar = (HorizontalProgressBarWithNumber) view.findViewById(R.id.progressbar);
        mProgressBar.setProgress(0);

        dialog = new Dialog(act,R.style.dialog);
        dialog.setContentView(view);
        // The user cannot dismiss the dialog, so it closes only from the upload completion
        // callback.
        dialog.setCancelable(false);

        if (topic !=null && !"".equals(topic)) {
            MyTopic tmpTopic = new MyTopic();
            // (int)(Math.random()*100) gives an id from 0 to 99, so two topics can share an id.
            tmpTopic.setId((int) (Math.random()*100)+"");
            // The preset topic is wrapped in '#' and the editor is restyled from its current text.
            tmpTopic.setObjectText("#"+topic+"#");
            topicEditText.setObject(tmpTopic);
            topicEditText.refreshEditTextUI(topicEditText.getText().toString());
        }

        //绑定监听
        topicEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a DEL key-down is handled; every other key, and the key-up, falls through
                // to return false.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //delete topic
                    mRObjectsList = topicEditText.getObjects();
                    objectsList = topicEditText.getTopics();

                    Editable editable = topicEditText.getText();
                            int selectionStart = topicEditText.getSelectionStart();
                    int selectionEnd = topicEditText.getSelectionEnd();

                    // Second press: the topic highlighted last time is still in the text, so it is
                    // removed from both lists and its characters are cut out as one block. For
                    // example "#ab#" ending at 10 deletes offsets 6 to 10. Returning true consumes
                    // the key, so the default one-character delete does not also run.
                    if (selectTopic !=null && !"".equals(selectTopic) && objectsList.contains(selectTopic)) {
                        objectsList.remove(selectTopic);
                        for (int i=0;i<mRObjectsList.size();i++) {
                            TopicObject mObject = mRObjectsList.get(i);
                            if (selectTopic.equals(mObject.getObjectText())) {
                            mRObjectsList.remove(mObject);
                            }
                        }
                        editable.delete(selectPos-selectTopic.length(), selectPos);

                        // The tag for the removed topic is unchecked and its position dropped, but
                        // only if that position was recorded in selectPosSet.
                        int position = topics.indexOf(selectTopic);
                        MyLog.e("==============="+selectTopic+"="+position);
                        if (position >= 0) {
                            if (selectPosSet.contains(position)) {
                                TagView childAt = (TagView) mFlowLayout.getChildAt(position);
                                childAt.setChecked(false);

                                selectPosSet.remove(position);
                            }

                        }
                        selectTopic = "";
                        selectPos=-1;
                        return true;
                    }

                    //选择中
                    for (int i=0;i<mRObjectsList.size();i++) {
                        TopicObject mObject = mRObjectsList.get(i);
                        String objectText = mObject.getObjectText();
                        // When the text no longer contains the topic, indexOf returns -1 and the
                        // end works out to length-1, which is exactly the case the next check
                        // skips.
                        int topicEndIndex = topicEditText.getText().toString().indexOf(objectText) + objectText.length();
                        if (topicEndIndex != objectText.length() - 1) {
                            if (selectionStart == topicEndIndex) {
                                selectTopic=objectText;
                                selectPos=topicEndIndex;
                                editable.setSpan(new BackgroundColorSpan(Color.parseColor("#19A6A0")), topicEndIndex-selectTopic.length(), topicEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                return true;
                            } else {
                                selectTopic = "";
                            }
                        }
                    }
                }
                // Returning false lets the editor perform its normal single-character delete.
                return false;
            }
        });

        topicEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
                // Every edit restyles the topics, then rebuilds selectPosSet from scratch from the
                // topics still in the text, so tags whose topic was deleted become unchecked. This
                // runs only when topics is non-empty.
                topicEditText.refreshEditTextUI(s.toString());
                List<String> tmpTopicList = topicEditText.getTopics();

                selectPosSet.clear();
                if (topics != null && topics.size() > 0) {
                for (String topic : tmpTopicList) {
                    MyLog.e("=====afterTextChanged====topic=="+topic);
                    int position = topics.indexOf(topic);
                    MyLog.e("=====afterTextChanged====topic=position="+position);

                        if (position >= 0) {
                            selectPosSet.add(position);
                        }
                    }

                    mAdapter.setSelectedList(selectPosSet);
                }

            }
        });


        //话题标签
        mFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent)
            {
                // If the tapped topic is already in the title, the tag is kept checked and false
                // is returned. Otherwise the label from topics is inserted as-is (no '#' is added,
                // unlike the preset topic), its position is recorded and true is returned.
                String tagTopic = topics.get(position);
                MyLog.e("===onTagClick==="+tagTopic+"="+position);
                List<String> list = topicEditText.getTopics();
                if (list.contains(tagTopic)) {
                    TagView parentTagView = (TagView) view.getParent();
                    parentTagView.setChecked(true);
                    return false;
                } else {
                    MyTopic mTopic = new MyTopic();
                    mTopic.setId((int) (Math.random()*100)+"");
                    mTopic.setObjectText(topics.get(position));

                    topicEditText.setObject(mTopic);

                    selectPosSet.add(position);
                    return true;
                }
            }
        });
    }

    @Override
    public void videoUploadScheduleCallback(long totalSize, long currentSize, String path) {
        // The fraction is rounded HALF_UP to three decimals and then truncated to a percent:
        // 1234/2000 = 0.617 gives 61, and 999/1000 = 0.999 gives 99.
        float schedule = (float) currentSize / totalSize;
        BigDecimal bigDecimal = new BigDecimal(schedule);
        float scheduleFloat = bigDecimal.setScale(3, RoundingMode.HALF_UP).floatValue();
        mProgressBar.setProgress((int) (scheduleFloat*100));
    }

    @Override
    public void videoUploadSuccessCallback(int scheduleCount, final boolean isUpload, String path) {
        MyLog.e("videoUploadSuccessCallback="+isUpload);
        // The reported path is kept, then the closing work runs on a new HandlerThread that quits
        // after its single runnable.
        videoFileName = path;
        final HandlerThread handlerThread = new HandlerThread("myHandlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // After either result the progress dialog is closed. On failure the publish button
                // is re-enabled so the upload can be retried. An exception from dismiss is only logged.
                if (isUpload) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {

                        MyLog.exception("dialog", e);
                    }
                    ToastUtil.centerToast(act, "上传");
                } else {
                    try {
                        rightLayout.setClickable(true);
                        dialog.dismiss();
                    } catch (Exception e) {

                        MyLog.exception("dialog", e);
                    }
                    ToastUtil.centerToast(act, "视频上传失败");
                }
                handlerThread.quit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.equals(rightLayout)) {
            // The title must be non-empty after trimming. The button is made unclickable before
            // the upload so repeated taps do nothing; only the failure branch of the completion
            // callback makes it clickable again. For type 1 only a toast is shown.
            String title = topicEditText.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                ToastUtil.centerLongToast(act, "请填写标题");
                return;
            }
            rightLayout.setClickable(false);
            if (type == 0) {
                //拍摄视频 视频上传
                dialog.show();
                //将单个视频上传至OSS
                final HandlerThread handlerThread = new HandlerThread("myHandlerThread");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Upload2Oss upload2Oss = new Upload2Oss(act, act);
                        upload2Oss.onUpload(act, videoFile);
                        handlerThread.quit();
                    }
                });
            } else if (type == 1) {
                //图片上传
                ToastUtil.centerToast(act, "上传照片");
            }
        }

        if (v.equals(backL)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取视频缩图
     * @param videoPath 视频文件
     * @param width 缩图宽度
     * @param height 缩图高度
     * @return 缩图
     */
    private Bitmap getVideoThumbnail(String videoPath, int width, int height){
        MyLog.e("=======getVideoThumbnail========="+width+"="+height);
        Bitmap bitmap = null;
        try {
            // Takes a MINI_KIND frame, then scales and crops it to the requested size;
            // OPTIONS_RECYCLE_INPUT recycles the full-size frame. Any exception is logged and
            // whatever bitmap was reached is returned.
            bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);// 获取视频缩图
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);// 获取缩小后适合的图片大小
            saveBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.exception("", e);
        }
        return bitmap;
    }

    /**
     * 保存缩图文件
     * @param bitmap 缩图
     */
    public void saveBitmap(Bitmap bitmap) {
        // FileUtil.randomFileName supplies a new file name under FileUtil.SHORT_VIDEO for each
        // thumbnail.
        String filePath = FileUtil.SHORT_VIDEO + "/" + FileUtil.randomFileName() + ".png";
        File file = new File(filePath);
        if (file.exists()) {
            file.mkdirs();
        }
        FileOutputStream outputStream =null;
        try {
            outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 is ignored by compress.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90,outputStream);
            outputStream.flush();
            outputStream.close();
            // thum and the cover change only after a successful write; if an exception occurs,
            // thum keeps its earlier value.
            thum=filePath;
            GlideUtils.getInstance().loadImage(act, cover, thum, R.drawable.nullimg2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
