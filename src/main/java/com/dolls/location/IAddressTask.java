/*
 * Contract for a one-shot lookup that gives the current city in an MLocation.
 */
package com.dolls.location;

/**
 * 定位接口
 */
public interface IAddressTask {

	/** 定位结果 */
	public static class MLocation {
		public String City;
	}

	public MLocation doWifiPost() throws Exception;
}
