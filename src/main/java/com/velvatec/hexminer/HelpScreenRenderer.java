/*
 * Draws the help screen through an android Canvas: a stretched background, the logo, a widened
 * central panel, one of four help pages chosen by logic.page, and a set of header and button
 * images on top. The constructor loads every image once and lays it out, using fixed pixel spots,
 * the screen rectangles in the shared GameState, or the positions of images placed before it.
 * Render only reads these placements each frame. The logic field must be set before the first
 * Render, because page selection reads it and a null would throw.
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

public class HelpScreenRenderer implements IRenderer{
	
	public HelpScreenLogic logic;
	/**
	 * Shared by every bitmap and text call. The constructor makes it opaque white with stroke
	 * style and text size 24, so help text is drawn with these settings.
	 */
	Paint p = new Paint();
	private GameState state;
	Bitmap bg;
	/**
	 * Covers the whole background bitmap, so Render scales the full image into state.screenrect
	 * whatever the screen size.
	 */
	private Rect bgrect;
	PlacableImage logo;
	
	@Override
	public void SetResc() {
		
	}
	private PlacableImage Button;
	private PlacableImage headerplace;
	private PlacableImage helptext;
	PlacableImage backtext;
	PlacableImage exittext;
	PlacableImage ouyaa;
	
	public HelpScreenRenderer(GameState state, Context context)
	{
		this.state = state;
		p.setARGB(255, 255, 255, 255);
		p.setStyle(Paint.Style.STROKE);		
		p.setTextSize(24);
		 
		bg = Tools.LoadBmp("hexstart0001.png", context);
		bgrect = Tools.CreateRect(0, 0, bg.getWidth(), bg.getHeight());	
		logo = new PlacableImage("hexlogo0001.png", 830, 0, context);
		Button = new PlacableImage("buttons/Button0001.png", 0, 0, context);
		// Button sits at 0,0 and serves as the offset source: with a screen 1920 wide (centre 960)
		// and a Button rect from 0 to 400 (centre 200), the header's left edge is 760.
		headerplace = new PlacableImage("buttons/Button0001.png", state.screenrect.centerX() - Button.rect.centerX(), state.screenrectsave.top, context);
		helptext = new PlacableImage("buttons/help0001.png", headerplace.place.left, headerplace.place.top, context);
		
		backtext = new PlacableImage("buttons/back0001.png", 1000, state.screenrectsave.bottom, context);
		backtext.AlignAsBottom();
		// Built after AlignAsBottom, so it copies backtext's corner as that call left it.
		exittext = new PlacableImage("buttons/exit0001.png", backtext.place.left, backtext.place.top, context);		
		ouyaa = new PlacableImage("buttons/OUYA_A.png", 0, 0, context);		
		// The A glyph shares the back label's left edge and sits a quarter of its own width below
		// the label's top, and SetWH is then given half the bitmap's width and height.
		ouyaa.Place(backtext.place.left, backtext.place.top + ouyaa.getWidth() / 4);
		ouyaa.SetWH(ouyaa.bmp.getWidth() / 2, ouyaa.bmp.getHeight() / 2);
		
		ouyactrl = new PlacableImage("Help/controller_pair_graphic_lit.png", state.screenrect.centerX(), state.screenrect.centerY(), context);
		ouyactrl.Center();
				
		ouyay = new PlacableImage("buttons/OUYA_Y.png", 1172, 400, context);		
		ouyaR1 = new PlacableImage("buttons/OUYA_R1.png", 1088, 190, context);
		ouyaL1 = new PlacableImage("buttons/OUYA_L1.png", 668, 190, context);
		ouyaR3 = new PlacableImage("buttons/OUYA_R3.png", 994, 670, context);
		ouyaLS = new PlacableImage("buttons/OUYA_LS.png", 806, 670, context);
		
		moveback = new PlacableImage("Help/moveback0001.png", 366, 208, context);
		movefront = new PlacableImage("Help/movefront0001.png", 1280, 208, context);
		moveship = new PlacableImage("Help/moveship0001.png", 508, 716, context);
		pauze= new PlacableImage("Help/pauze0001.png", 1034, 716, context);
		warp = new PlacableImage("Help/warp0001.png", 1310, 428, context);
		
		// The width is set to 1.5 times before SetCenter, and this must stay ahead of nexttext and
		// the pillar images, which read page.place.
		page = new PlacableImage("Help/Helppanel0001.png", 0, 0, context, true);
		page.SetW((int) (page.getWidth()* 1.5));
		page.SetCenter(state.screenrect.centerX(), state.screenrect.centerY());
		
		// The next label is anchored 100 pixels left of and 45 pixels above the panel's
		// bottom-right corner.
		nexttext = new PlacableImage("buttons/next0001.png", page.place.right - 100, page.place.bottom - 45, context);
		nexttext.Center();
		
		ouyao = new PlacableImage("buttons/OUYA_O.png", 0, 0, context);
		ouyao.Place(nexttext.place.left, nexttext.place.top + ouyao.getWidth() / 4);
		ouyao.SetWH(ouyao.bmp.getWidth() / 2, ouyao.bmp.getHeight() / 2);
		
		// Grid for page 3: pillar1 is 164 right of and 30 below the panel's top-left, pillar2 is
		// 38 to its right on the same top, and pillar3 is under pillar2 with a gap of 50.
		pillarimg1 = new PlacableImage("Help/help pillar1.png", page.place.left + 164, page.place.top + 30, context);
		pillarimg2 = new PlacableImage("Help/help pillar2.png", pillarimg1.place.right + 38, pillarimg1.place.top, context);
		pillarimg3 = new PlacableImage("Help/help pillar3.png", pillarimg2.place.left, pillarimg1.place.bottom + 50, context);
		
		// Page 4 reuses the pillar grid's cells. Only one page is drawn per frame, so the images
		// never overlap on screen.
		pickup1img =  new PlacableImage("Help/pickup1.png", pillarimg1.place.left, pillarimg1.place.top, context);
		pickup2img =  new PlacableImage("Help/pickup2.png", pillarimg1.place.right + 38, pickup1img.place.top, context);
		warpimg = new PlacableImage("Help/warp.png", pillarimg2.place.left, pickup1img.place.bottom + 50, context);
		
		// Page 2's image takes pillar1's top-left, so it also follows the panel's position.
		hexlayerexplain = new PlacableImage("Help/hexlayerexplain0001.png", pillarimg1.place.left, pillarimg1.place.top, context);
}
	
	private PlacableImage ouyactrl;
	private PlacableImage ouyay;
	private PlacableImage ouyaR1;
	private PlacableImage ouyaL1;
	private PlacableImage ouyaR3;
	private PlacableImage ouyaLS;
	private PlacableImage moveback;
	private PlacableImage movefront;
	private PlacableImage moveship;
	private PlacableImage pauze;
	private PlacableImage warp;
	
	private PlacableImage page;
	private PlacableImage nexttext;
	private PlacableImage ouyao;
	
	private PlacableImage pillarimg1;
	private PlacableImage pillarimg2;
	private PlacableImage pillarimg3;
 	
	private PlacableImage pickup1img;
	private PlacableImage pickup2img;	
	private PlacableImage warpimg;
	private PlacableImage hexlayerexplain;
	

	@Override
	public void Render(Canvas canvas, float frametime) {
		canvas.drawBitmap(bg, bgrect, state.screenrect, p);
		canvas.drawBitmap(logo.bmp, logo.rect, logo.place, p);
		
		page.draw(canvas, p);
		
		// Values 0 to 3 pick a page, and any other value draws only the background, panel and
		// options.
		if (logic.page == 0)
		{
			DrawPage1(canvas);
		}
		else if (logic.page == 1)
		{
			DrawPage2(canvas); 
		}
		else if (logic.page == 2)
		{
			DrawPage3(canvas);
		}
		else if (logic.page == 3)
		{
			DrawPage4(canvas);
		}
		// Drawn last, so the header and button images lie over the page content.
		Drawoptions(canvas);		
	}
	
	private void DrawPage1(Canvas canvas)
	{
		canvas.drawBitmap(ouyactrl.bmp, ouyactrl.rect, ouyactrl.place, p);
		
		canvas.drawBitmap(ouyaL1.bmp, ouyaL1.rect, ouyaL1.place, p);
		canvas.drawBitmap(ouyaLS.bmp, ouyaLS.rect, ouyaLS.place, p);
		canvas.drawBitmap(ouyaR1.bmp, ouyaR1.rect, ouyaR1.place, p);
		canvas.drawBitmap(ouyaR3.bmp, ouyaR3.rect, ouyaR3.place, p);
		canvas.drawBitmap(ouyay.bmp,  ouyay.rect,  ouyay.place, p);
		
		moveback.draw(canvas, p);
		movefront.draw(canvas, p);
		moveship.draw(canvas, p);
		pauze.draw(canvas, p); 
		warp.draw(canvas, p);
	}
	
	private void DrawPage2(Canvas canvas)
	{
		hexlayerexplain.draw(canvas, p);
		// Lines start 30 pixels below the image and step down 30 each, matching text size 24.
		canvas.drawText("All levels have 3 layers, as shown above. ", hexlayerexplain.place.left, hexlayerexplain.place.bottom + 30, p);
		canvas.drawText("The lightest being the frontmost and the darkest being the back most.", hexlayerexplain.place.left, hexlayerexplain.place.bottom + 30 + 30, p);
		canvas.drawText("Use L1 to move to the back (deeper into the screen). And use R1 to move to the front (out of the screen).", hexlayerexplain.place.left, hexlayerexplain.place.bottom + 30 + 30 + 30, p);			
	}
	
	private void DrawPage3(Canvas canvas)
	{
		pillarimg1.draw(canvas, p);
		pillarimg2.draw(canvas, p);
		pillarimg3.draw(canvas, p);
		
		canvas.drawText("A pillar is in the way.", pillarimg1.place.left, pillarimg1.place.bottom + 30, p);
		canvas.drawText("Move to the middle layer to avoid it.", pillarimg2.place.left, pillarimg2.place.bottom + 30, p);
		canvas.drawText("Move back to the front layer after the pillar.", pillarimg3.place.left, pillarimg3.place.bottom + 30, p);
	}
	
	private void DrawPage4(Canvas canvas)
	{
		pickup1img.draw(canvas, p); 
		pickup2img.draw(canvas, p);
		warpimg.draw(canvas, p);
		canvas.drawText("Collect the energy crystals.", pickup1img.place.left, pickup1img.place.bottom + 30, p);
		canvas.drawText("The count on the bottom right will increase.", pickup2img.place.left, pickup2img.place.bottom + 30, p);
		// These two lines take their baseline from pillarimg3, so moving pillar3 also moves this
		// text.
		canvas.drawText("If you collect enough, the warp button will flash.", warpimg.place.left, pillarimg3.place.bottom + 30, p);
		canvas.drawText("Now you can go to the next level.", warpimg.place.left, pillarimg3.place.bottom + 30 + 30, p);
	}
	
	private void Drawoptions(Canvas canvas)
	{
		canvas.drawBitmap(headerplace.bmp, headerplace.rect, headerplace.place, p);
		canvas.drawBitmap(helptext.bmp, helptext.rect, helptext.place, p);
		canvas.drawBitmap(backtext.bmp, backtext.rect, backtext.place, p);
		canvas.drawBitmap(ouyaa.bmp, ouyaa.rect, ouyaa.place, p);
		
		nexttext.draw(canvas, p);
		ouyao.draw(canvas, p);
	}

	
		/**
		 * Reports false, and all drawing here is done with Canvas calls.
		 */
		@Override
		public boolean isGl() {
			return false;
		}
}
