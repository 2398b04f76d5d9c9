package com.valbevia.livescore2;

import android.content.Context;
import android.widget.ImageView;

public class MyImg extends ImageView {

	public MyImg(Context context,int imgType,int left,int top,int right,int bottom) {
		super(context);
		// YELLOW_CARD, RED_CARD and BALL pick ycBmp, rcBmp and goalBmp; any other value leaves the
		// image empty.
		switch(imgType){
		case Livescore.YELLOW_CARD:
			this.setImageBitmap(Livescore.ycBmp);
			break;
		case Livescore.RED_CARD:
			this.setImageBitmap(Livescore.rcBmp);
			break;
		case Livescore.BALL:
			this.setImageBitmap(Livescore.goalBmp);
			break;
		}
		this.setPadding(left, top, right, bottom);
	}

}
