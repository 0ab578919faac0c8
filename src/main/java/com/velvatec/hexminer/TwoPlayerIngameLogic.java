/*
 * Runs a split two-player race: two IngameLogic and IngameRendererGL pairs, one per player state,
 * play the same generated level through the shared GL view. GetWinner derives a status code from
 * how far each player got. Logic advances only the players still racing, and input is routed by
 * player index. ResetTwoPlayer regenerates the level and resets both players while the GL renderer
 * is stopped. It runs on entry from logic 0 or on a rematch, and relies on Link having set the
 * combined renderer.
 */
package com.velvatec.hexminer;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

import com.google.analytics.tracking.android.EasyTracker;
import com.velvatec.androidtools.ILogic;
import com.velvatec.androidtools.IRenderer;
import com.velvatec.hexminerlib.TopGenParameters;

public class TwoPlayerIngameLogic implements ILogic {

	private TopGenParameters twoplayerGenPara;
	private TwoPlayerIngameRenderer renderer;
	IngameLogic p1logic;
	IngameLogic p2logic;
	IngameRendererGL p1Renderer;
	IngameRendererGL p2Renderer;
	private Context context;
	private GameState state;

	public TwoPlayerIngameLogic(Context c, GameState state)
	{
		this.context = c;
		this.state = state;

		
		twoplayerGenPara = new TopGenParameters();
		// Minimum and maximum height are equal, so every two-player level is 130 high; tile sets
		// range from 0 to 2.
		twoplayerGenPara.minlevelheight = 130;
		twoplayerGenPara.maxlevelheight = 130;
		twoplayerGenPara.mintileset = 0;
		twoplayerGenPara.maxtileset = 2;		
		twoplayerGenPara.LevelBounds = state.screenrect;

		
        p1logic = new IngameLogic(state, state.playerState);
		p1logic.twoplayermode = true;
		
        p1Renderer = new IngameRendererGL(context, state, state.glView);
		p1logic.Link(p1Renderer);
		p1Renderer.SetResc();
		// Each player gets their own logic, renderer and player state, and the zone UI is turned
		// off for both.
		p1Renderer.renderzoneui = false;
		
		p2logic = new IngameLogic(state, state.playerState2);
		p2logic.twoplayermode = true;
		p2Renderer = new IngameRendererGL(context, state, state.glView);
		p2logic.Link(p2Renderer);
		p2Renderer.SetResc();
		p2Renderer.renderzoneui = false;
	}

	@Override
	public void Logic(float frametime) {

		int result = GetWinner();

		if (
				result == 0 ||
				result == 1 ||
				result == 2)	
		{
			// A player who has finished is no longer updated while the other keeps racing. Once
			// the code is 3, 11 or 12, neither player is advanced.
			if (result != 1)
			{ 
				p1logic.Logic(frametime);
			}
			if (result != 2)
			{
				p2logic.Logic(frametime);
			}
		}
	}

	/** Get the game result.
	 * @return 1 if player 1 won,
	 * 0 if it was a draw,
	 * -1 otherwise.
	 */
	
