/*
 * Plain data holder that pairs an id with its explanation text, both returned as set.
 */
package com.brasario.mobile.model;

public class FundsItem {
	private String id;
	private String explain;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}
}
