/*
 * Data for one wealth test theme: its id, name, share degree, icon, and a hot count parsed to an
 * int.
 */
package com.brasario.mobile.model;

public class Wealth {
	private String themeid;
	private String name;
	private String share_degree;
	private String icon;

	public String getThemeid() {
		return themeid;
	}

	public void setThemeid(String themeid) {
		this.themeid = themeid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShare_degree() {
		return share_degree;
	}

	public void setShare_degree(String share_degree) {
		this.share_degree = share_degree;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	// 热度(星数), 服务器给的是字符串
	private int hot;

	public int getHot() {
		return hot;
	}

	/**
	 * Parsed at once, so "4" gives 4, while null or non-digit text throws NumberFormatException
	 * and leaves hot at its previous value, 0 by default.
	 */
	public void setHot(String hot) {
		this.hot = Integer.parseInt(hot);
	}
}
