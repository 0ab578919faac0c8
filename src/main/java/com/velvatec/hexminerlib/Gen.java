/*
 * Builds a Lvl of layered Pillar entries at random x positions scaled to screenw. init must run
 * first, since it creates lvl and sets savedist to a quarter of the width and maxgap to 1.55 times
 * it (200 and 1240 at 800). PlacePillar seeds one pillar only while the list is empty.
 * PlacePillarOnLayer needs an earlier pillar on the same layer, because FindPrevPillarOnLayer
 * otherwise returns null.
 */
package com.velvatec.hexminerlib;

public class Gen
	{
	
	public Lvl lvl;

	public int screenw = 800;
	public int screenh = 400;
	public int savedist = 75;
	public int maxgap = 75;
	
	public Random rand = new Random();
	
	public void init() {
		lvl = new Lvl();
		savedist = (int) (screenw*0.25);
		maxgap = (int) (screenw*1.55);
		}

	public void PlacePillar() {
		if (lvl.pillars.size()==0)
			{
			PlaceFirstPillars();
			}
	}

	public void PlaceFirstPillars()
		{
		// Truncation makes this 1 or 2, since Math.random stays below 1.
		int layer = Rand(1,3);
		
		Pillar pi = new Pillar();
		pi.layer = layer;
		if (layer==1)
			pi.x = Rand(screenw,(int) (screenw*0.5));
		else
			pi.x = Rand(savedist,screenw);
		pi.w = 10;
		
		lvl.pillars.add(pi);
		}

	public void PlacePillarOnLayer(int l)
		{
		Pillar prev = FindPrevPillarOnLayer(l);

		int start = prev.x+prev.w+savedist;
		Pillar pi = new Pillar();
		pi.layer = l;
		pi.x = Rand(start,start+maxgap);
		pi.w = 10;
		
		if (CanPlacePillarInLayer(pi,l))
			lvl.pillars.add(pi);
		}

	public boolean CanPlacePillarInLayer(Pillar pi, int l)
		{
		for(Pillar pl : lvl.pillars)
			{
			if (pl.layer != l)
				{
				Math.abs(l-pl.layer);
				}
			}
		return true;
		}

	public int Rand(int from, int to)
		{
		return (int) (rand.Rand()*(to-from)+from);
		}

	public Pillar FindPrevPillarOnLayer(int l)
		{
		Pillar cur = null;
		
		for (int i = lvl.pillars.size()-1;i>=0;i--)
			{
			cur = lvl.pillars.elementAt(i);
			
			if (cur.layer==l)
				return cur;
			}
	
		return null;
		}
	
	
	}
