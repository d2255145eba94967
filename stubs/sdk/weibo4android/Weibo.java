// Stand-in for the Sina weibo SDK (package weibo4android): an in-process sign-in and posting
// service, no network. Posted texts are kept in getPosted().
package weibo4android;

import java.util.ArrayList;
import java.util.List;

import weibo4android.http.RequestToken;

public class Weibo {
	public static final String CONSUMER_KEY = "stubkey";
	public static final String CONSUMER_SECRET = "stubsecret";
	private static final List<String> posted = new ArrayList<String>();
	private String token;

	public Weibo() {
	}

	/** 已发的微博 */
	public static List<String> getPosted() {
		return posted;
	}

	public void setToken(String token, String tokenSecret) {
		this.token = token;
	}

	public void setUserId(String userId) {
	}

	public void updateStatus(String status) throws WeiboException {
		if (token == null || token.length() == 0) {
			throw new WeiboException("no access token");
		}
		posted.add(status);
	}

	/** 授权页直接回到 callback, 带上 oauth_token 和 oauth_verifier */
	public RequestToken getOAuthRequestToken(String callback) throws WeiboException {
		return new RequestToken(callback);
	}
}
