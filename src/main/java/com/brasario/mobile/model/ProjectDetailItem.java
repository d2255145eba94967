/*
 * Data for one project's detail screen: its identity, logo, callback number, text sections and a
 * list of slide image addresses, each stored by its setter and returned unchanged.
 */
package com.brasario.mobile.model;

import java.util.List;

public class ProjectDetailItem {
	private String projectid;
	private String projectname;
	private String projectdir;
	private String logo;
	private String callbackmobile;
	private String intro;
	private String joinflow;
	/**
	 * The setter keeps the caller's list itself, not a copy, so a change made through either
	 * reference shows in both; the field is null until set.
	 */
	private List<String> slide_images;

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public String getProjectdir() {
		return projectdir;
	}

	public void setProjectdir(String projectdir) {
		this.projectdir = projectdir;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCallbackmobile() {
		return callbackmobile;
	}

	public void setCallbackmobile(String callbackmobile) {
		this.callbackmobile = callbackmobile;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getJoinflow() {
		return joinflow;
	}

	public void setJoinflow(String joinflow) {
		this.joinflow = joinflow;
	}

	public List<String> getSlide_images() {
		return slide_images;
	}

	public void setSlide_images(List<String> slide_images) {
		this.slide_images = slide_images;
	}
}
