/*
 * Plain data holder for one category: its icon address, its id and its display name, each returned
 * exactly as set.
 */
package com.brasario.mobile.model;

public class CategoryItem {
	private String icon;
	private String catid;
	private String name;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
