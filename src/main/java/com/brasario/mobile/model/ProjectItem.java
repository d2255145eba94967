/*
 * Plain data holder for one project in a list: logo address, name, id, summary and funds text, all
 * kept as strings and returned exactly as set.
 */
package com.brasario.mobile.model;

public class ProjectItem {
	private String logo;
	private String name;
	private String id;
	private String summary;
	private String funds;

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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
}
