/*
 * Plain data holder for one case entry, filled through setters. intro, funds, project id and name,
 * and logo can be read back, while cityid and projectdir are only stored. cityid is taken as an
 * int, while the other ids in these models are strings.
 */
package com.brasario.mobile.model;

public class CaseItem {
	private String intro;
	private String funds;
	private String projectid;
	private String projectname;
	private int cityid;
	private String logo;
	private String projectdir;

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getFunds() {
		return funds;
	}

	public void setFunds(String funds) {
		this.funds = funds;
	}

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

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setProjectdir(String projectdir) {
		this.projectdir = projectdir;
	}
}
