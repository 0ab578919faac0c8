/*
 * Draws the end screen: background, logo, a congratulation image, the exit hint, and text for both
 * the stored best run and the finished run's totals, all placed relative to the congratulation
 * image. The logo, exit text and hint are only built in SetResc. Render therefore needs SetResc to
 * have run, and Link to have set logic.
 */
package com.velvatec.hexminer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.velvatec.androidtools.IRenderer;
import com.velvatec.androidtools.PlacableImage;
import com.velvatec.androidtools.Tools;

public class TheEndRenderer implements IRenderer 
{
	Paint p = new Paint();
	private GameState state;
	public TheEndRenderer(GameState state, Context context)
	{
		this.state = state;
		p.setARGB(255,255,255,255);
		p.setStyle(Paint.Style.STROKE); p.setTextSize(30);
		bg = Tools.LoadBmp("hexendscreen0001.png", context);
		bgrect = Tools.CreateRect(0, 0, bg.getWidth(), bg.getHeight());		


		congratz = new PlacableImage("buttons/congratz0001.png", 0, 0, context);
		// The x position is the safe area's center minus W2(), and y is 300.
		congratz.Place(state.screenrectsave.centerX()-congratz.W2(), 300);

	}



	Bitmap bg;
	private Rect bgrect;
	private PlacableImage logo;
	public TheEndLogic logic;



	@Override
	public boolean isGl() {
		return false;
	}



	private PlacableImage exittext;
	private PlacableImage ouyaa;
	private PlacableImage congratz;

	@Override
	public void Render(Canvas c, float frametime) {
		c.drawBitmap(bg, bgrect, state.screenrect, p);
		c.drawBitmap(logo.bmp, logo.rect, logo.place, p);		
		
		c.drawBitmap(congratz.bmp, congratz.rect, congratz.place, p);
		

		c.drawBitmap(exittext.bmp, exittext.rect, exittext.place, p);
		c.drawBitmap(ouyaa.bmp, ouyaa.rect, ouyaa.place, p);
		int xtop = congratz.place.left + 200;
		// -1 means no best run was stored when the screen was shown, so the first finished run
		// shows only its own totals.
		if (logic.topscore!=-1)
		{
			c.drawText("Top score: "+logic.topscore, xtop, congratz.place.bottom + 30, p);
			c.drawText("Top deaths: "+logic.topscoredeaths, xtop, congratz.place.bottom + 60, p);
		}
		c.drawText("Total score: "+state.playerState.totalscore, xtop, congratz.place.bottom + 150, p);
		c.drawText("Total deaths: "+state.playerState.deaths, xtop, congratz.place.bottom + 180, p);

	}

	@Override
	public void SetResc() {
		// Reads the start screen renderer at index 0, so that renderer must already be built.
		StartScreenRenderer rend = (StartScreenRenderer)state.renderers[0];
		

		logo = new PlacableImage("hexlogo0001.png", 855-25, 0, state.context);

		// The exit text sits a quarter of the safe height in from the right and bottom edges; for
		// a height of 1080, off is 270.
		float off = (state.screenrectsave.height() * .25f);
		exittext = new PlacableImage("buttons/exit0001.png", (int)(state.screenrectsave.right-off), (int)(state.screenrectsave.bottom-off), state.context);		
		// Offset below the exit text by a quarter of the start screen hint's width, then halved in
		// size like that hint.
		ouyaa = new PlacableImage("buttons/OUYA_A.png", exittext.place.left,exittext.place.top +rend.ouyaa.getWidth()/4 , state.context);
		ouyaa.SetWH(ouyaa.bmp.getWidth() / 2, ouyaa.bmp.getHeight() / 2);

	}
}
