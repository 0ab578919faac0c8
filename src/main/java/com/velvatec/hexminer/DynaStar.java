/*
 * Holds one collectible star: a rect centred on its spawn point, its position, and two animations
 * cloned from shared templates with CloneShareResc. The static factories build those templates
 * from frame sequences. NextFrame advances the glow loop until starspicked is set, then only the
 * pickup animation.
 */
package com.velvatec.hexminer;

import android.content.Context;
import android.graphics.Rect;

import com.velvatec.androidtools.Animation;
import com.velvatec.androidtools.Tools;

public class DynaStar {

	public Rect place;
	public float[] vector = new float[] { 0, 0 };
	public float[] pos = new float[] { 0, 0 };
	public float speedfactor;
	public Animation staranim;
	public Animation starpickanim; 
	public boolean starspicked;
	public DynaStar(Animation staranimorig,Animation starpickupanim,int x, int y,int layerindex) {
		float scale = Tools.ScaleForLayer(layerindex);
		// Side is 100 times the layer scale, truncated; e.g. a scale of 0.5 gives a 50x50 rect
		// centred on (x, y).
		place = Tools.CreateCenteredRect(x, y,
				(int) (100 * scale), (int) (100 * scale));
		pos[0] = x;
		pos[1] = y;
		staranim = staranimorig.CloneShareResc();
		staranim.PlayLoop(false);
		starpickanim = starpickupanim.CloneShareResc();
	}

	public static Animation CreateStarAnim(Context context) {
		Animation staranim = new Animation();
		staranim.SetFrameSpeed(15);
		staranim.Init("pickup/glow-0-", 15, context);
		staranim.PlayLoop(false);
		return staranim;
	}

	public static Animation CreateStarPickup(Context context) {
		Animation starpickanim = new Animation();
		starpickanim.SetFrameSpeed(24);
		starpickanim.Init("pickup/pickup-0-", 10, context);
		return starpickanim;
	}
	
	public void NextFrame(float interpol){
		// Once picked, the glow stops advancing and only the pickup animation plays.
		if (starspicked) {
			starpickanim.NextFrame(interpol);
		} else {
			staranim.NextFrame(interpol);
		}
	}
}
