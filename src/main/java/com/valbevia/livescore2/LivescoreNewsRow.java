/*
 * Builds a news list entry in code: a headline above a strip holding a provider logo, like and
 * dislike icons with their counts and a right-aligned time, with an info button beside them. The
 * caller fills the public views and newsID, then calls setProviderImg, setMyOnLickListener and
 * setInfoBtnOnClickListener. Tapping the row opens LivescoreWeb with the stored url under "URL",
 * and the info button opens LivescoreComments with the id under "NEWSID". Every touch copies
 * newsID into the shared Livescore.longClickNewsID, so it holds this row's id when a long press
 * follows.
 */
package com.valbevia.livescore2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

/**
 * A news list row: the headline over an info strip, then an info button that opens the comments.
 * The 50x50 newsImg is made, but nothing gives it an image or lays it out.
 */
public class LivescoreNewsRow extends LinearLayout
{
	/**
	 * Headline text size, in scaled pixels, the default unit of setTextSize.
	 */
	private final int FONTSIZE = 16;

	// view ids, referenced by the RIGHT_OF rules below
	private final int NEWSPROVIDER = 1;
	private final int LIKEIMG = 2;
	private final int LIKECOUNT = 3;
	private final int DISLIKEIMG = 4;
	private final int DISLIKECOUNT = 5;
	/**
	 * These ids only need to be unique inside newsInfoRow; newsTime gets TIME, but no rule refers
	 * to it.
	 */
	private final int TIME = 6;

	public Context context;
	
	public ImageView newsImg;
	public TextView newsHeadline;
	
	public ImageView newsProviderImg;
	public ImageView likeImg;
	public TextView likeCount;
	public ImageView dislikeImg;
	public TextView dislikeCount;
	public TextView newsTime;
	
	public ImageButton infoBtn;
	
	public String url;
	/**
	 * Never set in this class; the caller must assign it before the row is touched, or
	 * onTouchEvent publishes 0.
	 */
	public int newsID;
	
	public LivescoreNewsRow(Context context) 
	{
		super(context);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.context = context;
		
		this.newsImg = new ImageView(context);
		LayoutParams lParam = new LayoutParams(50,50);
		this.newsImg.setLayoutParams(lParam);

		TableLayout table = new TableLayout(context);
		table.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		table.setGravity(Gravity.CENTER_VERTICAL);
		
		this.newsHeadline = new TextView(context);
		this.newsHeadline.setPadding(5,0,5,0);
		this.newsHeadline.setTextColor(Color.BLACK);
		this.newsHeadline.setTextSize(FONTSIZE);
		this.newsHeadline.setTypeface(null,Typeface.BOLD);
		// Fixed width, so long headlines wrap onto more lines instead of pushing the info button
		// aside.
		this.newsHeadline.setWidth(280);
		
		this.newsProviderImg = new ImageView(context);
		this.newsProviderImg.setPadding(7,5,0,5);
		this.newsProviderImg.setId(this.NEWSPROVIDER);
		// The provider image has no rule, so it sits at the left edge and starts the chain.
		RelativeLayout.LayoutParams likeImgParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The chain runs provider, like image, like count, dislike image, dislike count.
		likeImgParams.addRule(RelativeLayout.RIGHT_OF,this.NEWSPROVIDER);
		
		this.likeImg = new ImageView(context);
		this.likeImg.setImageResource(R.drawable.like);
		this.likeImg.setId(this.LIKEIMG);
		this.likeImg.setLayoutParams(likeImgParams);
		this.likeImg.setPadding(5,5,5,0);

		this.likeCount = new TextView(context);
		this.likeCount.setId(this.LIKECOUNT);
		this.likeCount.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams likeCountParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		likeCountParams.addRule(RelativeLayout.RIGHT_OF,this.LIKEIMG);
		this.likeCount.setLayoutParams(likeCountParams);		
		this.likeCount.setPadding(0,2,0,0);
		
		this.dislikeImg = new ImageView(context);
		this.dislikeImg.setImageResource(R.drawable.dislike);
		this.dislikeImg.setId(this.DISLIKEIMG);
		RelativeLayout.LayoutParams dislikeImgParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		dislikeImgParams.addRule(RelativeLayout.RIGHT_OF,this.LIKECOUNT);
		this.dislikeImg.setLayoutParams(dislikeImgParams);
		this.dislikeImg.setPadding(15,5,5,0);

		this.dislikeCount = new TextView(context);
		this.dislikeCount.setId(this.DISLIKECOUNT);
		this.dislikeCount.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams dislikeCountParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		dislikeCountParams.addRule(RelativeLayout.RIGHT_OF,this.DISLIKEIMG);
		this.dislikeCount.setLayoutParams(dislikeCountParams);	
		this.dislikeCount.setPadding(0,2,0,0);
		 
		this.newsTime = new TextView(context);
		this.newsTime.setPadding(0,2,0,2);
		this.newsTime.setGravity(Gravity.RIGHT);
		this.newsTime.setTextSize(13);
		this.newsTime.setTextColor(Color.BLACK);		
		RelativeLayout.LayoutParams newsTimeParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pinned to the strip's right edge rather than joined to the chain of counts.
		newsTimeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.newsTime.setLayoutParams(newsTimeParams);
		this.newsTime.setId(this.TIME);
	   
		RelativeLayout newsInfoRow = new RelativeLayout(context);
		// A RIGHT_OF rule finds its anchor by id among its siblings, so all six views must be
		// children of this one RelativeLayout.
		newsInfoRow.addView(this.newsProviderImg);
		newsInfoRow.addView(this.likeImg);
		newsInfoRow.addView(this.likeCount);
		newsInfoRow.addView(this.dislikeImg);
		newsInfoRow.addView(this.dislikeCount);
		newsInfoRow.addView(this.newsTime);
		
		table.addView(this.newsHeadline);
		table.addView(newsInfoRow);
		
		addView(table);
    
		this.infoBtn = new ImageButton(context);
		this.infoBtn.setImageResource(R.drawable.info_button);
		// Removes the default button frame so only the icon shows on the row's own background.
		this.infoBtn.setBackgroundDrawable(null);
		addView(this.infoBtn);
		
		this.setBackgroundResource(R.drawable.list_selector_background);
		// Enables long presses on the row; onTouchEvent stores newsID first on every touch.
		this.setLongClickable(true);
	}
	
