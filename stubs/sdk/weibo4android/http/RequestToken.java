// Stand-in for the Sina weibo SDK (package weibo4android): the OAuth request token. No network.
package weibo4android.http;

import weibo4android.WeiboException;

public class RequestToken {
	private static int count = 0;
	private String callback;
	private String token;
	private String verifier;

	public RequestToken(String callback) {
		this.callback = callback;
		count++;
		token = "rt" + count;
		verifier = "v" + count;
	}

	/** 授权后回到 callback 的地址 */
	public String getAuthenticationURL() {
		return callback + "?oauth_token=" + token + "&oauth_verifier=" + verifier;
	}

	/** access token 由 verifier 得出 */
	public AccessToken getAccessToken(String verifier) throws WeiboException {
		if (verifier == null || verifier.length() == 0) {
			throw new WeiboException("no oauth_verifier");
		}
		return new AccessToken("at" + verifier, "as" + verifier, "u" + verifier);
	}
}
