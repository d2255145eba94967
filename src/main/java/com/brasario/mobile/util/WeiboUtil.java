/*
 * Posts text to a QQ or Sina microblog account using access tokens saved in the private
 * "sinaweibo" preferences file. Each method returns true only when the account is marked bound and
 * the publish call returns without an exception. A null context or an unbound account returns
 * false without publishing.
 */
package com.brasario.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.qweibo.examples.MyWeiboSync;
import com.brasario.qqweibo.WeiboContext;

import weibo4android.Weibo;
import weibo4android.WeiboException;

public class WeiboUtil {
	
	/**
	 * The QQ token and secret are read from the same "sinaweibo" file as the Sina keys. Any
	 * Exception from publishMsg is caught and yields false.
	 */
	public static boolean sendQQWeibo(Context ctx,String msg){
		boolean isOk=false;
		if(ctx!=null){
			SharedPreferences share=ctx.getSharedPreferences("sinaweibo", Context.MODE_PRIVATE);
			boolean bind=share.getBoolean("qqbind", false);
			if(bind){
				String token=share.getString("qqaccess_token", "");
				String secret=share.getString("qqaccess_token_secret", "");
				MyWeiboSync qqweibo=WeiboContext.getInstance();
				try {
					qqweibo.publishMsg(token,secret, msg);
					isOk=true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return isOk;
	}

	public static boolean sendSinaWeibo(Context ctx, String text) {
		boolean isOk=false;
		if(ctx!=null){
			SharedPreferences share=ctx.getSharedPreferences("sinaweibo", Context.MODE_PRIVATE);
			boolean bind=share.getBoolean("sinabind", false);
			if(bind){
				String token=share.getString("token", "");
				String tokensecret=share.getString("tokensecret", "");
				String user_id=share.getString("user_id", "");
				// The consumer key and secret are set as system properties before the shared Weibo
				// instance is fetched and given the user's token and id.
				System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY); 
				System.setProperty("weibo4j.oauth.consumerSecret", Weibo.CONSUMER_SECRET);
				Weibo weibo=OAuthConstant.getInstance().getWeibo();
				weibo.setToken(token,tokensecret);
				weibo.setUserId(user_id);
				try {
					weibo.updateStatus(text);
					isOk= true;
				} catch (WeiboException e) {
					e.printStackTrace();
				}
			}
		}
		return isOk;
	}
}
