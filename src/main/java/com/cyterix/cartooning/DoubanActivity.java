/*
 * Shows a web page whose address arrives in the "url" intent extra and keeps all navigation inside
 * one WebView. MyWebChromeClient drives a progress bar and its label during each load, and
 * MyWebViewClient loads tapped links in place. The title icon and the back image both close the
 * activity. With an empty or missing extra, the WebView stays blank.
 */
package com.cyterix.cartooning;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

@SuppressLint("SetJavaScriptEnabled")
public class DoubanActivity extends FragmentActivity {
	private WebView wv_douban;// 豆瓣页面
	private ProgressBar douban_progress;// 进度条
	private TextView douban_text;// 进度条文字
	private ImageView title_bar_icon, back;
    public class MyWebChromeClient extends WebChromeClient {
	     @Override
	     public void onProgressChanged(WebView view, int newProgress) {
	          // At 100 the bar and label are hidden; any lower value shows them again if they are
	          // hidden, so a later page load brings them back before the progress is updated.
	          if (newProgress == 100) {
	               douban_progress.setVisibility(View.GONE);
	               douban_text.setVisibility(View.GONE);
	          }else{
	            if(douban_progress.getVisibility() == View.GONE){
	            	douban_progress.setVisibility(View.VISIBLE);
	            	douban_text.setVisibility(View.VISIBLE);	 
	            }
	            douban_progress.setProgress(newProgress);
	            douban_progress.postInvalidate();
	          }
	          super.onProgressChanged(view, newProgress);
	     }
   	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_douban);
		wv_douban = (WebView) findViewById(R.id.wv_douban);
		douban_progress = (ProgressBar) findViewById(R.id.douban_progress);
		douban_text = (TextView) findViewById(R.id.douban_text);
		title_bar_icon = (ImageView) findViewById(R.id.title_bar_icon);
		title_bar_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

		// JavaScript, zoom and both clients are set only when a URL is present.
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			wv_douban.getSettings().setJavaScriptEnabled(true);
			wv_douban.getSettings().setSupportZoom(true);
			wv_douban.setWebViewClient(new MyWebViewClient());
			wv_douban.setWebChromeClient(new MyWebChromeClient());
			wv_douban.loadUrl(url);
		}
	}

	 /**
	  * Loading the URL itself and returning true keeps tapped links in this WebView instead of
	  * handing them to another app.
	  */
	 class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
