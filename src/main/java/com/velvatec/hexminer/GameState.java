/*
 * Holds the whole game: both players, the level, screen rects, zone settings, sound, and six
 * logic/renderer pairs chosen by index. Init must run first. It builds the tile sets, reads the
 * screen, sets the zones, loads saved preferences and sound, creates the modules and switches to
 * module 0. SwitchTo swaps between the canvas and GL views and makes one pair current, and key and
 * logic calls are forwarded to that current logic. Lvlinit generates a level from the current
 * zone's parameters and sets staramount and minscore from the star count.
 */
package com.velvatec.hexminer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.velvatec.androidtools.CustomDrawableView;
import com.velvatec.androidtools.IEngineState;
import com.velvatec.androidtools.ILogic;
import com.velvatec.androidtools.IRenderer;
import com.velvatec.androidtools.SoundManager;
import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.gl.GLView;
import com.velvatec.hexminerlib.TopGen;
import com.velvatec.hexminerlib.TopGenParameters;

public class GameState implements ILogic,IEngineState{

	public PlayerState playerState = new PlayerState(0);//the first player
	public PlayerState playerState2 = new PlayerState(1);//the 2nd player
	
	public View canvasView;
    private HexGLGameRenderer hexGlRenderer;
	public GLView glView;
	public IRenderer currentRenderer; //current renderer, could perhaps be gl surface or not
	public boolean pauzed;
	/**
	 * renderers[i] and logicmodules[i] form one screen; indices 0 to 5 match ScreenIndexToName.
	 */
	public IRenderer renderers[];
	public ILogic logicmodules[];
	public int playerw = 122;
	public int playerh = 72;
	/**
	 * Computed once at construction from 122 and 72, giving 61 and 36; they do not follow later
	 * changes to playerw or playerh.
	 */
	public int playerw2 = playerw / 2;
	public int playerh2 = playerh / 2;
	public float speedx = 850;
	public float speedy = 550;
	public float screenspeed = 450;
	public float[] screenspeeds = { 450, 600, 900 };
	public int speedsetting = 1;

	public Lvl lvl = new Lvl();
	public MegaStar megastar = new MegaStar();
	public int maxdist = 0;
	public float fps;
	public boolean ghostdebugmode;
	public Context context;

	public int currentlvl = 0;
	public int currentzone = 0;
	/**
	 * Equals the last index of the five-entry zonedata, so IsInFinalLevel is true in the starless,
	 * pillarless zone.
	 */
	public int finalzone = 4;


	public TopGen gen;
	public TopGenParameters[] zonedata = null;
	public ILogic currentLogic;

	public Rect screenrect;
	public Rect screenrectori;
	public Rect screenrectsave;

	public float screenscale = 1;
	public int staramount;
	public int minscore;
	private int currentModuleIndex;
	public TileSet[] sets;
	public int trackingon = 1;
	public SoundManager soundmanager;
	
	@Override
	public void Link(IRenderer renderer) {
	}

	private void SetTileSets() {
		// Array order fixes the tile-set indices: 0 blue, 1 red, 2 green. Each set gets three rows
		// of three ints.
		int tsets[][][] = {
				{ { 139, 157, 192 }, { 112, 116, 145 }, { 68, 74, 98 } },
				{ { 137, 68, 58 }, { 97, 41, 38 }, { 69, 27, 25 } },
				{ { 148, 192, 119 }, { 107, 133, 94 }, { 56, 75, 46 } } };
		sets = new TileSet[] {
				new TileSet("blue", context, new String[] { "blue/pillar_" },
						new String[] { "blue/pillar_small_" }, tsets[0]),
				new TileSet("red", context, new String[] { "red/pillar_" },
						new String[] { "red/pillar_small_" }, tsets[1]),
				new TileSet("green", context, new String[] { "green/pillar_" },
						new String[] { "green/pillar_small_" }, tsets[2]) };
	}

