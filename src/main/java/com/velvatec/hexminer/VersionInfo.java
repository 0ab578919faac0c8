/*
 * Holds a single public static version string.
 */
package com.velvatec.hexminer;

public class VersionInfo
	{
	public static String version = "v 1.1.114 by Alex Sample";
	}
