package com.brasario.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.brasario.mobile.R;
import com.brasario.mobile.util.OAuthConstant;

import weibo4android.Weibo;
import weibo4android.WeiboException;
import weibo4android.http.AccessToken;
import weibo4android.http.RequestToken;

public class SettingActivity extends Activity implements View.OnClickListener {
	/**
	 * One preference file serves both services; each button label follows its boolean, "sinabind"
	 * or "qqbind".
	 */
	SharedPreferences weiboShared;
	Button sinaWeibo;
	Button qqWeibo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		// 微博绑定信息存储
		// key : "token","tokensecret","user_id","sinabind","qqbind"
		weiboShared = getSharedPreferences("sinaweibo",
				MODE_PRIVATE);

		sinaWeibo = (Button) this.findViewById(R.id.sina);
		qqWeibo = (Button) this.findViewById(R.id.qq);
		// 取消绑定 (unbind) is shown when the flag is set, and 绑定 (bind) otherwise.
		if (weiboShared.getBoolean("sinabind", false)) {
			sinaWeibo.setText("取消绑定");
		} else {
			sinaWeibo.setText("绑定");
		}

		if (weiboShared.getBoolean("qqbind", false)) {
			qqWeibo.setText("取消绑定");
		} else {
			qqWeibo.setText("绑定");
		}
		sinaWeibo.setOnClickListener(this);
		qqWeibo.setOnClickListener(this);

		Intent intent = getIntent();
		if (intent.hasExtra("oauth_token")) {
			intent.getStringExtra("oauth_token");
			intent.getStringExtra("oauth_token_secret");
		}
		// A non-null data Uri is treated as the OAuth callback, and the verifier comes from its
		// oauth_verifier query parameter.
		Uri uri = getIntent().getData();
		if (uri != null) {
			// Returned from the OAuth authorization page: exchange the
			// verifier for an access token, off the UI thread
			final RequestToken requestToken = OAuthConstant.getInstance()
					.getRequestToken();
			// If the parameter is missing, the verifier is null and is passed on as is.
			final String verifier = uri.getQueryParameter("oauth_verifier");
			new AsyncTask<Void, Void, AccessToken>() {
				@Override
				protected AccessToken doInBackground(Void... params) {
					// The request token is kept in memory only, so it is gone when the process
					// was killed while the browser was open.
					if (requestToken == null) {
						return null;
					}
					try {
						// Get the access token to access the user's data
						return requestToken.getAccessToken(verifier);
					} catch (WeiboException e) {
						e.printStackTrace();
						return null;
					}
				}

				@Override
				protected void onPostExecute(AccessToken accessToken) {
					// Without an access token nothing is stored and the label stays "绑定".
					if (accessToken == null) {
						Toast.makeText(SettingActivity.this, "发生未知错误,绑定失败!", Toast.LENGTH_SHORT).show();
						return;
					}
					// The user id is read from the access token's own parameters and is stored
					// next to the token and its secret.
					String user_id = accessToken.getParameter("user_id");
					// AccessToken存储全局变量
					OAuthConstant.getInstance().setAccessToken(accessToken);
					System.out.println("user_id " + user_id);
					SharedPreferences.Editor editor = weiboShared.edit();
					editor.putString("token", accessToken.getToken());
					editor.putString("tokensecret", accessToken.getTokenSecret());
					editor.putString("user_id", user_id);
					// 保存绑定信息
					editor.putBoolean("sinabind", true);
					// The label changes only if the write succeeded.
					boolean suc = editor.commit();
					if (suc) {
						sinaWeibo.setText("取消绑定");
					}
				}
			}.execute();
		}
	}

	public void onClick(View v) {
		if (v == sinaWeibo) {
			// Unbinding clears only the flag; token, tokensecret and user_id stay in the
			// preferences, and the label is reset even if the commit fails.
			if (weiboShared.getBoolean("sinabind", false)) {
				SharedPreferences.Editor editor = weiboShared.edit();
				editor.putBoolean("sinabind", false);
				boolean suc = editor.commit();
				if (suc) {
					Toast.makeText(SettingActivity.this, "取消绑定操作成功", Toast.LENGTH_LONG).show();
				}
				sinaWeibo.setText("绑定");
			} else {
				// The button is disabled while the request token is fetched off the UI thread.
				// onPostExecute enables it again whether the fetch succeeded or failed.
				sinaWeibo.setEnabled(false);
				// The consumer key and secret are set as system properties before the Weibo
				// instance is fetched and the request token is requested.
				System.setProperty("weibo4j.oauth.consumerKey",
						Weibo.CONSUMER_KEY);
				System.setProperty("weibo4j.oauth.consumerSecret",
						Weibo.CONSUMER_SECRET);
				final Weibo weibo = OAuthConstant.getInstance().getWeibo();
				new AsyncTask<Void, Void, RequestToken>() {
					@Override
					protected RequestToken doInBackground(Void... params) {
						try {
							// "weibo://SettingActivity"是跳转到客户端的回调页面
							return weibo.getOAuthRequestToken("weibo://SettingActivity");
						} catch (WeiboException e) {
							e.printStackTrace();
							return null;
						}
					}

					@Override
					protected void onPostExecute(RequestToken requestToken) {
						if (requestToken == null) {
							Toast.makeText(SettingActivity.this, "发生未知错误,绑定失败!", Toast.LENGTH_SHORT).show();
						} else {
							// 通过requestToken取得新浪OAuth授权页面的地址
							Uri uri = Uri.parse(requestToken.getAuthenticationURL());
							// The request token is stored in the singleton because the exchange
							// runs in a later onCreate, after the browser returns, and reads it
							// back from there.
							OAuthConstant.getInstance().setRequestToken(requestToken);
							// 跳转到浏览器完成OAuth认证
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
						sinaWeibo.setEnabled(true);
					}
				}.execute();
			}

		} else if (v == qqWeibo) {
			if (weiboShared.getBoolean("qqbind", false)) {
				SharedPreferences.Editor editor = weiboShared.edit();
				editor.putBoolean("qqbind", false);
				boolean suc = editor.commit();
				if (suc) {
					Toast.makeText(SettingActivity.this, "取消绑定操作成功", Toast.LENGTH_LONG).show();
				}
				qqWeibo.setText("绑定");
			} else {
				// startActivity returns at once, so the button is disabled only briefly; the
				// result of binding is picked up in onResume from "qqbind".
				qqWeibo.setEnabled(false);
				Intent intent = new Intent(SettingActivity.this,
						AuthorizeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				qqWeibo.setEnabled(true);
			}
		}
	}

	/**
	 * Only the QQ label is refreshed here; the Sina label is updated in onCreate and in the click
	 * and task handlers.
	 */
	protected void onResume() {
		super.onResume();
		if (weiboShared.getBoolean("qqbind", false)) {
			qqWeibo.setText("取消绑定");
		} else {
			qqWeibo.setText("绑定");
		}
	}
}