	@Override
	public void Init(View parent, Context c, GLView glview) {
		canvasView = parent;
		this.context = c;
		glView = glview;
        // The GL view's renderer must be a HexGLGameRenderer; it must be set before
        // LoadScreenRect, whose UpdateScreenRect call uses it.
        hexGlRenderer = ((HexGLGameRenderer)glview.renderer);        
	    SetTileSets();
		screenrect = Tools.readScreen(context);
		// screenrectori keeps the unscaled bounds that UpdateScreenRect scales from.
		screenrectori = Tools.readScreen(context);

		// A 3% inset; e.g. 1920x1080 passes 57, 32, 1805 and 1016 to CreateRect.
		float margin = 0.03f;
		float w = screenrect.width() * margin;
		float h = screenrect.height() * margin;

		// Zones take screenrect as read above, before any scaling.
		SetZones();

		screenrectsave = Tools.CreateRect((int) (screenrect.left + w),
				(int) (screenrect.top + h), screenrect.right - (int) (w * 2f),
				screenrect.bottom - (int) (h * 2f));
		Log.d("screenrectsave", screenrect.left + " " + screenrect.top + " "
				+ screenrect.width() + " " + screenrect.height());
		Log.d("screenrectsave", screenrectsave.left + " " + screenrectsave.top
				+ " " + screenrectsave.width() + " " + screenrectsave.height());
		LoadScreenRect(c);
		InitSound(c);
		InitModules(c);
		// Modules must exist before SwitchTo, which indexes both arrays.
		SwitchTo(0);

	}

	private void InitModules(Context c) {
		// Order here defines the module indices used by SwitchTo and ScreenIndexToName.
		renderers = new IRenderer[] { 
				new StartScreenRenderer(this, c),
				new IngameRendererGL(context, this, glView),
				new TheEndRenderer(this, context),
				new OptionScreenRenderer(this, context),
				new HelpScreenRenderer(this, context),
				new TwoPlayerIngameRenderer(c, this)
				};

		logicmodules = new ILogic[] { 
				new StartScreenLogic(this),
				new IngameLogic(this,playerState),
				new TheEndLogic(this),
				new OptionScreenLogic(this),
				new HelpScreenLogic(this),
				new TwoPlayerIngameLogic(c,this)
				};

		for (int i = 0; i < renderers.length; i++) {
			renderers[i].SetResc();
		}

		for (int i = 0; i < logicmodules.length; i++) {
			// Pairs by index, so both arrays must keep the same length and order.
			logicmodules[i].Link(renderers[i]);
		}
	}

	private void InitSound(Context context) {
		SoundIndex.Config(context);
		soundmanager = new SoundManager(context);
		String[] sounds = new String[] { SoundIndex.pickupsound,
				SoundIndex.explodesound, SoundIndex.warpingsound };
		soundmanager.Load(sounds);
	} 

	private void LoadScreenRect(Context c) {

		try {
			
			Activity act = (Activity)c;
			SharedPreferences settings = act.getPreferences(Context.MODE_PRIVATE);
			screenscale = settings.getFloat("screen", 1.00f);
			speedsetting = settings.getInt("speed", 1);
			trackingon = settings.getInt("trackingon", 1);
			// Analytics opt-out is on when the stored tracking value is 0.
			GoogleAnalytics.getInstance(c).setAppOptOut(trackingon==0);
			Log.i("savepref","optout"+(trackingon==1));
			Log.e("pref", "screenscale" + screenscale);
			Log.e("pref", "speedsetting" + speedsetting);

		} catch (Exception e) {
			Log.e("pref", "corrupt");

			// Falls back to defaults on a read error; trackingon keeps whatever was read before
			// the failure.
			screenscale = 1;
			speedsetting = 1;
		}
		// Overrides any stored scale, so UpdateScreenRect always runs with 1 here.
		screenscale = 1;
		UpdateScreenRect();
	}

	private void SetZones() {
		// One entry per zone, indexed by currentzone; fields not set below keep the
		// TopGenParameters defaults.
		zonedata = new TopGenParameters[5];

		for (int i = 0; i < zonedata.length; i++) {
			zonedata[i] = new TopGenParameters();
			zonedata[i].LevelBounds = screenrect;
		}
		zonedata[0].maxtileset = 0;
		zonedata[0].minlevelheight = 100;
		zonedata[0].maxlevelheight = 150;
		zonedata[1].maxtileset = 0;
		zonedata[2].mintileset = 1;
		zonedata[2].maxtileset = 1;
		zonedata[2].maxfloorwidth = 700;
		zonedata[2].minfloorwidth = 350;
		zonedata[3].mintileset = 2;
		zonedata[3].maxtileset = 2;
		zonedata[3].maxfloorheight = 255;
		zonedata[3].minfloorheight = 80;
		zonedata[4].mintileset = 0;
		zonedata[4].maxtileset = 0;

		// Final zone: no stars and no pillars.
		zonedata[4].maxstars = 0;
		zonedata[4].minstars = 0;
		zonedata[4].minpillarsperlayer = 0;
		zonedata[4].maxpillarsperlayer = 0;

	}

