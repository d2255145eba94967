// Stand-in for the QQ weibo SDK (package com.qweibo.examples): in-process posting, no network.
// Published texts are kept in getPublished().
package com.qweibo.examples;

import java.util.ArrayList;
import java.util.List;

public class MyWeiboSync {
	private static final List<String> published = new ArrayList<String>();

	/** 已发的微博 */
	public static List<String> getPublished() {
		return published;
	}

	public void publishMsg(String token, String secret, String msg) throws Exception {
		if (token == null || token.length() == 0) {
			throw new Exception("no access token");
		}
		published.add(msg);
	}
}
