/*
 * Holds a pillar's layer index, x position and width.
 */
package com.velvatec.hexminerlib;

public class Pillar
	{
	public int layer;
	public int x;
	public int w;
	}
