package com.vivo.httpdns.core;

/**
 * Type of Request IP address
 *
 */
public enum IpType {

	/**
	 * Request domain information of ip v4 address
	 */
	v4,

	/**
	 * Request domain information of ip v6 address
	 */
	v6,

	/**
	 * Request domain information of ip v4 and v6 addresses
	 */
	both;

}
