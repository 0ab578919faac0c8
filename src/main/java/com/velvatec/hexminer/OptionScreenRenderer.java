/*
 * Draws the options screen on a Canvas: a stretched background, the logo and the help panel, then
 * the header, the back hint, and the tracking and speed rows. The constructor lays out every image
 * once from state.screenrect and screenrectsave, placing each one relative to an earlier image.
 * The current value in each row is drawn over a highlight bitmap, which is Buttonselected on the
 * row that logic has selected and Buttonglow elsewhere. logic must be set through Link before the
 * first Render.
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

public class OptionScreenRenderer implements IRenderer {

	private GameState state;
	Paint p = new Paint();
	Bitmap bg;
	private Rect bgrect;
	PlacableImage logo;
	public OptionScreenLogic logic;
	private PlacableImage Button;
	private Bitmap Buttonselected;
	private PlacableImage headerplace;
	private PlacableImage optionstext;

	private PlacableImage slowtext;
	private PlacableImage normaltext;
	private PlacableImage fasttext;
	private PlacableImage speedtext;
	private PlacableImage screentext;
	private PlacableImage trackingtext;
	private PlacableImage ontext;
	private PlacableImage offtext;
	PlacableImage backtext;
	PlacableImage exittext;
	private Bitmap Buttonglow;
	private PlacableImage page;
	PlacableImage ouyaa;

	public OptionScreenRenderer(GameState state, Context context) {
		this.state = state;
		// A single paint is used for bitmaps, text and the screen outline: white, stroke style, 20
		// px text.
		p.setARGB(255, 255, 255, 255);
		p.setStyle(Paint.Style.STROKE);
		p.setTextSize(20f);
		bg = Tools.LoadBmp("hexstart0001.png", context);
		bgrect = Tools.CreateRect(0, 0, bg.getWidth(), bg.getHeight());
		logo = new PlacableImage("hexlogo0001.png", 830, 0, context);
		Button = new PlacableImage("buttons/Button0001.png", 0, 0, context);
		Buttonselected = Tools.LoadBmp("buttons/Buttonselected0001.png", context);
		Buttonglow = Tools.LoadBmp("buttons/Buttonglow0001.png", context);

		// Centered horizontally by using Button.rect.centerX() as the half-width offset from the
		// screen center.
		headerplace = new PlacableImage("buttons/Button0001.png", state.screenrect.centerX() - Button.rect.centerX(),
				state.screenrectsave.top, context);

		optionstext = new PlacableImage("buttons/options0001.png", headerplace.place.left, headerplace.place.top, context);

		backtext = new PlacableImage("buttons/back0001.png", 1000, state.screenrectsave.bottom, context);
		// The back label is anchored by its bottom at screenrectsave.bottom, and the exit label
		// and A button are placed from its result.
		backtext.AlignAsBottom();
		exittext = new PlacableImage("buttons/exit0001.png", backtext.place.left, backtext.place.top, context);
		ouyaa = new PlacableImage("buttons/OUYA_A.png", 0, 0, context);
		// Positioned at the back label, a quarter of its own width down, then drawn at half the
		// bitmap size.
		ouyaa.Place(backtext.place.left, backtext.place.top + ouyaa.getWidth() / 4);
		ouyaa.SetWH(ouyaa.bmp.getWidth()/2,ouyaa.bmp.getHeight()/2);

		// The speed row starts one header width plus 10 px left of the header and 100 px below it;
		// normal and fast follow at 10 px gaps on the same top edge.
		slowtext = new PlacableImage("buttons/slow0001.png", headerplace.place.left - 10 - headerplace.getWidth(),
				headerplace.place.bottom + 100, context);
		normaltext = new PlacableImage("buttons/Normal0001.png", slowtext.place.right + 10, slowtext.place.top, context);
		fasttext = new PlacableImage("buttons/Fast0001.png", normaltext.place.right + 10, slowtext.place.top, context);

		speedtext = new PlacableImage("buttons/speed0001.png", 0, 0, context);
		speedtext.AlignLeft(slowtext, -30);

		screentext = new PlacableImage("buttons/screensize0001.png", normaltext.place.left, slowtext.place.bottom + 10, context);
		// The tracking row sits 10 px below screentext, so it depends on the speed row layout
		// above it.
		trackingtext = new PlacableImage("buttons/tracking0001.png", headerplace.place.left - 10 - headerplace.getWidth(), screentext.place.bottom + 10,
				context);

		ontext = new PlacableImage("buttons/on0001.png", 0, 0, context);
		// The on and off labels run to the right of the tracking label with gaps of 30 px and 10
		// px.
		ontext.AlignRight(trackingtext, 30);

		offtext = new PlacableImage("buttons/off0001.png", 0, 0, context);
		offtext.AlignRight(ontext, 10);

		speedtext.AlignLeft(slowtext, -30);
		page = new PlacableImage("Help/Helppanel0001.png", 0, 0, context, true);
		// The help panel is widened 1.5× and centered on the screen as a backdrop.
		page.SetW((int) (page.getWidth() * 1.5));
		page.SetCenter(state.screenrect.centerX(), state.screenrect.centerY());

	}

	@Override
	public void SetResc() {
	}

	@Override
	public void Render(Canvas g, float deltaTime) {

		// The whole background bitmap is stretched into screenrect.
		g.drawBitmap(bg, bgrect, state.screenrect, p);
		g.drawBitmap(logo.bmp, logo.rect, logo.place, p);
		page.draw(g, p);
		Drawoptions(g);
	}

	private void Drawoptions(Canvas g) {
		// The stroke paint draws only the outline of the screen rect.
		g.drawRect(state.screenrect, p);
		g.drawBitmap(headerplace.bmp, headerplace.rect, headerplace.place, p);
		g.drawBitmap(optionstext.bmp, optionstext.rect, optionstext.place, p);

		g.drawBitmap(backtext.bmp, backtext.rect, backtext.place, p);
		g.drawBitmap(ouyaa.bmp, ouyaa.rect, ouyaa.place, p);

		RenderTrackingOptions(g);
		DrawSpeedOptions(g);
	}

	private void RenderTrackingOptions(Canvas g) {
		// The brighter image is used only when this row is selected.
		Bitmap glow = Buttonselected;
		if (logic.optionselected != 1) {
			glow = Buttonglow;
		}
		// On is highlighted when trackingon is 1, off when it is 0.
		DrawSelectedButtonIf(g, glow, state.trackingon == 1, ontext.place);
		ontext.draw(g, p);
		DrawSelectedButtonIf(g, glow, state.trackingon == 0, offtext.place);
		offtext.draw(g, p);
		trackingtext.draw(g, p);
		g.drawText("Tracking is Anonymous and used for game improvement only.", ontext.place.left, offtext.place.bottom, p);
		// The second line is placed 20 px lower to match the text size.
		g.drawText("We track some game data like: screens,bugs,deaths,settings. ", ontext.place.left, offtext.place.bottom + 20, p);

	}

	private void DrawSpeedOptions(Canvas g) {
		Bitmap glow = Buttonselected;
		if (logic.optionselected != 0) {
			glow = Buttonglow;
		}

		speedtext.draw(g, p);
		// Speed settings 0, 1 and 2 highlight the slow, normal and fast labels.
		DrawSelectedButtonIf(g, glow, state.speedsetting == 0, slowtext.place);
		g.drawBitmap(slowtext.bmp, slowtext.rect, slowtext.place, p);
		DrawSelectedButtonIf(g, glow, state.speedsetting == 1, normaltext.place);

		g.drawBitmap(normaltext.bmp, normaltext.rect, normaltext.place, p);

		DrawSelectedButtonIf(g, glow, state.speedsetting == 2, fasttext.place);
		g.drawBitmap(fasttext.bmp, fasttext.rect, fasttext.place, p);
	}

	private void DrawSelectedButtonIf(Canvas g, Bitmap glow, boolean condition, Rect location) {
		if (condition) {
			// The highlight uses Button's source rect, so glow bitmaps are cropped to Button's
			// dimensions.
			g.drawBitmap(glow, Button.rect, location, p);
		} else {
			g.drawBitmap(Button.bmp, Button.rect, location, p);
		}
	}

	@Override
	public boolean isGl() {
		// Tells the caller to use the Canvas path rather than GL.
		return false;
	}

}
