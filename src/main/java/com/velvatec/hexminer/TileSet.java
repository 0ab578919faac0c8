/*
 * Builds the graphics for one named tile set. This covers up to three outline colors (each with a
 * small and a tall outlined rectangle bitmap), the top and bottom cap layers, and three-layer
 * pillar images for every large and small pillar name. Bitmaps are wrapped in BitmapGL with their
 * file name or cache key. The rectangles pillar0, pillarsmall and pillarscap give the source size
 * of the first image in each group.
 */
package com.velvatec.hexminer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.gl.BitmapGL;

public class TileSet {


	String name;


	public Rect pillarscap;
	
	public Rect pillar0;

	

	public int sets;


	public int smallsets;

	/**
	 * Filled with three layers per pillar name, at consecutive indices in name order.
	 */
	public BitmapGL[] pillars;

	public Rect pillarsmall;
	public BitmapGL[] smallpillars;
	BitmapGL[] pillarstop;
	BitmapGL[] pillarsbottom;
	Paint[] pillarcolors = new Paint[3];
	public BitmapGL[] rectpillars;
	BitmapGL[] rectpillarslarge;


	String[] pillarnames;
	String[] small;


	public TileSet(
		String name,
		Context context,
		String[] pillarnames,
		String[] small,
		int[][] colors)
	{
		this.name = name;
		rectpillars = new BitmapGL[3];
		rectpillarslarge = new BitmapGL[3];
		// colors must have at most three entries, because the paint and rectangle arrays hold
		// three.
		for (int ci = 0; ci < colors.length; ci++)
		{
			pillarcolors[ci] = new Paint();
			pillarcolors[ci].setStyle(Paint.Style.STROKE);
			pillarcolors[ci].setStrokeWidth(2);
			pillarcolors[ci].setARGB(255, colors[ci][0],
					colors[ci][1], colors[ci][2]);


			rectpillars[ci] = CreateRectBMP(name, ci, 100, 100);
			rectpillarslarge[ci] = CreateRectBMP(name, ci, 100, 800);
		}

		LoadImages(context, pillarnames, small);

	}
	private BitmapGL CreateRectBMP(String name, int ci, int w, int h) 
	{
		// The key joins name, color index and size, so tile sets with the same name and color
		// reuse one cached bitmap. For name "rock", ci 1 and size 100x800, the key is
		// "rock-rectpillar1 100 800".
		String entry = name+"-rectpillar"+ci+" "+w+" "+h;
		Bitmap b = Tools.getFromCache(entry);
		if (b==null)
		{
			b = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);		
			Canvas g = new Canvas(b);
			g.drawRect(Tools.CreateRect(0, 0, w-1, h-1),pillarcolors[ci]);	     

			Tools.cache.put(entry, b);
		}

		// A new wrapper is made on every call, even when the bitmap came from the cache.
		return new BitmapGL(b, entry);
	}

	public void LoadImages(Context context, String[] pillarnames, String[] small) {
		LoadToppings("pillars/"+name+"/pillar_small_", context);

		this.small = small;
		this.pillarnames = pillarnames;
		sets = pillarnames.length;

		smallsets = small.length;

		pillars = new BitmapGL[pillarnames.length*6];
		int i = 0;
		for(int psi = 0; psi < pillarnames.length; psi++)
		{
			i = LoadPillar(pillars, i, "pillars/"+pillarnames[psi], context);
		}
		// Needs at least one pillar name; otherwise the array is empty and index 0 fails. The same
		// holds for small below.
		pillar0 = Tools.CreateRect(0, 0, pillars[0].getWidth(), pillars[0].getHeight());

		smallpillars = new BitmapGL[small.length*6];
		i = 0;
		for(int psi = 0; psi < small.length; psi++)
		{
			i = LoadPillar(smallpillars, i, "pillars/"+small[psi], context);
		}
		pillarsmall = Tools.CreateRect(0, 0, smallpillars[0].getWidth(), smallpillars[0].getHeight());

	}

	private void LoadToppings(String name, Context context) {
		pillarstop = new BitmapGL[3];
		pillarsbottom = new BitmapGL[3];
		int i = 0;
		for(int li = 0; li < 3; li++)
		{
			// Layers 1 to 3 load into slots 0 to 2; i always equals li.
			String n = name+"backward_top_layer" + (li+1) + "0001.png";
			pillarstop[i] = new BitmapGL(Tools.LoadBmp(n, context), n);
			n = name+"backward_bottom_layer"+(li+1)+"0001.png";
			pillarsbottom[i] = new BitmapGL(Tools.LoadBmp(n, context), n);
			i++;
		}

		pillarscap = Tools.CreateRect(0, 0, pillarstop[0].getWidth(), pillarstop[0].getHeight());
		
	}

	private int LoadPillar(BitmapGL[] a, int i, String filename, Context context) 
	{
		
		for (int li = 0; li < 3; li++)
		{
			// For "pillars/x", the first file is "pillars/xlayer10001.png".
			String n = filename+ "layer"+(li+1)+"0001.png";
			a[i] = new BitmapGL(Tools.LoadBmp(n, context), n);
			i++;
		}
		
		// Returns the next free slot, so the caller can chain calls for several pillar names into
		// one array.
		return i;
	}

}
