/*
 * Draws the two-player overlay through the GL path. RenderGL shows the result screen once
 * logic.GetWinner() reaches 3 or more; otherwise it shows finished or defeated badges for each
 * player during the game. The constructor loads every image and places it around the centre of
 * state.screenrectsave, with later images placed relative to player1 and the button images. The
 * public logic field must be set before the first RenderGL call.
 */
package com.velvatec.hexminer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velvatec.androidtools.IRenderer;
import com.velvatec.androidtools.PlacableImage;
import com.velvatec.androidtools.gl.GLGameRenderer;
import com.velvatec.androidtools.gl.IGLGameRenderTarget;

public class TwoPlayerIngameRenderer implements IRenderer,IGLGameRenderTarget {

	public TwoPlayerIngameLogic logic;

	private GameState state;
	private Context context;
	private Paint paint;
	
	public IngameRendererGL p1Renderer;
	public IngameRendererGL p2Renderer;

	private HexGLGameRenderer gl;
	private PlacableImage player1;
	private PlacableImage player2;
	private PlacableImage finished;
	private PlacableImage defeated;
	private PlacableImage gametied;
	private PlacableImage won;
	private PlacableImage ouyao;
	private PlacableImage ouyaa;
	private PlacableImage rematch;
	private PlacableImage exit;
	private PlacableImage page;

	public TwoPlayerIngameRenderer(Context ct,GameState st)
		{
		context = ct;
		state = st;
		// The cast requires glView's renderer to be a HexGLGameRenderer; any other type throws
		// ClassCastException here.
		gl = (HexGLGameRenderer) st.glView.renderer;
		// Row 150 pixels above the screen centre, shared by the player labels and the tie image.
		int starty = state.screenrectsave.centerY()-150;
		player1 = new PlacableImage("buttons/player10001.png",st.screenrectsave.centerX()-60,starty,context);
		// player2 takes player1's left edge before either is centred, so both labels sit on the
		// same spot; the result screen draws only one of them.
		player2 = new PlacableImage("buttons/player20001.png",player1.place.left,starty,context);
		player1.Center();
		player2.Center();
		finished = new PlacableImage("buttons/finished0001.png",st.screenrectsave.centerX(),st.screenrectsave.centerY(),context);
		finished.Center();		
		defeated = new PlacableImage("buttons/defeated0001.png",st.screenrectsave.centerX(),st.screenrectsave.centerY(),context);
		defeated.Center();
		gametied = new PlacableImage("buttons/gametied0001.png",st.screenrectsave.centerX(),starty,context);
		gametied.Center();
		// Positioned from player1's centred rect, and reused for a player 2 win because player2
		// occupies the same place.
		won = new PlacableImage("buttons/won0001.png",player1.place.right-100,player1.place.top,context);
		// The button images stack below player1 at half scale; rematch and exit sit to their
		// right, 40 pixels higher.
		ouyao = new PlacableImage("buttons/OUYA_O.png",player1.place.left,player1.place.bottom,context);
		ouyao.Scale(0.5f);
		ouyaa = new PlacableImage("buttons/OUYA_A.png",player1.place.left,ouyao.place.bottom,context);
		ouyaa.Scale(0.5f);
		rematch = new PlacableImage("buttons/rematch0001.png",ouyao.place.right,ouyao.place.top-40,context);
		exit = new PlacableImage("buttons/exit0001.png",ouyaa.place.right,ouyaa.place.top-40,context);
		page = new PlacableImage("Help/Helppanel0001.png",st.screenrectsave.centerX(),st.screenrectsave.centerY(),context);
		page.SetWH(600,400);
		page.CenterUsePlace();

		}
	
	@Override
	public void RenderGL(GLGameRenderer glRenderer, float frametime) {
		if (logic.GetWinner()>=3)
			{
			int gameresult = logic.GetGameResult();
			RenderResult(glRenderer,gameresult);
			}
		else
			{
			RenderRunningGame(glRenderer);
			}		
	}

	private void RenderResult(GLGameRenderer glRenderer, int gameresult) {
		// Flag 0 is set and bound, and player 1's offset is applied with zero translation, before
		// any part of the result screen is drawn.
		glRenderer.shader.SetFlag(0,1f);
		glRenderer.shader.BindFlags();
		gl.SetPlayer1Offset();
		gl.translate(0.0f,0);
		gl.BindShader();		
		page.draw(glRenderer,paint);
		// A result of 1 draws player1 with won, -1 draws player2 with won, and 0 draws the tie
		// image; any other value leaves only the panel and the buttons.
		if (gameresult==1)
			{
			player1.draw(glRenderer,paint);
			won.draw(glRenderer,paint);
			}
		else if (gameresult==-1)
			{
			player2.draw(glRenderer,paint);	
			won.draw(glRenderer,paint);
			}
		else if (gameresult==0)
			{
			gametied.draw(glRenderer,paint);
			}
		ouyaa.draw(glRenderer,paint);
		ouyao.draw(glRenderer,paint);
		rematch.draw(glRenderer,paint);
		exit.draw(glRenderer,paint);
	}

	private void RenderRunningGame(GLGameRenderer glRenderer) {
		// Nothing is drawn while paused.
		if (state.pauzed==false)
			{
			gl.SetPlayer1Offset();
			gl.translate(0.0f,0);
			// Defeated appears only when this player is dying and the other has finished; dying
			// alone draws nothing.
			if (logic.DidPlayer1Finish())
				{
				finished.draw(glRenderer,paint);
				} else
			if (logic.p1logic.PlayerIsDying())
				{
				if (logic.DidPlayer2Finish())
					{
					defeated.draw(glRenderer,paint);
					}
				}
			
			gl.SetPlayer2Offset();
			gl.translate(0.0f,0);
			if (logic.DidPlayer2Finish())
				{
				finished.draw(glRenderer,paint);
				} else
			if (logic.p2logic.PlayerIsDying())
				{
				if (logic.DidPlayer1Finish())
					{				
					defeated.draw(glRenderer,paint);
					}
				}
			}
	}

	@Override
	public boolean isGl() {
		return true;
	}

	@Override
	public void LogicGL(float frametime) {
	}

	@Override
	public void Render(Canvas surface, float frametime) {
	}

	@Override
	public void SetResc() {
	}

	}
