// Stand-in for the QQ weibo SDK (package com.qweibo.utils): in-process OAuth, no network.
package com.qweibo.utils;

public class OAuth {
	private static int count = 0;
	private String token;
	private String verifier;

	public OAuth(String key, String secret) {
	}

	/** request token, 作为授权页地址的参数 */
	public String gettoken() {
		count++;
		return "oauth_token=rt" + count + "&oauth_token_secret=rs" + count;
	}

	public void setOauth_tokenandoauth_token_secret(String token, String secret, String verifier) {
		this.token = token;
		this.verifier = verifier;
	}

	/** access token 由 verifier 得出 */
	public String getAccess_token() throws Exception {
		if (token == null || token.length() == 0 || verifier == null || verifier.length() == 0) {
			throw new Exception("no oauth_token or verifier");
		}
		return "oauth_token=at" + verifier + "&oauth_token_secret=as" + verifier + "&name=user" + verifier;
	}
}
