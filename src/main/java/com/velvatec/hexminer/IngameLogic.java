/*
 * Runs one player's in-game loop. Each Logic call polls the controller, applies any pending layer
 * switch, advances animations, and then runs either the playing logic or the warp and death
 * sequences. The playerState.lvlintro value holds the phase: 0 warping in, 1 playing, 2 warping
 * out, 3 dying. Collision, input and animation code all test it, and phase changes wait on frames
 * of the linked renderer's animations. Link must run before GameWasStarted, which uses the
 * renderer and then sets ready. Newlevel advances the level and zone counters and either builds
 * the next level or leaves the game after the final zone.
 */
package com.velvatec.hexminer;

import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;

import com.google.analytics.tracking.android.EasyTracker;
import com.velvatec.androidtools.ILogic;
import com.velvatec.androidtools.IRenderer;
import com.velvatec.androidtools.OuyaCtrl;
import com.velvatec.androidtools.Tools;

public class IngameLogic implements ILogic
{
	private GameState state;
	PlayerState playerState;
	
	/**
	 * Gates Logic and key input; it is false until GameWasStarted finishes, and it is cleared on
	 * quitting, clearing the game or returning from the main menu.
	 */
	boolean ready;

	public IngameRendererGL renderer;
	/**
	 * When true, the star total shown is the generated star count instead of minscore, and Y
	 * cannot warp.
	 */
	boolean twoplayermode=false;
	
	public IngameLogic(GameState state,PlayerState playerstate){
		this.state = state;
		this.playerState=playerstate;
	}
	/**
	 * Links both ways by giving the renderer a back reference; any IRenderer that is not an
	 * IngameRendererGL throws ClassCastException.
	 */
	@Override
	public void Link(IRenderer renderer) {
		this.renderer=(IngameRendererGL)renderer;
		this.renderer.logic=this;
	}

	@Override
	public void Logic(float delta) {
		if(ready)
		{
			// A lost controller forces pause, but nothing here lifts the pause when it reconnects.
			playerState.ctrlconnected=OuyaCtrl.Connected(playerState.index);
			if(!playerState.ctrlconnected)state.pauzed=true;
		
			// Runs even while paused, so a layer chosen by Switchlayer takes effect at the start
			// of the next Logic call.
			SwitchsLayersIfneeded();
			SetScreenBoundsForClipping();
			
			if(!state.pauzed)//alleen lvlintro of logic kan op pauze stand staan
			{
					AnimFramePlus(delta);
					if(playerState.lvlintro==1)
					{
						RunPlayingLogic(delta);
					}
					else
					{
						LevelIntroAndOutroLogic();
					}
					// Runs in every phase while not paused, not only while playing.
					if(state.IsInFinalLevel())
					{
						MegapickupLogic(delta);
					}
			}
	
		}
	}
	private void SetScreenBoundsForClipping() 
	{
		playerState.screenright=(int)(playerState.offx+state.screenrect.width());
		playerState.screenleft=(int)playerState.offx;
	}
	/**
	 * Scrolling and movement come first so the rect uses this frame's offset. Stars are checked
	 * before obstacles, so a star touched on the frame of a death still scores.
	 */
	private void RunPlayingLogic(float delta) 
	{
		CtrlLogic(delta);
		Rect pl=CreateScreenPlayerRect();//includes offx
		CheckStarCollisions(pl);
		CheckCollisions(pl);
		TransferPlayerIfOutOfLevelBounds();
		
	}
	/**
	 * Wraps the scroll offset to a negative start. For example, with a border of 1000 and a length
	 * with zone of 1200, offx jumps from 1000 to -200.
	 */
	private void TransferPlayerIfOutOfLevelBounds() {
		if(playerState.offx>=(state.gen.lvllengthtransferborder))
		{
			playerState.offx=0-(state.gen.lvllengthwithtransferzone)+state.gen.lvllengthtransferborder;
			Log.e("transfer", state.gen.lvllength+" "+state.gen.lvllengthwithtransferzone+" "+state.gen.lvllengthtransferborder);
			Log.e("transfer",playerState.offx+"" );
		}
	}
	private void SwitchsLayersIfneeded() {
		playerState.currentlayer=playerState.nextlayer;
		playerState.currentLayer=state.lvl.layers[playerState.currentlayer];	
	}
	private void MegapickupLogic(float delta) 
	{
		if(state.megastar.render)
		{
			Rect pl=CreatePlayerrect();
			// Compares against the rect without offx, so megadist is in screen coordinates;
			// Rect.intersect also shrinks pl to the overlap.
			if(pl.intersect(state.megastar.megadist))
			{
				state.soundmanager.Play(SoundIndex.pickupsound);
				state.megastar.WasPicked(state.context);
				NextLevel();
			}
		}
	}
	private void LevelIntroAndOutroLogic() {
		// Warp-in ends when shipportanim is back at frame 0, while death and warp-out wait for the
		// last frame.
		if(PlayerIsWarpingIn() && renderer.shipportanim.frame==0)
		{
			playerState.lvlintro=1;
		}
		else if(PlayerIsDying() && renderer.shipexplodeanim.frame==renderer.shipexplodeanim.frames-1)
		{
			EasyTracker.getTracker().sendEvent("gamecycle", "died", "player", 1L);
			playerState.deaths++;
			// Death replays the same level layout, because state.Gen is not called on this path.
			ResetLogic();
		}
		else if(PlayerIsWarpingOut() && renderer.shipportanim.frame==renderer.shipportanim.frames-1)
		{	
			Newlevel(false);
		}
	}
	private boolean PlayerIsWarpingOut() 
	{
		return playerState.lvlintro==2;
	}
	private boolean PlayerIsWarpingIn() 
	{
		return playerState.lvlintro==0;
	}
	private void CheckCollisions(Rect pl) 
	{
		// Pillar, top and bottom rects are in level coordinates, matching pl with offx added. Only
		// rects that RectInScreen accepts are tested, and the first hit ends the check.
		if(!state.ghostdebugmode)
		{
			Layer layer = playerState.currentLayer;
					
			for(int i=0;i<layer.pillars.length;i++)
			{
				if(playerState.RectInScreen(layer.pillars[i]))
					if(layer.pillars[i].intersects(pl.left, pl.top, pl.right,pl.bottom))
					{
						PlayerDied();
						return;
					}
			}
	
			for(int i=0;i<layer.top.length;i++)
			{
				if(playerState.RectInScreen(layer.top[i]))
					if(layer.top[i].intersects(pl.left, pl.top, pl.right, pl.bottom))
					{
						PlayerDied();
						return;
					}
			}
			
			for(int i=0;i<layer.bottom.length;i++)
			{
				if(playerState.RectInScreen(layer.bottom[i]))
					if(layer.bottom[i].intersects(pl.left, pl.top, pl.right, pl.bottom))
					{
						PlayerDied();
						return;
					}
			}
		}
	}

