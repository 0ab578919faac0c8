/*
 * Draws the start menu on a Canvas: the background stretched to the screen, the logo, a row of
 * buttons with the selected one highlighted, the version text, a small logo, the saved best score
 * and the exit hint. All bitmaps are loaded and the button rectangles laid out once, in the
 * constructor. Render then reads selected and the top score from the linked StartScreenLogic, so
 * it must not run before Link has set logic.
 */
package com.velvatec.hexminer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.velvatec.androidtools.IRenderer;
import com.velvatec.androidtools.PlacableImage;
import com.velvatec.androidtools.Tools;

public class StartScreenRenderer implements IRenderer 
{
	Paint p = new Paint();
	private GameState state;
	public StartScreenRenderer(GameState state, Context context)
	{
		this.state = state;
		p.setARGB(255,255,255,255);
		// The same white stroke paint draws both the bitmaps and the 20-pixel text.
		p.setStyle(Paint.Style.STROKE); p.setTextSize(20);
		bg = Tools.LoadBmp("hexstart0001.png", context);
		// Source rectangle covering the whole background bitmap; Render stretches it onto
		// state.screenrect.
		bgrect = Tools.CreateRect(0, 0, bg.getWidth(), bg.getHeight());		
		logo = new PlacableImage("hexlogo0001.png", 855-25, 0, context);

		// The slot order must match the indices that StartScreenLogic.Select acts on.
		texts = new Bitmap[5];
		texts[0] = Tools.LoadBmp("buttons/start0001.png", context);
		texts[1] = Tools.LoadBmp("buttons/options0001.png", context);
		texts[2] = Tools.LoadBmp("buttons/help0001.png", context);
		texts[3] = Tools.LoadBmp("buttons/donate0001.png", context);
		texts[4] = Tools.LoadBmp("buttons/2player0001.png", context);

		int ybase = 758;
		Button = new PlacableImage("buttons/Button0001.png", 0, 0, context);
		Buttonselected = Tools.LoadBmp("buttons/Buttonselected0001.png", context);
		Buttonrectplace = new Rect[texts.length];
		int padding = 10;
		int xbase = 312;
		// Four buttons share y 758 and form a row from x 312, each starting 10 pixels past the
		// previous one's right edge. The fifth starts a new row 160 pixels lower, back at x 312.
		Buttonrectplace[0] = Tools.CreateRect(xbase, ybase, Button.bmp.getWidth(), Button.bmp.getHeight());
		Buttonrectplace[1] = Tools.CreateRect(Buttonrectplace[0].right + padding, ybase, Button.bmp.getWidth(), Button.bmp.getHeight());
		Buttonrectplace[2] = Tools.CreateRect(Buttonrectplace[1].right + padding, ybase, Button.bmp.getWidth(), Button.getHeight());
		Buttonrectplace[3] = Tools.CreateRect(Buttonrectplace[2].right + padding, ybase, Button.getWidth(), Button.getHeight());
		Buttonrectplace[4] = Tools.CreateRect(xbase, ybase+160, Button.getWidth(), Button.getHeight());

		backtext = new PlacableImage("buttons/back0001.png", 
				Buttonrectplace[3].left, Buttonrectplace[3].bottom + padding, context);
		

		// Placed at the same spot as backtext, below the fourth button; Render draws this bitmap
		// using backtext's rectangles.
		exittext = new PlacableImage("buttons/exit0001.png", 
				Buttonrectplace[3].left, Buttonrectplace[3].bottom + padding, context);

		dslogo = new PlacableImage("d_sgameslogo_small0001.png", state.screenrectsave.left, state.screenrectsave.bottom, context);
		dslogo.AlignAsBottom();


		Log.i("SetCurrentAsBottomRight", ""+dslogo.place.left+" "+dslogo.place.top );

        // Loaded at the origin; its width sets the vertical offset of ouyaa below.
        ouyao = new PlacableImage("buttons/OUYA_O.png", 0, 0, context);
       
        ouyaa = new PlacableImage("buttons/OUYA_A.png", backtext.place.left,
        		backtext.place.top +ouyao.getWidth()/4 , context);
        // Shrinks the A-button hint to half its bitmap's width and height.
        ouyaa.SetWH(ouyaa.bmp.getWidth() / 2,
        		ouyaa.bmp.getHeight() / 2);

	}



	Bitmap bg;
	private Rect bgrect;
	PlacableImage logo;
	public StartScreenLogic logic;

	@Override
	public void SetResc() {


	}

	@Override
	public boolean isGl() {
		return false;
	}


	public Bitmap[] texts;
	@Override
	public void Render(Canvas c, float frametime) {
		c.drawBitmap(bg, bgrect, state.screenrect, p);
		c.drawBitmap(logo.bmp, logo.rect, logo.place, p);
		RenderStartScreen(c);		
	}

	private PlacableImage Button;
	private Rect Buttonrectplace[];
	private Bitmap Buttonselected;
	PlacableImage backtext;
	PlacableImage exittext;
	private PlacableImage dslogo;
    private PlacableImage ouyao;
    PlacableImage ouyaa;

	private void RenderStartScreen(Canvas c) {
		for (int i = 0; i < texts.length; i++)
		{
			if (logic.selected==i)
				c.drawBitmap(Buttonselected, Button.rect, Buttonrectplace[i], p);
			else
				c.drawBitmap(Button.bmp, Button.rect, Buttonrectplace[i], p);
			// The label is drawn over the button background using the button's source rectangle,
			// so each label bitmap is cropped to the button's size.
			c.drawBitmap(texts[i], Button.rect, Buttonrectplace[i], p);
		}

		c.drawText(VersionInfo.version, state.screenrectsave.left, state.screenrectsave.bottom, p);

		dslogo.draw(c, p);
		
		
		// Zero is the logic's default when no run is stored, so these lines stay hidden until a
		// run has been saved.
		if (logic.topscore!=0)
		{
			int xtop = state.screenrectsave.left + 200;
			c.drawText("Top score: "+logic.topscore, xtop, state.screenrectsave.top + 30, p);
			c.drawText("Top deaths: "+logic.topscoredeaths, xtop, state.screenrectsave.top + 60, p);
		}

		c.drawBitmap(exittext.bmp, backtext.rect, backtext.place, p);
        c.drawBitmap(ouyaa.bmp, ouyaa.rect, ouyaa.place, p);

	}
}
