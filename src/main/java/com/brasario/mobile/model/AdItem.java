/*
 * Data for one slide entry, filled through setters; only the image address and the project id can
 * be read back, as AppStart does for gallery items.
 */
package com.brasario.mobile.model;

public class AdItem {
	private String cityid;
	private String type;
	private String projectid;
	private String imgurl;
	private String url;

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