	private void CheckStarCollisions(Rect pl) 
	{
		Layer layer = playerState.currentLayer;
		LayerState layerstate= playerState.layerstate();

			for(int i=0;i<layer.stars.length;i++)
			{
				// starspicked keeps each star scoring once; the star arrays run in parallel with
				// the layerstate arrays.
				if(!layerstate.starspicked[i])
					if(playerState.RectInScreen(layer.stars[i]))
						if(layer.stars[i].intersects(pl.left, pl.top, pl.right, pl.bottom))
						{
							playerState.score++;
							renderer.SetStarCount(renderer.currentstars,playerState.score);
							layerstate.starspicked[i]=true;
							state.soundmanager.Play(SoundIndex.pickupsound);
							layerstate.starpickanim[i].PlayOnce(false);
						}
			}
	}
	private void PlayerDied() 
	{
		// Only the playing phase can die, so further hits during the explosion or a warp do
		// nothing.
		if(playerState.lvlintro==1)
		{
			state.soundmanager.Play(SoundIndex.explodesound);
			playerState.lvlintro=player_state_dying;
			renderer.shipexplodeanim.PlayOnce(false);
		}
	}
	
	private void CtrlLogic(float delta) 
	{
		// Scrolling happens regardless of input: with a speed of 200 and a delta of 0.016, offx
		// grows by 3.2 per frame.
		playerState.offx+=state.screenspeed*delta;	
		
		SetDirsFromStick();
		MovePlayer(delta);
	}
	private void MovePlayer(float delta) 
	{
		// px is the ship's screen-space center. A horizontal move applies only if the tested
		// center keeps halfsize clear of both edges. For example, with halfsize 20, px 25, and a
		// step of -3, nx is 19, so the ship stays at 25 although 22 would fit.
		float halfsize=state.playerw2;
		float nx= playerState.px+(playerState.dir[0]*state.speedx*delta);
		// A leftward step is tested at double length, so the ship stops up to one extra step short
		// of the left edge. The move below still uses the single step.
		if(playerState.dir[0]<0)nx=playerState.px+(playerState.dir[0]*state.speedx*delta*2.0f);
		
		if(nx-halfsize>=0){
			if(halfsize+nx<=state.screenrect.width())
			{
				playerState.px+=playerState.dir[0]*state.speedx*delta;
			}
		}
		playerState.py+=playerState.dir[1]*state.speedy*delta;
	}
	private void SetDirsFromStick() 
	{
		// The stick counts only while isLStickDown; otherwise both directions are zeroed and the
		// ship holds still.
		if(OuyaCtrl.isLStickDown(playerState.index)){
			playerState.dir[0]=OuyaCtrl.getLStickXAxis(playerState.index);
			playerState.dir[1]=OuyaCtrl.getLStickYAxis(playerState.index);
			if(state.ghostdebugmode)
			{
				// In ghost debug mode the stick scrolls the level, 100 units per full deflection
				// per frame, instead of moving the ship sideways.
				playerState.offx+=100.0f*playerState.dir[0];
				playerState.dir[0]=0;
			}
		
		}else{
			playerState.dir[0]=0;
			playerState.dir[1]=0;
		}
	}
	
