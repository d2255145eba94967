// Stand-in for the Sina weibo SDK (package weibo4android): its exception. No network.
package weibo4android;

public class WeiboException extends Exception {

	public WeiboException(String msg) {
		super(msg);
	}
}
