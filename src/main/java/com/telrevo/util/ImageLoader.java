/*
 * Loads an image URL into an ImageView with Glide, with no animation and with a placeholder
 * drawable.
 */
package com.telrevo.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static void load(Context mContext, String imgUrl, ImageView view, int placeHolder){

        // A URL without an http or https scheme is treated as a query and appended to the fixed
        // API address. A null URL goes to Glide unchanged.
        if (imgUrl!=null) {
        	if (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
        		imgUrl = "http://www.gamehost.example/api.php?"+imgUrl;
			}
		}
        Glide.with(mContext)
          .load(imgUrl)
          .dontAnimate()
          .placeholder(getPlaceholder(mContext, placeHolder))
          .into(view);
    }
    
    public static Drawable getPlaceholder(Context mContext, int placeHolder){
    	Drawable drawable;
    	// A placeholder id of 0 means none was given, so plain white is used.
    	if (placeHolder==0) {
			drawable = new ColorDrawable(Color.WHITE);
		}else {
			drawable = mContext.getResources().getDrawable(placeHolder);
		}
    	return drawable;
    }
}
