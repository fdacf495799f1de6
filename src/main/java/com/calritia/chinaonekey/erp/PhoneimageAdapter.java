/*
 * Shows one image per file path in a Gallery. The constructor reads the Gallery item background
 * from the theme once. getView then decodes the file at the requested position into a subsampled
 * bitmap, stretches it to fill a fixed 480x640 frame, and applies that background.
 */
package com.calritia.chinaonekey.erp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.calritia.chinaonekey.R;

import java.util.List;

public class PhoneimageAdapter extends BaseAdapter{
        private Context mContext;
        private List<String> list;

        public PhoneimageAdapter(Context c,List<String> list) {
                mContext = c;
                this.list = list;
                // The TypedArray is read once here and recycled right after, so it must not be
                // touched past the recycle call.
                TypedArray typeArray=c.obtainStyledAttributes(R.styleable.Gallery);
                // first attribute of the Gallery styleable: the item background
                mGalleryItemBacjground= typeArray.getResourceId(0, 0);
                typeArray.recycle();
        }

        public int getCount() {
                return list.size();
        }

        public Object getItem(int position) {
                return list.get(position);
        }

        public long getItemId(int position) {
                // Ids are just positions, so they are stable only while the path list is not
                // reordered.
                return position;
        }
        /**
         * Background resource id from the theme, or 0 when the theme gives none;
         * setBackgroundResource(0) then clears any background.
         */
        int mGalleryItemBacjground;

        public View getView(int position, View convertView, ViewGroup parent) {
        	BitmapFactory.Options options = new BitmapFactory.Options();   
   			// Asks the decoder for a reduced-size bitmap instead of full resolution to limit
   			// memory per item.
   			options.inSampleSize = 5;  
                ImageView iv = new ImageView(mContext);
                // decodeFile returns null for a missing or undecodable file, which leaves this
                // ImageView blank rather than throwing.
                iv.setImageBitmap(BitmapFactory.decodeFile(list.get(position),options));
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setLayoutParams(new Gallery.LayoutParams(480, 640));
                iv.setBackgroundResource(mGalleryItemBacjground);
                return iv;
        }
}
