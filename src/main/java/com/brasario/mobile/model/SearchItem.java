/*
 * Plain data holder for one search result: summary, funds, project id and name, logo, and a
 * projectdir that is stored without a getter. Its accessors use projectName in camel case, unlike
 * projectname in CaseItem and ProjectDetailItem, so the bean property names differ between these
 * types.
 */
package com.brasario.mobile.model;

public class SearchItem {
	private String summary;
	private String funds;
	private String projectid;
	private String projectName;
	private String logo;
	private String projectdir;

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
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

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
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