	public int GetGameResult()
	{
		int winner = GetWinner();
		// Both players reached the end: the higher score wins, and equal scores are a draw.
		if (winner == 3)
		{

			int p1score = p1logic.playerState.score;
			int p2score = p2logic.playerState.score;

			if (p1score == p2score)
			{
				return 0;
			}
			else if (p1score > p2score)
			{
				return 1;
			}
			else
			{	
				return -1;
			}

		} else if (winner == 11) //player 1 reached the end while player 2 was dying
		{
			return 1;
		} else
		{
			// Code 12 (player 2 won) and the unfinished codes 0, 1 and 2 all give -1.
			return -1;
		}
	}
	/**
	 * Codes: 0 means nobody has finished; 1 or 2 means that player finished while the other is
	 * still going; 11 or 12 means that player finished while the other is dying; 3 means both
	 * finished.
	 */
	public int GetWinner()
	{
		boolean p1 = DidPlayer1Finish();
		boolean p2 = DidPlayer2Finish();
		int result = 0;
		if (p1 && p2) // both at the end
		{
			result = 3;
		}else if (p1) 
		{
			if(p2logic.PlayerIsDying()) // the other player died
			{
				result = 11; //player1 wins
			}
			else
			{
				result = 1; //player1 finished
			}
		}else if (p2)
		{
			if(p1logic.PlayerIsDying()) // the other player died
			{
				result = 12; //player2 wins
			}
			else
			{
				result = 2; //player2 finished
			}
		}
		else
		{
			result = 0; //game in progress.
		}
		return result;
	}
	public boolean DidPlayer2Finish() {
		// Both players share one generated level, so finishing means the scroll offset has reached
		// its length.
		return p2logic.playerState.offx >= state.gen.lvllength;
	}
	public boolean DidPlayer1Finish() {
		return p1logic.playerState.offx >= state.gen.lvllength;
	}

	@Override
	public void onKeyDown(int keyCode, int player) {
		int result = GetWinner();
		// Codes 3, 11 and 12 mean the race is over; the key is still passed on to the player's
		// logic below.
		if (result >= 3) //if a game ended already
		{
			if (keyCode == KeyEvent.KEYCODE_BUTTON_B) //quit game
			{
				EasyTracker.getTracker().sendEvent("gamecycle",
						"2p quitgame!",
						"quitgame",
						1L);
				state.SwitchTo(0);
			}

			if (keyCode == KeyEvent.KEYCODE_BUTTON_A) //replay
			{
				EasyTracker.getTracker().sendEvent("gamecycle",
						"2p rematch!",
						"rematch",
						1L);

				ResetTwoPlayer();
			}
		}
		// Player indices other than 0 and 1 are ignored.
		if (player == 0)
		{
			p1logic.onKeyDown(keyCode, player);
		}
		else if (player == 1)
		{
			p2logic.onKeyDown(keyCode, player);
		}
	}

	@Override
	public void onKeyUp(int keyCode, int player) 
	{
		if (player == 0)
		{
			p1logic.onKeyUp(keyCode, player);
		}
		else if (player == 1)
		{
			p2logic.onKeyUp(keyCode, player);
		}
	}

	@Override
	public void Link(IRenderer r) {
		renderer = (TwoPlayerIngameRenderer)r;
		renderer.logic = this;
		// Gives the combined renderer both per-player renderers so it can draw them.
		renderer.p1Renderer = p1Renderer;
		renderer.p2Renderer = p2Renderer;
	}

	@Override
	public void WasShown(int prevLogic) {
		// Only entry from logic 0 resets the race; returning from any other logic keeps the
		// current one.
		if (prevLogic == 0)
			ResetTwoPlayer();
	}

	private void ResetTwoPlayer() 
	{
		HexGLGameRenderer hexglrenderer = ((HexGLGameRenderer)state.glView.renderer);	
		// Rendering stops and both players are marked not ready while the level is regenerated and
		// the logics reset. Rendering restarts only after both players are ready again.
		hexglrenderer.StopRunning();

		EasyTracker.getTracker().sendEvent("gamecycle",
				"2p start!",
				"start",
				1L);

		Log.e("2p", "shown");
		state.soundmanager.StopBG();
		state.soundmanager.LoadBgMusic(state.context, SoundIndex.lvlBGmusic[SoundIndex.currentbg]);


	
		p1logic.ready = false;
		p2logic.ready = false;
		hexglrenderer.SetMode(true);
		hexglrenderer.twoplayermodeLogic = this;
		hexglrenderer.twoplayermodeRenderer = renderer;
		hexglrenderer.target = p1Renderer;
		hexglrenderer.target2 = p2Renderer;
		state.Gen(twoplayerGenPara);
		p1logic.ResetLogic();
		p2logic.ResetLogic();
		p1logic.ready = true;
		p2logic.ready = true;
		hexglrenderer.StartRunning();
	}

}
