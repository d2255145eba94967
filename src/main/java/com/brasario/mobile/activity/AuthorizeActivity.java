/*
 * Runs an OAuth sign-in inside a WebView: it loads the authorize page with a token from OAuth,
 * checks each page the WebView starts for token parameters, and exchanges them for an access token
 * in the background. Results go to the "sinaweibo" shared preferences. When the response holds a
 * token, a secret and a name, the access token, its secret and qqbind=true are stored. A failed
 * exchange or a parsing error stores qqbind=false. Either outcome closes the screen. The back key
 * steps back through WebView history before leaving the activity.
 */
package com.brasario.mobile.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.qweibo.utils.OAuth;
import com.brasario.mobile.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthorizeActivity extends Activity implements View.OnClickListener{
	private Button close;
	OAuth oauth;
	/**
	 * Starts empty and keeps the first oauth_token_secret seen in any URL; later matches are
	 * ignored.
	 */
	String oauth_token_secret="";
	SharedPreferences  weiboShared;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		close=(Button)findViewById(R.id.title_right_btn);
		close.setOnClickListener(this);
		weiboShared=getSharedPreferences("sinaweibo", MODE_PRIVATE);
		WebView webView = (WebView) findViewById(R.id.web);
		webView.setWebViewClient(new MyWebViewClient());
		oauth=new OAuth("YOUR_APP_KEY","YOUR_APP_SECRET");
		webView.loadUrl("https://open.t.qq.com/cgi-bin/authorize?"+oauth.gettoken());
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WebView webView = (WebView) findViewById(R.id.web);
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		if(v==close){
			AuthorizeActivity.this.finish();
		}
	}
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every link in this same WebView, so onPageStarted sees each redirect URL and
			// can read its parameters.
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			try{
				// For a URL such as "...oauth_token=abc&oauth_token_secret=def&v=123", p1 yields
				// the verifier "123", p2 the token "abc" and p3 the secret "def"; p2 cannot match
				// inside "oauth_token_secret=" because "_" follows "oauth_token" there.
				Pattern p1 = Pattern.compile("&v=(\\d+)");
				Pattern p2 = Pattern.compile("oauth_token=(\\w+)");
				Pattern p3 = Pattern.compile("oauth_token_secret=(\\w+)");
				Matcher m1=p1.matcher(url);
				Matcher m2=p2.matcher(url);
				Matcher m3=p3.matcher(url);
				if(m3.find()){
					if(oauth_token_secret.equals("")){
						oauth_token_secret=m3.group(1);
					}
				}
				// The exchange starts only when the URL carries both a "&v=" value and an
				// oauth_token.
				if(m1.find()){
					String oauth_verifier=m1.group(1);
					if(m2.find()){
						String oauth_token=m2.group(1);
						oauth.setOauth_tokenandoauth_token_secret(oauth_token,oauth_token_secret,oauth_verifier);
						// The exchange goes over the network, so it runs off the UI thread
						new AsyncTask<Void, Void, String>() {
							@Override
							protected String doInBackground(Void... params) {
								try{
									return oauth.getAccess_token();
								}catch(Exception e){
									e.printStackTrace();
									return null;
								}
							}

							@Override
							protected void onPostExecute(String access_token_return) {
								// A failed exchange marks qqbind false and closes the screen.
								if(access_token_return==null){
									SharedPreferences.Editor et=weiboShared.edit();
									et.putBoolean("qqbind", false);
									et.commit();
									AuthorizeActivity.this.finish();
									return;
								}
								Pattern p4 = Pattern.compile("oauth_token=(\\w+)");
								Pattern p5 = Pattern.compile("oauth_token_secret=(\\w+)");
								Pattern p6 = Pattern.compile("name=(\\w+)");
								Matcher m4 = p4.matcher(access_token_return);
								Matcher m5 = p5.matcher(access_token_return);
								Matcher m6 = p6.matcher(access_token_return);
								// Preferences are written only when all three patterns match; the
								// name itself is not stored, and if any part is missing nothing is
								// saved and the screen stays open.
								if(m4.find()){
									String access_token=m4.group(1);
									if(m5.find()){
										String access_token_secret=m5.group(1);
										if(m6.find()){
											SharedPreferences.Editor et=weiboShared.edit();
											et.putString("qqaccess_token",access_token);
											et.putString("qqaccess_token_secret",access_token_secret);
											et.putBoolean("qqbind", true);
											et.commit();
											AuthorizeActivity.this.finish();
										}	
									}
								}
							}
						}.execute();
					}
				}
			}catch(Exception e){
				// Any exception while parsing the URL or starting the exchange is treated as a
				// failed sign-in.
				SharedPreferences.Editor et=weiboShared.edit();
				et.putBoolean("qqbind", false);
				et.commit();
				AuthorizeActivity.this.finish();
			    e.printStackTrace();
			
			}
		}

	}
}
