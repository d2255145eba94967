/*
 * Plain data holder for a city; cityid and name can be read back, while domain and status are
 * stored without getters.
 */
package com.brasario.mobile.model;

public class CityItem {
	private String cityid;
	private String domain;
	private String name;
	private String status;

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
