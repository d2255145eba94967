/*
 * One process-wide holder, reached through the synchronized getInstance. It creates a single Weibo
 * client on first use and keeps the request token across the authorization step and the access
 * token after it.
 */
package com.brasario.mobile.util;

import weibo4android.Weibo;
import weibo4android.http.AccessToken;
import weibo4android.http.RequestToken;

/**
 * 新浪微博 OAuth 的全局数据: 同一个 Weibo, 去浏览器授权前后保存的 RequestToken, 得到的 AccessToken.
 */
public class OAuthConstant {
	private static OAuthConstant instance = null;
	private Weibo weibo;
	private RequestToken requestToken;
	private AccessToken accessToken;

	public static synchronized OAuthConstant getInstance() {
		if (instance == null) {
			instance = new OAuthConstant();
		}
		return instance;
	}

	public Weibo getWeibo() {
		// Created on first use; later calls return the same client.
		if (weibo == null) {
			weibo = new Weibo();
		}
		return weibo;
	}

	public RequestToken getRequestToken() {
		return requestToken;
	}

	public void setRequestToken(RequestToken requestToken) {
		this.requestToken = requestToken;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}
}