	/**
	 * Millisecond counter that wraps to 0 past 1500. Compound assignment into an int truncates
	 * each add, so 16.7 ms counts as 16.
	 */
	public int ouyaytimer;
	private void AnimFramePlus(float delta) {
		if(playerState.lvlintro==1)
		{
			if(!state.ghostdebugmode)
			{
				renderer.shipanim.NextFrame(delta*1000.0f);
				renderer.shipexanim.NextFrame(delta*1000.0f);
			}
		}
		else
		if(PlayerIsDying()){
			renderer.shipexplodeanim.NextFrame(delta*1000.0f);
		}
		else
		{
			renderer.shipportanim.NextFrame(delta*1000.0f);
		}
		
		ouyaytimer+=delta*1000.0f;
		if(ouyaytimer>1500)
		{
			ouyaytimer=0;
		}
		FramePlusStars(delta);
		if(playerState.lvlintro==1 || playerState.lvlintro==2)
		{
		state.megastar.AnimframePlus(delta);
		renderer.megapickanim.NextFrame(delta*1000.0f);
		}
	}
	
	private static final int player_state_dying=3;
	public boolean PlayerIsDying() {
		return playerState.lvlintro==player_state_dying;
	}
	private void FramePlusStars(float delta) 
	{
	
		// Assumes exactly three layers, matching the 0 to 2 clamp in Switchlayer. Idle star
		// animations advance only on the current layer, while pick animations advance on all
		// layers.
		for(int layer=0;layer<3;layer++)
		{
			for(int star=0;star<state.lvl.layers[layer].stars.length;star++)
			{
				if(layer==playerState.currentlayer)
					playerState.layerstate[layer].staranim[star].NextFrame(delta*1000.0f);
				playerState.layerstate[layer].starpickanim[star].NextFrame(delta*1000.0f);
				
			}
		}
	}
	/**
	 * Centered on px and py in screen space and scaled by the layer factor from
	 * Tools.ScaleForLayer.
	 */
	public Rect CreatePlayerrect()
	{
		float scaleforlayer=Tools.ScaleForLayer(playerState.currentlayer);
		return Tools.CreateCenteredRect((int)playerState.px, (int)playerState.py,
							(int)(state.playerw*scaleforlayer),(int)(state.playerh*scaleforlayer));
	}
	public Rect CreatePlayerrectForShipimage()
	{
		float scaleforlayer=Tools.ScaleForLayer(playerState.currentlayer);
		return Tools.CreateCenteredRect((int)playerState.px, (int)playerState.py,
							(int)(renderer.shipanim.rect.width()*scaleforlayer),(int)(renderer.shipanim.rect.height()*scaleforlayer));
	}
	/**
	 * Shifts the rect by offx into level coordinates for obstacle and star tests.
	 */
	public Rect CreateScreenPlayerRect()
	{
		Rect rect= CreatePlayerrect();
		rect.offset((int)playerState.offx, 0);
		return rect;
	}

	void ResetLogic() 
	{
		renderer.SetCtrlNr();
				
		playerState.ResetPlayerState(state);
		
		
		if(twoplayermode){
			renderer.SetStarCount(renderer.totalstars,state.gen.starcount);
		}
		else
		{
			renderer.SetStarCount(renderer.totalstars,state.minscore);
		}
		
		renderer.SetStarCount(renderer.currentstars,0);
		
		// Places the mega pickup at the right edge, centered vertically. For example, with a right
		// edge of 1920 and a width of 100, it is centered at 1820 and spans 1770 to 1870.
		state.megastar.megadist= Tools.CreateCenteredRect(
				state.screenrect.right-renderer.megapickanim.rect.width(), 
				state.screenrect.centerY(),
				renderer.megapickanim.rect.width(),
				renderer.megapickanim.rect.height());
			
			renderer.shipportanim.PlayOnce(true);//warpin
			state.megastar.ResetDynamic();
			
			// Restores the scroll speed from the chosen setting on every restart.
			state.screenspeed=state.screenspeeds[state.speedsetting];	
	}

