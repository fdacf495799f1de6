package com.calritia.chinaonekey.basic;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 证件拍照后的查看页：显示拍到的图片（extra "cardimage" 为文件路径）和证件类型（extra "cardtype"）
 */
public class DetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cardType = getIntent().getStringExtra("cardtype");
        String cardImage = getIntent().getStringExtra("cardimage");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView typeView = new TextView(this);
        typeView.setText(cardType);
        root.addView(typeView);
        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        if (cardImage != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(cardImage));
        }
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
