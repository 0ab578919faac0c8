/*
 * Fills a three-row grid of short cells with pillartype and startype markers among emptytype
 * cells, then builds floor rectangles and star heights in pixels. SetPillars needs layout from
 * CreateLayoutSize, which needs data.LevelBounds, and targets from SetPillarTargets and
 * SetStarTargets. The placement loops share failcounter, which counts consecutive rejected tries
 * and stops a loop at 100. Pillar layers that reach their target are dropped from picklayers.
 */
package com.velvatec.hexminerlib;

import android.graphics.Rect;
import android.util.Log;

import com.velvatec.androidtools.Tools;
import com.velvatec.hexminer.GameState;

import java.util.Vector;

public class TopGen
{

public TopGenParameters data = new TopGenParameters();

public int tileset =1;

public short[][] layout;
/**
 * Layers still open for pillars; RemoveFromArray shifts out a finished layer and fills the tail
 * with Integer.MIN_VALUE.
 */
public int[] picklayers = new int[]{0,1,2};

public Random rand = new Random();
public int screenw = 800;
public int screenh = 400;
public int lvllength;
public int lvllengthwithtransferzone;
public int lvllengthtransferborder;

public int[] pillartargets = new int[3];
public int[] pillarcounts = new int[3];
public short pillartype = 99;
public int failcounter = 0;
public short startype = 55;
public short emptytype = 0;

public int startarget;
public int starcount;

public int levelheight;

public void init() {
	}

public void CreateLayoutSize() {
	layout = new short[3][];
	int size = Rand(data.minlayoutsize,data.maxlayoutsize);
	for (int i=0;i<layout.length;i++)
		{
		layout[i] = new short[size];
		}
	
	// With 700 cells and a bounds width of 800 this is 71400 + 1600 = 73000, with the transfer
	// border at 73800 and the full length at 74600.
	lvllength = layout[0].length * data.unitpixelvalue + data.LevelBounds.width()*2;
	lvllengthwithtransferzone = lvllength + data.LevelBounds.width()*2;
	lvllengthtransferborder = lvllength + data.LevelBounds.width();
	levelheight =Rand(data.minlevelheight,data.maxlevelheight);
	}

public void SetPillarTargets() {
	tileset = Rand(data.mintileset,data.maxtileset);
	for (int i=0;i<pillartargets.length;i++)
		{
		pillartargets[i] = Rand(data.minpillarsperlayer,data.maxpillarsperlayer);
		}
	}

public void SetStarTargets() {
	startarget = Rand(data.minstars,data.maxstars);
	System.out.println("minstars "+data.minstars+" "+data.maxstars+" "+startarget);
	}

public boolean PillarsDone()
	{
	return pillarcounts[0]>=pillartargets[0] && pillarcounts[1]>=pillartargets[1] &&
		pillarcounts[2]>=pillartargets[2];
	}


public void SetPillars()
	{
	while (!PillarsDone() && failcounter<100)
		{
		CreatePillar();
		}
	if (startarget!=0)
		{
		
		
		// A line of stars spread along the level is placed first; random single stars then fill up
		// to the target.
		if (starcount<=startarget)
			CreateStarLine();
		
		
		failcounter=0;
		// Uses <=, so startarget+1 stars are placed in total, unless 100 tries in a row fail.
		while (starcount<=startarget && failcounter<100)
			{
			CreateStar();
			}
		}
	}



public void CreateStarLine()
	{
	// Windows span nine columns (start to start+8). A star at column p starts the next window at
	// p+8, so window 3..11 with a pick at 5 moves to 13; a window with no candidate jumps 16.
	int scopemove = 8;
	int scopestart = 3;
	int scopeend = scopestart;
		while (scopestart+scopemove< layout[0].length && starcount<=startarget)
			{
			scopeend = CreateStar(scopestart, scopestart+scopemove);
			scopestart = scopeend+scopemove;
			}	
	}

public int CreateStar(int scopestart, int scopeend)
	{
	Vector<int[]> options = new Vector<int[]>();
	// Candidates are empty cells with no pillar in the same layer at columns i-1 to i+1; nearby
	// stars are not checked.
	for (int i=scopestart;i<=scopeend;i++)
		{
		for (int layer = 0;layer<3;layer++)
			{
			if (layout[layer][i]==emptytype)
				{
				int denspil = Scan(pillartype,layer,i,0,1);
				if (denspil==0)
					{
					int[] opt = new int[]{i,layer};
					options.add(opt);
					}
				}
			}
		}
	
	if (options.size()!=0)
		{
		// EXRand(0, size) rounds into 0..size-1, so the index is in range.
		int picki = EXRand(0,options.size());
		int[]pick = options.elementAt(picki);
		layout[pick[1]][pick[0]] = startype;
		starcount++;
		scopeend = pick[0];
		}
	return scopeend;
	}

public void CreateStar()
	{
	// Rounding makes layer 1 twice as likely as layers 0 and 2.
	int layer = Rand(0,2);
	int x = EXRand(data.startx,layout[layer].length);
	if (layout[layer][x]==emptytype)
		{		
		// A spot is rejected when another star lies within starsavedepth layers and starsavelength
		// columns, or when a pillar touches it in the same layer.
		int dens = Scan(startype,layer,x,data.starsavedepth,data.starsavelength);
		int denspil = Scan(pillartype,layer,x,0,1);
		if (dens==0 && denspil==0)
			{
			failcounter=0;
			layout[layer][x] = startype;
			starcount++;
			return;
			}
		else
			{
			if (layer==2)
				System.out.println("fail dens "+layer+" "+x+" "+starcount);
			}
		}
	failcounter++;
	}


public void CreatePillar()
	{
	int layer = RandPick(picklayers);
	if (layer!= Integer.MIN_VALUE)
		{
		// With <=, a layer accepts pillars up to its target plus one before it is removed from
		// picklayers.
		if (pillarcounts[layer]<=pillartargets[layer])
			{
			int x = EXRand(data.startx,layout[layer].length);
			// With the defaults 1 and 6, no other pillar may lie in the 3-layer by 13-column
			// window around x.
			int dens = Scan(pillartype,layer,x,data.savedepth, data.savelength);
			if (dens ==0)
				{
				// In the wider window (layers ±2 clipped to the grid, columns ±8), the fraction of
				// pillar cells may be at most densitysave, 0.1 by default.
				double densper = ScanPercent(pillartype,layer,x,data.densitysavedepth, data.densitysavelength);
				if (densper<=data.densitysave)
					{
					pillarcounts[layer]++;
					layout[layer][x] = pillartype;
					failcounter=0;
					return;
					}
				}
			}
		else
			RemoveFromArray(layer,picklayers);
		}
	failcounter++;
	}

public void RemoveFromArray(int remi,int[] from)
	{
	// remi is a value in from; the entries after it move up one slot.
	int start = 0;
	// If remi is absent, start stops at the last index and only the final slot is cleared.
	while (start<from.length-1 && from[start]!=remi)
		start++;
	for (int i=start;i<from.length-1;i++)
		from[i] = from[i+1];
	from[from.length-1] = Integer.MIN_VALUE;
	}

public int RandPick(int[] from)
	{
	// end becomes the last Integer.MIN_VALUE slot, or the last index when there is none, and Rand
	// rounds into 0..end inclusive. A removed slot can therefore be picked, and CreatePillar
	// counts that as a failed try.
	int end = from.length-1;
	for (int i=0;i<from.length;i++)
		if (from[i] == Integer.MIN_VALUE)
			end = i;
	int picki = Rand(0,end);
	return from[picki];
	}

public int Rand(int min, int max) {
	double map = rand.Rand();
	map = map * (max-min);
	map += min;
    return (int) Math.round(map);
	}

/**
 * EXRand(7, 700) gives 7..699, a valid column for a 700-cell layer.
 */
public int EXRand(int min, int exmax) {
	double map = rand.Rand();
	map = map * (exmax - 1 - min);
	map += min;
    return (int) Math.round(map);
	}

/**
 * Counts matches within depth layers and length cells on each side of cell x of the layer,
 * clipped to the layout.
 */
public int Scan(short fortype, int layer, int x,int depth,int length)
	{
	int density = 0;
	
	int sd = layer-depth;
	int sy = x-length;
	
	int ed = layer+depth;
	int ey = x+length;
	
	int i=0,j=0;
	for (i = sd;i<=ed;i++)
		{
		if (i>=0 && i<layout.length)
			{
			for (j=sy;j<=ey;j++)
				{
				if (j>=0 && j< layout[i].length)
					{
					if (layout[i][j]==fortype)
						density++;
					}			
				}
			}
		}	
	return density;
	}

public double ScanPercent(short fortype, int layer, int x, int depth, int length)
	{
	int density = 0;
	int count = 0;
	
	int sd = layer-depth;
	int sy = x-length;
	
	int ed = layer+depth;
	int ey = x+length;
	
	int i=0,j=0;
	for (i = sd;i<=ed;i++)
		{
		if (i>=0 && i<layout.length)
			{
			for (j=sy;j<=ey;j++)
				{
				if (j>=0 && j< layout[i].length)
					{
					if (layout[i][j]==fortype)
						density++;
					count++;
					}			
				}
			}
		}	
	// count is at least 1 whenever (layer, x) lies inside the layout.
	return ((double) density/count);
	}



public Rect[] CreateWalls(GameState state,int layerindex,int depthsize, TopGen gen,boolean isbottom)
	{

	// Walls of this layer start at y = bounds top + levelheight + layerindex*depthsize.
	int hd = this.data.LevelBounds.top+this.levelheight+layerindex*depthsize;
	Vector<Rect> floors = new Vector<Rect>();
	
	int sx = 0;
	int w=0,h=0;
	Rect r;
	while (sx<gen.lvllengthwithtransferzone)
		{
		w = gen.Rand(gen.data.minfloorwidth,gen.data.maxfloorwidth);
		// The last piece is cut to end exactly at lvllengthwithtransferzone.
		if (sx+w>gen.lvllengthwithtransferzone)
			w =gen.lvllengthwithtransferzone-sx;
		h = gen.Rand(gen.data.minfloorheight,gen.data.maxfloorheight);
		r = Tools.CreateRect(sx,hd,w,h);
		floors.add(r);
		
		// Pieces that reach the transfer border get a copy shifted left by the full length and
		// inserted at the front, so the area before x=0 repeats the far end.
		if (sx>=gen.lvllengthtransferborder
			|| sx+w>=gen.lvllengthtransferborder)
			{
			Rect rminus = Tools.CreateRect(sx-gen.lvllengthwithtransferzone ,hd,w,h);
			floors.insertElementAt(rminus,0);
			}	
		
		sx+=w;
		}
	
	return CreateWallResultAndmatchBottom(state, layerindex, depthsize,
			isbottom, floors);
	}

private Rect[] CreateWallResultAndmatchBottom(GameState state,
		int layerindex, int depthsize, boolean isbottom, Vector<Rect> floors)
		{
		Rect[] result = new Rect[floors.size()];
		for (int i=0;i<result.length;i++)
			result[i] = floors.elementAt(i);	
		if (isbottom)
			MatchBottom(state,layerindex, depthsize,result);
		return result;
		
		}

