package com.valbevia.livescore2;

import android.content.Context;
import android.widget.ImageView;

public class MyImg extends ImageView {

	public MyImg(Context context,int imgType,int left,int top,int right,int bottom) {
		super(context);
		// Types 0, 1 and 2 pick ycBmp, rcBmp and goalBmp; any other value leaves the image empty.
		switch(imgType){
		case 0:
			this.setImageBitmap(Livescore.ycBmp);
			break;
		case 1:
			this.setImageBitmap(Livescore.rcBmp);
			break;
		case 2:
			this.setImageBitmap(Livescore.goalBmp);
			break;
		}
		this.setPadding(left, top, right, bottom);
	}

}
