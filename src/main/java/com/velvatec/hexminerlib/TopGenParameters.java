/*
 * Default tuning values read by TopGen: the cell-count range and pixels per cell, pillar and star
 * target ranges, Scan window sizes, the density cap, floor size ranges and level height.
 * LevelBounds has no default and must be assigned before CreateLayoutSize.
 */
package com.velvatec.hexminerlib;

import android.graphics.Rect;

public class TopGenParameters
{

public int unitpixelvalue = 102;

public int minlayoutsize = 700;
public int maxlayoutsize = 1000;

public int targetpillardensity = 20;
public int minpillarsperlayer = 40;
public int maxpillarsperlayer = 70;
public int minstars = 60;
public int maxstars = 140;

public int savedepth = 1;
public int savelength = 6;
public int starsavedepth = 1;
public int starsavelength = 1;
public int startx = 7;

public int densitysavedepth = 2;
public int densitysavelength = 8;

/**
 * A fraction compared with ScanPercent's result, not a count.
 */
public double densitysave = 0.1;

//level bounds
public Rect LevelBounds;

public int mintileset = 0;
public int maxtileset = 3;

public int maxfloorwidth = 400;
public int minfloorwidth = 50;

public int maxfloorheight = 130;
public int minfloorheight = 20;

public int starheightsafezone =100;

public int maxlevelheight =130;
public int minlevelheight =0;

}
