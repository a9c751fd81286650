package com.drarotra.locker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ellafen.parispasscodelockscreen.R;

/**
 * Gallery adapter over the built-in wallpapers; a saved "position" indexes images.
 */
public class ImageAdapter extends BaseAdapter
{
	static int[] images = { R.drawable.wp0, R.drawable.wp1, R.drawable.wp2, R.drawable.wp3 };
	private Context context;

	public ImageAdapter(Context context)
	{
		this.context = context;
	}

	public int getCount()
	{
		return images.length;
	}

	public Object getItem(int position)
	{
		return images[position];
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(images[position]);
		imageView.setAdjustViewBounds(true);
		imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}
}
