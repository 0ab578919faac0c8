/*
 * Pairs a bitmap with a source rect covering the whole bitmap and a destination rect, place. Its
 * mutators rebuild place to move, center, align or resize it. draw then stretches the bitmap into
 * place on either an Android Canvas or the GL renderer.
 */
package com.velvatec.androidtools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.velvatec.androidtools.gl.BitmapGL;
import com.velvatec.androidtools.gl.GLGameRenderer;

import java.nio.FloatBuffer;

public class PlacableImage {

	public Bitmap bmp;
	public Rect rect;
	public Rect place;
	public BitmapGL bmpGL; 
	public FloatBuffer glrect   =   null;   

	/**
	 * Places the image by its top-left corner at its natural size.
	 */
	public PlacableImage(BitmapGL bmp, int x, int y) {
		this.bmp = bmp.wrapped;
		this.bmpGL = bmp;
		rect = Tools.CreateRect(0, 0, this.bmp.getWidth(), this.bmp
				.getHeight());
		place = Tools.CreateRect(x, y, this.bmp.getWidth(), this.bmp.getHeight());
	}

	public PlacableImage(String bmp, int x, int y, Context c, boolean centered) { 
		
		
		this.bmpGL = new BitmapGL(Tools.LoadBmp(bmp, c), bmp);
		this.bmp = bmpGL.wrapped;
		
		// When centered, x and y are the image's center rather than its top-left corner.
		if (centered) {
			place = Tools.CreateCenteredRect(x, y, this.bmp.getWidth(),
					this.bmp.getHeight());
		} else {
			place = Tools.CreateRect(x, y, this.bmp.getWidth(),
					this.bmp.getHeight());
		}
		 
		rect = Tools.CreateRect(0, 0, this.bmp.getWidth(), this.bmp.getHeight());
	} 

	public PlacableImage(String string, int x, int y, Context c) {
		this(string, x, y, c, false);
	}

	public void SetWH(int w, int h) {
		// Keeps the top-left corner; draw stretches the full bitmap into the new size.
		place = Tools.CreateRect(place.left, place.top, w, h);

	}

	public void SetW(int w) {
		place = Tools.CreateRect(place.left, place.top, w, place.height());
	}

	public void SetH(int h) {
		place = Tools.CreateRect(place.left, place.top, place.width(), h);
	}

	public int getHeight() {
		return bmp.getHeight();
	}

	public int getWidth() {
		return bmp.getWidth();
	}

	/**
	 * Half of the bitmap's own size, not of place, so after scaling W2 and placeW2 differ.
	 */
	public int W2() {
		return bmp.getWidth() / 2;
	}

	public int H2() {
		return bmp.getHeight()/2;
	}

	public int placeW2() {
		return place.width()/2;
	}

	public int placeH2() {
		return place.height()/2;
	}

	public void Place(int x, int y) {
		place = Tools.CreateRect(x, y, place.width(), place.height());
	}

	public void Center() {
		
		// Shifts by half the bitmap size: a 100 px bitmap scaled to 200 moves left 50, whereas
		// CenterUsePlace moves it left 100.
		place = Tools.CreateRect(place.left-W2(), place.top-H2(), place.width(), place.height());
	}

	public void CenterUsePlace() {
		place = Tools.CreateRect(place.left-placeW2(), place.top-placeH2(), place.width(), place.height());
	}

	public void SetCenter(int i, int j) {
		place = Tools.CreateCenteredRect(i, j,place.width(), place.height());
	}

	public void AlignAsBottom() {
		// Treats the current top as the bottom edge and moves the image up by the bitmap height.
		place = Tools.CreateRect(place.left, place.top-getHeight(), place.width(), place.height());
	}

	public void draw(Canvas g, Paint p2) {
		g.drawBitmap(bmp, rect, place, p2);
	}
	public void draw(GLGameRenderer g, Paint p2) {
		// glrect is passed through unchanged and is null unless a caller sets it.
		g.drawBitmap(bmpGL, rect, place, p2,glrect);
	}

	public void SetCurrentAsBottomRight() {
		// Treats the current corner as the bottom-right one, moving up and left by the bitmap
		// size.
		place = Tools.CreateRect(place.left - getWidth(), place.top - getHeight(), place.width(), place.height());		
	}

	public void Scale(float f) {
		// Scales from the bitmap size, not the current place, so calling Scale(2) twice still
		// gives twice the natural size.
		SetWH((int)(bmp.getWidth()*f),(int)(bmp.getHeight()*f));
	}

	public void AlignLeft(PlacableImage alignto, int dx) {
		
		// Puts this image's right edge on alignto's left edge, using the bitmap width, then shifts
		// by dx; the top edges match.
		place = Tools.CreateRect(alignto.place.left - getWidth()+dx, alignto.place.top, place.width(), place.height());
		
	}
	
	public void AlignRight(PlacableImage alignto, int dx) {
		
		// Puts this image's left edge at alignto's right edge plus dx.
		place = Tools.CreateRect(alignto.place.right+dx, alignto.place.top, place.width(), place.height());
		
	}

	public void CenterTo(int x, int y) {
		place = Tools.CreateCenteredRect(x, y, place.width(), place.height());
	}
	
	 
}
