/*
 * Holds a level's pillars and stars in Vectors, plus two integer fields.
 */
package com.velvatec.hexminerlib;

import java.util.Vector;

public class Lvl
	{
	public Vector<Pillar> pillars = new Vector<Pillar>();
	public Vector<Star> stars = new Vector<Star>();
	public int barriertarget;
	public int breakeven;
	}
