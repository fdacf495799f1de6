/*
 * Shows LoadedImage entries by file name, using a row layout the caller chooses. With the dialog
 * list layout each row also gets an icon, and the entry whose file name equals whodisplay is
 * highlighted; with any other layout only the name is set. dataChanged swaps in a new list and
 * asks the view to redraw.
 */
package com.sellavio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavio.activity.LoadedImage;
import com.calritia.chinaonekey.R;

import java.util.ArrayList;

public class DialogListAdapter extends BaseAdapter
{
	private Context context;
	LayoutInflater inflater;
	ArrayList<LoadedImage> items;
	ArrayList<String> stringitems;
	
	private int Rlayout;
	private String whodisplay;
	private String videopath;
	private float x;
	private float ux;
	private Button curDel_btn;
	
	private boolean notEmpty(Drawable drawable)
	{
		return drawable != null;
	}

	public DialogListAdapter(Context context, ArrayList<LoadedImage> items,
			String whodisplay,int Rlayout)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.whodisplay = whodisplay;
		this.Rlayout = Rlayout;
	}
	
	/**
	 * Replaces the whole backing list; notifyDataSetChanged makes the ListView call getCount and
	 * getView again.
	 */
	public void dataChanged(ArrayList<LoadedImage> items)
	{
		this.items = items;
		this.notifyDataSetChanged();
	}

	public int getCount()
	{
		// items must be non-null, as its size is read without a check.
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	class ViewHolder
	{
		TextView tvFileName;
		ImageView ivIcon;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(Rlayout, null);
			holder = new ViewHolder();
			holder.tvFileName = (TextView) convertView.findViewById(R.id.tvFileName);
			// ivIcon is looked up only for the dialog list layout and stays null otherwise; since
			// Rlayout is fixed for the adapter's lifetime, every recycled row matches that choice
			// and the icon code below is skipped for other layouts.
			if(Rlayout==R.layout.dialoglist)
			{				
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			}
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
			
		}
		LoadedImage item = items.get(position);
		if(Rlayout==R.layout.dialoglist)
		{
			// With whodisplay "clip1", the row named "clip1" gets the highlight color and every
			// other row is set to black, which also clears a highlight left on a recycled row.
			if (whodisplay.equals(items.get(position).getFileName()))
			{
				holder.tvFileName.setTextColor(Color.parseColor("#36C7E4"));//当前选中项文字高亮显示
			}
			else
			{
				holder.tvFileName.setTextColor(Color.BLACK);
			}
			
			holder.ivIcon.setBackgroundDrawable(items.get(position).getIvIcon());
			if (item != null)
			{
				// A missing drawable hides the icon with GONE, so it takes no space in the row.
				if (notEmpty(item.getIvIcon()))
				{
					holder.ivIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.ivIcon.setVisibility(View.GONE);
				}
			}
		}
		holder.tvFileName.setText(items.get(position).getFileName());
		return convertView;
	}
}
