/*
 * Supplies a gallery that seems endless: it reports Integer.MAX_VALUE items and wraps each
 * position onto five animation resources by modulo. Each image is sized with the host activity's
 * dp-to-pixel conversion. The constructor casts its context to FullscreenActivity, so any other
 * context fails there.
 */
package com.bralaria.sse.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bralaria.sse.drawboard.FullscreenActivity;
import com.bralaria.sse.drawboard.R;

public class MyGalleryAdapter extends BaseAdapter{

	int mGalleryItemBackground;
	private Context mContext;
    private FullscreenActivity mainactivity;

    private int[] resIds = {R.anim.left_right,
            R.anim.openfile,
            R.anim.newcanvas,
            R.anim.savefile,
            R.anim.helpfile};



	public MyGalleryAdapter(Context c){
        mainactivity = (FullscreenActivity)c;

		mContext = c;
		TypedArray typedArray = c.obtainStyledAttributes(R.styleable.Gallery);

		mGalleryItemBackground = typedArray.getResourceId(R.styleable.Gallery_android_galleryItemBackground, 0);
		typedArray.recycle();
	}

	public int getCount(){
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position){
		return position;
	}

	public long getItemId(int position){
		return position;
	}



@Override
public View getView(int position, View convertView, ViewGroup parent) {
	ImageView imageView = new ImageView(mContext);
	// the item count is unbounded, so wrap the position onto the resource list
	int index = 0;
	// For example, position 7 gives index 2, and position -2 gives -2 + 5 = 3.
	if(position < 0)
		index = position + resIds.length;
	else
		index = position;
	index = index % resIds.length;
	imageView.setImageResource(resIds[index]);

	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	// The negative top padding pulls the image up by 5 dp, and each item is a 90 dp square.
	imageView.setPadding(0, -(int)(mainactivity.getpxBydp(5)), 0, 0);
	int pixels = (int)mainactivity.getpxBydp(90);
	imageView.setLayoutParams(new Gallery.LayoutParams(pixels , pixels));

	return imageView;
}
}
