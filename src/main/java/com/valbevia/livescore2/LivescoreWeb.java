/*
 * Opens a web page passed in the "URL" intent extra inside a WebView with JavaScript and zoom
 * enabled, keeping link navigation inside that view; a helper also builds a non-focusable banner
 * ad sized for list layouts with a random keyword from Livescore.KEYWORDS.
 */
package com.valbevia.livescore2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class LivescoreWeb extends Activity {
	public String url;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUserAgentString("iphone");
		webView.setHorizontalScrollBarEnabled(true);
		// The launching intent must carry extras with a "URL" string.
		Bundle b = getIntent().getExtras();
		url = b.getString("URL");
		webView.loadUrl(url);
		webView.setWebViewClient(new InsideWebViewClient());

	}
	private class InsideWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	private final AdView getAd()
	{
		AdView adView = new AdView(this,AdSize.BANNER,"YOUR_AD_UNIT_ID");
		
		// Ad children and the ad itself are made non-focusable so they do not take focus from the
		// surrounding list.
		for( int x=0; x < adView.getChildCount(); x++ )
		{
			View v = adView.getChildAt( x );
			v.setFocusable( false );
		}
		
		adView.setFocusable( false );
		
		float density = this.getResources().getDisplayMetrics().density;
		// Banner dimensions are density-independent units scaled to pixels, e.g. a height of 50 at
		// density 1.5 gives 75.
		int h = Math.round( AdSize.BANNER.getHeight() * density );
		int w = Math.round( AdSize.BANNER.getWidth() * density );

		AbsListView.LayoutParams params = new AbsListView.LayoutParams( w, h );
		AdRequest request = new AdRequest();
		// Math.random() is below 1, so the index always lies within the keyword array.
		request.addKeyword(Livescore.KEYWORDS[(int)(Math.random()*Livescore.KEYWORDS.length)]);
		adView.setLayoutParams( params );
		adView.loadAd( request );
			
		return adView;
	}
}
