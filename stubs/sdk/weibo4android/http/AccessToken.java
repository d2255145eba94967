// Stand-in for the Sina weibo SDK (package weibo4android): the OAuth access token.
package weibo4android.http;

public class AccessToken {
	private String token;
	private String tokenSecret;
	private String userId;

	public AccessToken(String token, String tokenSecret, String userId) {
		this.token = token;
		this.tokenSecret = tokenSecret;
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	/** 只有 "user_id" */
	public String getParameter(String name) {
		return "user_id".equals(name) ? userId : null;
	}
}
