/*
 * Creates one shared MyWeiboSync on first use; the method is synchronized, so concurrent first
 * callers get the same instance.
 */
package com.brasario.qqweibo;

import com.qweibo.examples.MyWeiboSync;

/**
 * 腾讯微博: 全局只用一个 MyWeiboSync 发微博.
 */
public class WeiboContext {
	private static MyWeiboSync weibo = null;

	public static synchronized MyWeiboSync getInstance() {
		if (weibo == null) {
			weibo = new MyWeiboSync();
		}
		return weibo;
	}
}