	private void MatchBottom(GameState state,int layerindex, int depthsize, Rect[] result)
		{
		int h = this.levelheight+layerindex*depthsize;
		for (int i=0;i<result.length;i++)
			{			
			// Moves each rect so its bottom sits h above LevelBounds.bottom: bottom 480, h 100 and
			// height 30 give a top of 350.
			int dy = this.data.LevelBounds.bottom - h - result[i].height();
			result[i].offsetTo(result[i].left,dy);
			}
	
		}


public void OffsetStarHeight(Rect[] top, Rect[] bottom, Rect[] stars)
	{
	for (int i=0;i<stars.length;i++)
		{
		int h = stars[i].height();
		int[] minmax = FindMinMax(top, bottom, stars[i]);
		//random y between the nearest top and bottom walls, kept clear by the safe zone
		int y = rand.Rand(minmax[1]+h+data.starheightsafezone,
				minmax[0]-h-data.starheightsafezone);
		
		int oldy = stars[i].centerY();
		
		// Setting top to y-h/2 makes y the star's centre.
		stars[i].offsetTo(stars[i].left,y-h/2);
		
		if (stars[i].bottom>minmax[0])
			Log.e("minmax","over minmax"+minmax[1]+" "+minmax[0]+" y "+y+" "+oldy+" "+stars[i].centerY());
		
		}
	
	}


private int[] FindMinMax(Rect[] top, Rect[] bottom, Rect rect)
	{
	int yone = 0;
	int i=0;
	for (i=0;i<top.length;i++)
		{
		if (InHorizontal(top,rect,i))
			{
			if (top[i].bottom>yone)
				yone = top[i].bottom;
			}
		}
	// Without overlapping walls, the range defaults to 0 above and 9999 below.
	int ytwo = 9999;
	for (i=0;i<bottom.length;i++)
		{
		if (InHorizontal(bottom,rect,i))
			{
			if (bottom[i].top<ytwo)
				ytwo = bottom[i].top;
			}
		}
	
	return new int[]{ytwo,yone};
	}

private boolean InHorizontal(Rect[] top, Rect rect, int i) {
	// A wall counts when either edge of rect lies within its span; a wall lying wholly inside the
	// rect's span is not counted.
	boolean left= (rect.left>=top[i].left && rect.left<=top[i].right);
	boolean right= (rect.right<=top[i].right && rect.right>=top[i].left);
	return (left || right);
	}

}
