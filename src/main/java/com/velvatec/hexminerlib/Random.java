/*
 * Wraps Math.random, which yields values in [0,1). The int form rounds, so both ends are reachable
 * at half the weight of inner values. EXRand scales to exmax-1, so its results stay below exmax.
 * The float form also rounds to a whole number.
 */
package com.velvatec.hexminerlib;

public class Random
	{

	public double Rand() {
		return Math.random();
	}

	public int Rand(int min, int max) {
		double map = Rand();
		map = map * (max-min);
		map += min;
	    return (int) Math.round(map);
	}

	public int EXRand(int min, int exmax) {
		double map = Rand();
		map = map * (exmax - 1 - min);
		map += min;
	    return (int) Math.round(map);
	}

	public float Rand(float min, float max) {
		double map = Rand();
		map = map * (max-min);
		map += min;
	    return (float) Math.round(map);
	}


	}