	/**
	 * Only "espn" and "skysports" set a logo, in any letter case; any other value leaves the image
	 * unchanged, and a null provider throws.
	 */
	public void setProviderImg(String provider)
	{
		if (provider.equalsIgnoreCase("espn"))
		{
			this.newsProviderImg.setImageResource(R.drawable.espn);
		}
		else if (provider.equalsIgnoreCase("skysports"))
		{
			this.newsProviderImg.setImageResource(R.drawable.skysports);
		}
	}
	
	/**
	 * Stores the url and replaces the row's click listener with one that opens it; calling it
	 * again switches to the new url.
	 */
	public void setMyOnLickListener(String url)
	{
		this.url = url;
		
		setOnClickListener(new NewsRowClick(this.context, url));
	}
	
	public void setInfoBtnOnClickListener(int newsId)
	{
		this.infoBtn.setOnClickListener(new InfoBtnClick(this.context, newsId));
	}
	
	/**
	 * Runs before the base class's click and long-click handling, so by the time a long press
	 * fires, Livescore.longClickNewsID holds this row's newsID.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		Livescore.longClickNewsID = newsID;
		
		return super.onTouchEvent(ev);
	}
	
	private class NewsRowClick implements OnClickListener 
	{
		private Context context;
		private String url;
	
		public NewsRowClick(Context context, String url)
		{
			this.context = context;
			this.url = url;
		}
	
		public void onClick(View v)
		{			
			Intent webIntent = new Intent(context,LivescoreWeb.class);
			Bundle bundle=new Bundle();
	        bundle.putString("URL", url);
	        webIntent.putExtras(bundle);
	        context.startActivity(webIntent);
		}
	}
	
	private class InfoBtnClick implements OnClickListener 
	{
		private Context context;
		private int newsId;
	
		public InfoBtnClick(Context context, int newsId)
		{
			this.context = context;
			this.newsId = newsId;
		}
	
		public void onClick(View v)
		{			
			Intent commentsIntent = new Intent(context,LivescoreComments.class);
			Bundle bundle=new Bundle();
	        // "NEWSID" is the key LivescoreComments.onCreate reads with getInt.
	        bundle.putInt("NEWSID", this.newsId);
	        commentsIntent.putExtras(bundle);
	        context.startActivity(commentsIntent);
		}
	}
}