	@Override
	public void onKeyUp(int keyCode,int player)
	{
		if(!ready)return;
		
		if(playerState.lvlintro==1)//playing
		{
			if(state.pauzed)return;
		}
	}
	
	@Override
	public void onKeyDown(int keyCode,int player) 
	{
		if(!ready)return;

		// While paused, only B does anything: it quits to screen 0. No key here unpauses.
		if(state.pauzed )
		{
			if(keyCode==KeyEvent.KEYCODE_BUTTON_B)
			{
				EasyTracker.getTracker().sendEvent("gamecycle", "quitgame", "quitgame", 1L);
				ready=false;
				state.SwitchTo(0);
			}
		}
		else
		{
			if(playerState.lvlintro==1)
			{
				// R1 lowers the layer index and L1 raises it.
				if(keyCode==KeyEvent.KEYCODE_BUTTON_R1)
					Switchlayer(-1);
				else if(keyCode==KeyEvent.KEYCODE_BUTTON_L1)
					Switchlayer(1);
				else if(keyCode==KeyEvent.KEYCODE_BUTTON_Y && !twoplayermode)
					TryWarp();
			}
		}
		
	}
	private void TryWarp() 
	{
		// Needs strictly more than minscore, so with a minscore of 10 the player needs 11 stars.
		// Ghost debug mode skips the check.
		if(playerState.score>state.minscore || state.ghostdebugmode)
		{
			NextLevel();
		}
	}
	private void Switchlayer(int dir) {
		int currentlayer=playerState.currentlayer;
		currentlayer+=dir;
		
		if(currentlayer>2)currentlayer=2;
		else if(currentlayer<0)currentlayer=0;
		
		playerState.nextlayer=currentlayer;
	}
	private void NextLevel() 
	{
		// Only the playing phase can start a warp, so repeated calls from the mega pickup or Y do
		// not restart it.
		if(playerState.lvlintro==1){
			playerState.lvlintro=2;
			state.soundmanager.Play(SoundIndex.warpingsound);
			renderer.shipportanim.PlayOnce(false);//warpout
		}
	}
	
	public void Newlevel(boolean preservzone) 
	{
		Log.e("1p","Newlevel");
		Log.d("zone prev", state.currentlvl+" "+ state.currentzone);
		
		if(!preservzone)//niet als starten met game
		{
			// Each zone has two levels: currentlvl goes 0, then 1, then wraps to 0 with
			// currentzone raised.
			state.currentlvl++;
			
			if(state.currentlvl==2){
				state.currentzone++;
				state.currentlvl=0;	
			}
			EasyTracker.getTracker().sendEvent("gamecycle", "nextlevel", +state.currentlvl+" "+ state.currentzone, 1L);
		}
		
		// Adds the percentage of stars collected, so 15 of 20 adds 75. The guard skips the
		// division when staramount is zero.
		if(state.staramount>0)
		{
			float perc=((float)playerState.score/state.staramount)*100.0f;
			playerState.totalscore+=perc;
			Log.d("score",playerState.totalscore+" "+perc+" "+playerState.deaths);
		}
	
		
		Log.d("zone",state.currentlvl+" "+ state.currentzone);
		// Reached by finishing level 0 of the final zone, which ends the game.
		if(state.currentzone==state.finalzone && state.currentlvl==1)
		{
			
			EasyTracker.getTracker().sendEvent("gamecycle", "cleared", "cleared", 1L);
			ready=false;
			state.SwitchTo(2);
			
		}
		else
		{
			// The level is generated before ResetLogic, which reads gen.starcount and minscore for
			// the star display.
			state.Gen(null);
			ResetLogic();
		
		}
    }
	@Override
	public void WasShown(int from) 
	{
		// Only arriving from the main menu starts a fresh game; ready is cleared first so frames
		// and keys are ignored during setup.
		if(from==0)//mainmenu
		{
			ready=false;
			GameWasStarted();
		}
	}
	public void GameWasStarted() 
	{
		state.soundmanager.StopBG();
		state.soundmanager.LoadBgMusic(state.context,SoundIndex.lvlBGmusic[SoundIndex.currentbg]);
		// Newlevel(true) builds the first level without advancing the counters. ready turns true
		// only after that, and StartRunning comes last.
		playerState.ResetGameState();
		HexGLGameRenderer hexGl= (HexGLGameRenderer)state.glView.renderer;
		hexGl.SetMode(false);
		state.glView.renderer.target=renderer;	
		Newlevel(true);
		ready=true;
		hexGl.StartRunning();
	}
}
