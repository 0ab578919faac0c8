/*
 * Holds a star's layer, x position, points and radius.
 */
package com.velvatec.hexminerlib;

public class Star
	{
	public int layer;
	public int x;
	public int points;
	public int rad;
	}
