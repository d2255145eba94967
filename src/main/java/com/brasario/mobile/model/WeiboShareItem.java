/*
 * Plain data holder for share content: a text and a url, both returned as set.
 */
package com.brasario.mobile.model;

public class WeiboShareItem {
	private String content;
	private String url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
