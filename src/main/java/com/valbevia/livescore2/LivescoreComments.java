/*
 * Shows the comments for one news item and lets the user like, dislike or comment on it, for the
 * news id passed in the launching intent's "NEWSID" extra. onCreate reads that id and the saved
 * user name into the shared Livescore.username, then connects the list to LivescoreCommentAdapter.
 * It then loads the comments through refreshComments and attaches the button and key listeners.
 * Every request goes through the shared Livescore.client and is handled synchronously, and a
 * failure shows the shared Livescore.errorMsg. The user name sent to the server joins the display
 * name, Livescore.seperateString and Livescore.imei, and the adapter cuts the display name back
 * out when it draws each row.
 */
package com.valbevia.livescore2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevia.livescore.dto.AddNewsCommentRequest;
import com.valbevia.livescore.dto.GetNewsCommentRequest;
import com.valbevia.livescore.dto.GetNewsCommentResult;
import com.valbevia.livescore.dto.LikeNewsRequest;
import com.valbevia.livescore.dto.NewsComment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LivescoreComments extends Activity 
{
	public LivescoreCommentAdapter commentAdapter;
	public ListView commentList;
	
	public TextView newsHeadline;
	
	public ImageButton likeBtn;
	public ImageButton dislikeBtn;
	public ImageButton commentBtn;
	
	public AutoCompleteTextView autoComplete;
	
	/**
	 * Id of the news item on screen, read once in onCreate and sent with every like, dislike,
	 * comment and fetch request.
	 */
	public int newsId;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments);
        
    	Bundle bundle = this.getIntent().getExtras();
    	// getExtras() is used without a check, so the activity must be started with an extras
    	// bundle; if the "NEWSID" key is missing, getInt reads 0.
    	this.newsId = bundle.getInt("NEWSID");
    	
    	Livescore.username = this.loadUsername();
    	// loadUsername turns a missing or empty saved name into "anonymous", so the dialog appears
    	// only when no usable name has been stored; onCreate carries on while it is showing.
    	if ("anonymous".equals(Livescore.username))
    	{
    		UserNameDialog uDialog = new UserNameDialog(this);
    		uDialog.show();
    	}
    	
    	this.commentAdapter = new LivescoreCommentAdapter(this);
    	this.commentList = (ListView)this.findViewById(R.id.commentList);
    	this.commentList.setAdapter(this.commentAdapter);
    	this.commentList.setClickable(false);
    		
    	this.newsHeadline = (TextView)this.findViewById(R.id.newsHeadline);
    
    	// Must come after commentAdapter and newsHeadline are assigned, because refreshComments
    	// writes to both.
    	this.refreshComments();
    	
    	this.likeBtn = (ImageButton)this.findViewById(R.id.likeBtn);
		this.likeBtn.setImageResource(R.drawable.likebtn);
		this.likeBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try 
				{				 
					 LikeNewsRequest req = new LikeNewsRequest();
					 // The like button sends 2 and the dislike button sends 1, both in the same
					 // request type for the same newsId.
					 req.like = 2;
					 req.newsId = newsId;
					 // The shape is name, separator, device id; the adapter's getView depends on
					 // this shape to get the display name back.
					 req.username = Livescore.username + Livescore.seperateString + Livescore.imei;
					 
					 Livescore.client.likeNews(req);
					 Toast likeMsg = Toast.makeText(LivescoreComments.this, R.string.you_like_this_news, Toast.LENGTH_LONG);
					 likeMsg.show();
				}
				catch (Exception e) 
				{
					 Livescore.errorMsg.show();
				}
			 
			}
		});
		
		this.dislikeBtn = (ImageButton)this.findViewById(R.id.dislikeBtn);
		this.dislikeBtn.setImageResource(R.drawable.dislikebtn);
		this.dislikeBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				try 
				{				 
					 LikeNewsRequest req = new LikeNewsRequest();
					 req.like = 1;
					 req.newsId = newsId;
					 req.username = Livescore.username + Livescore.seperateString + Livescore.imei;
					 
					 Livescore.client.likeNews(req);
					 Toast dislikeMsg = Toast.makeText(LivescoreComments.this, R.string.you_dislike_this_news, Toast.LENGTH_LONG);
					 dislikeMsg.show();
				}
				catch (Exception e) 
				{
					 Livescore.errorMsg.show();
				}
			}
		});
		
		this.commentBtn = (ImageButton)this.findViewById(R.id.commentBtn);
		this.commentBtn.setImageResource(R.drawable.commentbtn);
		this.commentBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				try 
				{
					// Only non-empty text is sent; autoComplete is assigned further down in
					// onCreate, but it is read only when the button is clicked.
					if (!LivescoreComments.this.autoComplete.getText().toString().equalsIgnoreCase(""))
					{
						AddNewsCommentRequest req = new AddNewsCommentRequest();
					
						req.newsID = newsId;
						req.userName = Livescore.username + Livescore.seperateString + Livescore.imei;
						req.newsComment = LivescoreComments.this.autoComplete.getText().toString();
				
						Livescore.client.addNewsComment(req);
				
						// Runs only after addNewsComment returns, so a send that throws keeps the
						// typed text and skips the reload.
						LivescoreComments.this.autoComplete.setText("");
				
						Toast commentMsg = Toast.makeText(LivescoreComments.this, R.string.comment_sent, Toast.LENGTH_LONG);
						commentMsg.show();
				
						// Reloads the list so the new comment appears; refreshComments catches its
						// own failures and shows errorMsg itself.
						LivescoreComments.this.refreshComments();
				
						InputMethodManager mgr = (InputMethodManager)LivescoreComments.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						mgr.hideSoftInputFromWindow(LivescoreComments.this.autoComplete.getWindowToken(), 0);
					}
				}
				catch (Exception e) 
				{
					 Livescore.errorMsg.show();
				} 
			}
		});
	    
		this.autoComplete = (AutoCompleteTextView)this.findViewById(R.id.commentField);
		// Limits a comment to 2000 characters.
		autoComplete.setFilters( new InputFilter[] { new InputFilter.LengthFilter(2000)});
		autoComplete.setImeOptions(EditorInfo.IME_ACTION_SEND);
		autoComplete.setOnKeyListener(new View.OnKeyListener()
		{
	        // Repeats the send button's logic for the Enter key. Only the ACTION_DOWN of Enter
	        // with non-empty text sends and returns true to consume the key; the matching
	        // ACTION_UP and every other key return false, so the field handles them as usual.
	        public boolean onKey(View view, int keyCode, KeyEvent event)
	        {
	            switch(keyCode)
	            {
	                case KeyEvent.KEYCODE_ENTER:
	                	if (event.getAction()==KeyEvent.ACTION_DOWN)
	                	{
	                		if (!LivescoreComments.this.autoComplete.getText().toString().equalsIgnoreCase(""))
	                		{
	                			try 
	                			{
	                				AddNewsCommentRequest req = new AddNewsCommentRequest();
	                			
	                				req.newsID = newsId;
	                				req.userName = Livescore.username + Livescore.seperateString + Livescore.imei;
	                				req.newsComment = LivescoreComments.this.autoComplete.getText().toString();
	                			
	                				Livescore.client.addNewsComment(req);
	              
	                				LivescoreComments.this.autoComplete.setText("");
	                	   		
	                				Toast commentMsg = Toast.makeText(LivescoreComments.this, R.string.comment_sent, Toast.LENGTH_LONG);
	                				commentMsg.show();
	                	   		
	                				LivescoreComments.this.refreshComments();
	                			
	                				InputMethodManager mgr = (InputMethodManager)LivescoreComments.this.getSystemService(Context.INPUT_METHOD_SERVICE);
	                				mgr.hideSoftInputFromWindow(LivescoreComments.this.autoComplete.getWindowToken(), 0);
	                			}
	                			catch (Exception e) 
	                			{
	                				 Livescore.errorMsg.show();
	                			}
	                			// Returned whether or not the send succeeded, so Enter is consumed
	                			// whenever text was present.
	                			return true;
	                		}
	        			}
	                break;
	                default:
	                break;
	            }
	            return false;
	        }
	    });		  
    }
    
    /**
     * Reads from the private preferences file Livescore.PREFS_NAME; a missing key and an empty
     * string both give "anonymous", which onCreate treats as having no name.
     */
    private String loadUsername()
    {
    	SharedPreferences settings = this.getSharedPreferences(Livescore.PREFS_NAME, MODE_PRIVATE);
    	String username = settings.getString("username", "anonymous");
    	if ("".equals(username))
    		username = "anonymous";
    	return username;
    }
    
    /**
     * Fetches the English comment list and the news record for newsId, puts the list into the
     * adapter and sets the headline; if the fetch itself throws, the earlier rows and headline
     * stay as they were.
     */
    private void refreshComments()
    {
    	try
    	{
    		GetNewsCommentRequest req = new GetNewsCommentRequest();
    		req.newsID = this.newsId;
    		req.lang = "en";
     	
    		GetNewsCommentResult result = Livescore.client.getNewsComment(req);
    		// The adapter takes the result's list as it is, not a copy; notifyDataSetChanged makes
    		// the ListView call getCount and getView again.
    		this.commentAdapter.rows = result.commentList;
    		this.commentAdapter.notifyDataSetChanged();
    		this.newsHeadline.setText(result.news.newsTitle);
    	}
    	catch (Exception e) 
    	{
    		 Livescore.errorMsg.show();
    	} 
    }
     
    /**
     * Adapter over rows that draws each comment as a LivescoreCommentRow showing the poster's
     * display name, the text and the comment's age.
     */
    private class LivescoreCommentAdapter extends BaseAdapter 
    {
        private Context context;
        /**
         * Starts empty, so getCount returns 0 before the first fetch; refreshComments replaces the
         * whole list.
         */
        public List<NewsComment> rows = new ArrayList<NewsComment>();        
        
        //data for each row
        private NewsComment data;
        /**
         * Like data above, a working slot overwritten on every getView call; neither keeps
         * anything from one row to the next.
         */
        private View v;
        public LivescoreCommentAdapter(Context context)
        {    
            this.context = context;
        }
		
		public View getView(int position, View convertView)
		{
			v = convertView;
			data = rows.get(position);
			
			String outDateString;
			Date now = data.commentTime;
			// Age in milliseconds, shown as whole minutes up to one hour, whole hours up to one
			// day and whole days beyond, each rounded down. For example 150000 gives 2 with
			// mins_ago, 90000000 gives 1 with day_ago, and exactly 3600000 still shows as 60
			// minutes.
			long timeDiff = (System.currentTimeMillis() - now.getTime());
			
			if (timeDiff <= 0)
			{
				outDateString = context.getResources().getString(R.string.min_ago, String.valueOf(0));
			}
			else if (timeDiff <= 3600000L)
			{
				// Comparing the quotient's text with "1" picks the singular string; an age under
				// one minute gives 0 and so the plural mins_ago.
				if (String.valueOf(timeDiff/60000).equalsIgnoreCase("1"))
					outDateString = context.getResources().getString(R.string.min_ago, String.valueOf(timeDiff/60000));
				else
					outDateString = context.getResources().getString(R.string.mins_ago, String.valueOf(timeDiff/60000));
			}
			else if (timeDiff <= 86400000L)
			{
				if (String.valueOf(timeDiff/3600000).equalsIgnoreCase("1"))
					outDateString = context.getResources().getString(R.string.hour_ago, String.valueOf(timeDiff/3600000));
				else
					outDateString = context.getResources().getString(R.string.hours_ago, String.valueOf(timeDiff/3600000));
			}
			else if (String.valueOf(timeDiff/86400000L).equalsIgnoreCase("1"))
				outDateString = context.getResources().getString(R.string.day_ago, String.valueOf(timeDiff/86400000L));
			else
				outDateString = context.getResources().getString(R.string.days_ago, String.valueOf(timeDiff/86400000L));
			
			// Keeps the text before the first Livescore.seperateString, which is the display-name
			// part of the name the activity sends.
			String extractedUserName = data.userName.substring(0, data.userName.indexOf(Livescore.seperateString));
			
			// convertView is null when the ListView has no view to reuse; otherwise it is a row
			// this adapter made earlier, so the cast to LivescoreCommentRow holds and only its
			// texts are replaced.
			if (v == null)
			{
			    LivescoreCommentRow comment = new LivescoreCommentRow(context);
				comment.userName.setText(extractedUserName);
				comment.comment.setText(data.newsComment);
				comment.time.setText(outDateString);
				v = comment;
			}
			else 
			{
				((LivescoreCommentRow)v).userName.setText(extractedUserName);
				((LivescoreCommentRow)v).comment.setText(data.newsComment);
				((LivescoreCommentRow)v).time.setText(outDateString);
			} 
			return v;
		}
	
        public int getCount() 
        {
               return rows.size();
        }

        public Object getItem(int index) 
        {
               return rows.get(index);
        }

        public long getItemId(int position) 
        {
           // The position is used as the id, so ids are not stable across refreshes.
           return position;
        }
        
		/**
		 * The three-argument form the ListView calls; it ignores parent and passes the work to the
		 * two-argument overload above.
		 */
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			return this.getView(position, convertView);
		}
	}
}