	@Override
	public void Logic(float interpolation) {
		currentLogic.Logic(interpolation);
	}

	// wanna do a new game without quitting
	public void ResetGameprogress() {
		currentlvl = 0;
		currentzone = 0;
		Log.d("ResetGameprogress", "ResetGameprogress");

	}

	@Override
	public void onKeyDown(int keyCode, int player) {
		// Forwarded before the toggle, so the current logic also sees the pause key; it toggles
		// pause for either player.
		currentLogic.onKeyDown(keyCode, player);
		if (keyCode == KeyEvent.KEYCODE_BUTTON_THUMBR) {
			pauzed = !pauzed;
		}
	}

	@Override
	public void onKeyUp(int keyCode, int player) {
		currentLogic.onKeyUp(keyCode, player);
	}

	public void Lvlinit(TopGenParameters p) {
		gen = new TopGen();
		if (p != null) {
			gen.data = p;
		} else {
			// A null argument means the current zone's parameters.
			gen.data = zonedata[currentzone];
		}
		gen.init();
		gen.CreateLayoutSize();
		gen.SetPillarTargets();
		gen.SetStarTargets();
		gen.SetPillars();
		lvl.GenToLvl(this, gen, 40);
		maxdist = gen.lvllength;
		Log.i("dist", maxdist + "");
		int stars = 0;
		// Counts star cells in the three layout layers; minscore is half, rounded down, e.g. 7
		// stars gives 3.
		for (int j = 0; j < 3; j++) {
			for (int i = 0; i < gen.layout[j].length; i++) {
				if (gen.layout[j][i] == gen.startype)
					stars++;
			}
		}
		minscore = (int) (stars * 0.5f);
		staramount = stars;
	}

	public void Gen(TopGenParameters params) {
		Lvlinit(params);

	}

	public void SwitchTo(int moduleIndex) {
		int oldI = this.currentModuleIndex;
		this.currentModuleIndex = moduleIndex;
		CustomDrawableView customView = (CustomDrawableView) this.canvasView;
		View[] switcher;
		// ingame (1) and two player (5) render through the GL view
		if (this.currentModuleIndex==1||this.currentModuleIndex==5) {
			Log.e("views", "set gl view");
			switcher = new View[] { customView, glView };
		} else {
			// Leaving a GL module stops the GL renderer before the canvas view is shown.
			glView.renderer.StopRunning();
			Log.e("views", "set cavnas");
			switcher = new View[] { glView, customView };
		}

		// The context must be MainActivity, which does the actual view swap.
		MainActivity act = (MainActivity) context;
		act.ChangeViews(switcher);
		
		currentLogic = logicmodules[this.currentModuleIndex];
		currentRenderer = renderers[this.currentModuleIndex];
		pauzed = false;
	     EasyTracker.getTracker().sendView("screen "+ScreenIndexToName(this.currentModuleIndex));
	     // Called last, after the current pair is set, with the index of the previous module.
	     currentLogic.WasShown(oldI);
	}

	private String ScreenIndexToName(int moduleIndex) {
		String name = "";
		switch (moduleIndex) {
		case 0:
			name="start";
			break;
		case 1:
			name="ingame";
			break;
		case 2:
			name="endgame";
			break;
		case 3:
			name="options";
			break;
		case 4:
			name="help";
			break;
		case 5:
			name="2player";
			break;
		default:
			name="unknown";
			break;
		}
		return name;
	}
	
	@Override
	public void WasShown(int fromModule) {
	}

	@Override
	public void Loop(Canvas canvas, float interpolation) {
		// Does nothing for GL renderers; canvas renderers get logic and then drawing each call.
		if (!currentRenderer.isGl()) {
		Logic(interpolation);
		currentRenderer.Render(canvas, interpolation);
		}
	}

	@Override
	public void onDestroy() {
		Tools.ClearBitmaps();
		soundmanager.Clear();
	}

	public boolean IsInFinalLevel(){
		return currentzone==finalzone;
	}

	/**
	 * Scales the original bounds about their centre, e.g. 1920x1080 at 0.8 gives 1536x864 centred
	 * at (960, 540). Both rects are then passed to the GL renderer.
	 */
	public void UpdateScreenRect() {
		int cx = screenrectori.centerX();
		int cy = screenrectori.centerY();
		int w = (int) (screenrectori.width() * screenscale);
		int h = (int) (screenrectori.height() * screenscale);
		screenrect = Tools.CreateCenteredRect(cx, cy, w, h);
		
    	hexGlRenderer.SetScreenRect(screenrectori,screenrect);
	} 
}
