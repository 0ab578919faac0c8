/*
 * Splash renderer that draws the logo bitmap at its natural size in the top-left corner of the
 * canvas. Its first Render also tells the parent view to start loading the engine state in the
 * background.
 */
package com.velvatec.androidtools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

public class DGamesLogoScreenRenderer implements IRenderer {

	private boolean started = false;
	private Bitmap bg;
	private Rect bgrect;
	Paint p = new Paint();
	private CustomDrawableView parent;

	public DGamesLogoScreenRenderer(CustomDrawableView parent, Context c) {
		this.parent = parent;
		p.setARGB(255, 255, 255, 255);
		bg = Tools.LoadBmp("d_sgameslogo0001.png", c);
		bgrect = Tools.CreateRect(0, 0, bg.getWidth(), bg.getHeight());
		Log.d("bg", bg+"");
	}

	public boolean isGl() {
		return false;
	}

	public void SetResc() {

	}

	public void Render(Canvas c, float f) {

		c.drawBitmap(bg, bgrect, bgrect, p);
		
		// Render runs on every frame until loading finishes, so this flag keeps StartLoading, and
		// with it a new loader thread, to a single call.
		if (!started) {
			started = true;
			
			parent.StartLoading();
		}
	}
}
