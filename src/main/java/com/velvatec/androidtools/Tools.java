/*
 * Static helpers shared by the views and images. They build rects from position and size, load
 * asset bitmaps through a process-wide cache keyed by path, query the display size, resize
 * bitmaps, compute per-layer scale, copy an asset to storage, and compute letterbox bars around a
 * centered area.
 */
package com.velvatec.androidtools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class Tools {
	/**
	 * One static cache for the whole process; ClearBitmaps empties it but does not recycle the
	 * bitmaps.
	 */
	public static  Hashtable<String, Bitmap> cache = new Hashtable<String, Bitmap>();

	public static float scaleperlayer = 0.2f;
	private static boolean inPurgeable = true;

	
	/**
	 * The real size is read only for logging; the returned rect is always 0, 0, 1920, 1080.
	 */
	public static  Rect readScreen(Context c){

		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		Log.e("screen tv",""+size.x+" "+size.y);
		
		// the logical screen is always 1080p
		size.x=1920;
		size.y=1080; 
		Rect screenrect = new Rect(0,0,size.x,size.y);
		Log.e("screen",""+size.x+" "+size.y);
		return screenrect;
	}
	 
	public static Rect readCurrentResolution(Context c) {
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay(); 
		Point size = new Point();
		display.getSize(size);
		Log.e("readCurrentResolution tv",""+size.x+" "+size.y);
		Rect screenrect = new Rect(0,0,size.x,size.y);
		return screenrect;
	}

	public static Rect CreateRect(int x, int y, int w, int h) {
		// Takes a width and height and turns them into right and bottom edges: (10, 20, 30, 40)
		// gives Rect(10, 20, 40, 60).
		return new Rect(x, y, x + w, y + h);
	}

	public static Rect CreateCenteredRect(int centerX, int centerY, int w,
			int h) {
		// Integer halving: w = 5 centered on 10 gives left 8 and right 13.
		int x = centerX - w / 2;
		int y = centerY - h / 2;
		return new Rect(x, y, x + w, y + h);
	}

	public static Bitmap getFromCache(String p) { 
		return cache.containsKey(p) ? cache.get(p) : null;
	}
	
	public static Bitmap LoadBmp(String path, Context c) {
		return LoadBmp(path,c,true);
	}

	/**
	 * A cached bitmap is returned even when cacheIt is false; cacheIt only controls storing a
	 * newly decoded bitmap. If the asset cannot be opened, the error is logged and null is
	 * returned.
	 */
	public static Bitmap LoadBmp(String path, Context c, boolean cacheIt) {
		Bitmap bitmap;
		try {
			if (cache.containsKey(path)) {
				bitmap = cache.get(path);  
			} else {
				InputStream is = c.getAssets().open(path);
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// These options mark the decoded pixels as purgeable so the system may reclaim
				// them.
				opt.inInputShareable = true;

				opt.inPurgeable = inPurgeable;
				bitmap = BitmapFactory.decodeStream(is, null, opt); 
				is.close();
				if(cacheIt){
					cache.put(path, bitmap);
				} 
			}
			return bitmap;
		} catch (IOException e) {
			Log.e("loadbm error", "" + path);
			e.printStackTrace();
		}
		return null;

	}

	public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		
		Bitmap resizedBitmap = Bitmap.createBitmap(newWidth, newHeight,
				Bitmap.Config.ARGB_8888);
		Canvas g = new Canvas(resizedBitmap);
		Paint p = new Paint();
		// Stretches the whole source into a new bitmap and leaves the source unchanged.
		g.drawBitmap(bm, Tools.CreateRect(0, 0, width, height), Tools.CreateRect(0, 0, newWidth, newHeight), p);
		return resizedBitmap;
	}

	public static float ScaleForLayer(int layer) {
		// Layer 0 gives 1.0, layer 2 gives 0.6, layer 5 gives 0, and higher layers go negative.
		return 1 - layer * scaleperlayer;
	}

	public static void ClearBitmaps() {
		cache.clear();

	}

	@SuppressWarnings("deprecation")
	public static void AssetToSDCard(String toCopyPath, Context c) {
		try {
			InputStream in_s = c.getAssets().open(toCopyPath);
			// The target directory is fixed. The second pair of permission calls, with ownerOnly
			// set to false, opens the copy to all users.
			File file = new File("/storage/sdcard0",toCopyPath);
			file.setReadable(true);
			file.setWritable(true);
			FileOutputStream fos = new FileOutputStream(file);
			Log.e("file",file.getAbsolutePath());
			// We have to read out of the InputStream into the FileOutputStream.

			byte[] buffer = new byte[4096];
			int bytes_read;
			while ((bytes_read = in_s.read(buffer)) != -1)
				fos.write(buffer, 0, bytes_read);
		      // flush and close output stream
		     fos.flush();
		     fos.close();
		     in_s.close();
		     file.setReadable(true,false);
		     file.setWritable(true,false);
			
			
			
		} catch (FileNotFoundException ex) {
			Log.e("error", ex.toString());
		} catch (IOException e) {
			Log.e("error", e.toString());
		}
	}

	public static boolean Is720(Context c){
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Any width under 1920 counts, so 1280 gives true and 2560 gives false.
		boolean res = size.x < 1920;
		Log.e("Is720",""+res+" "+size.x);
		return res;
	}

	public static Rect[] CreateClip(Rect devicescreen, Rect screenrect) {
		// Splits the size difference into equal bars: a 2000x1200 device around 1920x1080 gives 40
		// px bars left (0 to 40) and right (1960 to 2000), and 60 px bars top and bottom. An odd
		// difference loses one pixel to integer division.
		int dx = devicescreen.width() - screenrect.width();
		int dy = devicescreen.height() - screenrect.height();
		int w2 = dx/ 2;
		int h2 = dy/2; 
		return new Rect[] { CreateRect(0, 0, w2, devicescreen.height()),//left
				CreateRect(devicescreen.width()-w2, 0, w2, devicescreen.height()),//right
				CreateRect(0, 0, devicescreen.width(), h2),//top
				CreateRect(0, devicescreen.height() - h2, devicescreen.width(), h2) }; //bottom



	}

}
