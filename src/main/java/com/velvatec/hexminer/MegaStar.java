/*
 * Manages a burst of 40 DynaStar particles that fly out from the center of megadist when the star
 * is picked. WasPicked turns off render and spawns the burst, AnimframePlus moves the particles
 * each frame, and ResetDynamic clears them and turns render back on. megadist must be set before
 * WasPicked is called.
 */
package com.velvatec.hexminer;

import android.content.Context;
import android.graphics.Rect;

import com.velvatec.androidtools.Tools;
import com.velvatec.hexminerlib.Random;

import java.util.Vector;

public class MegaStar {

	public Rect megadist;
	public Vector<DynaStar> dynamicstars = new Vector<DynaStar>();
	boolean render = true;
	private DynaStar temp;

	public void AnimframePlus(float seconds) {
		if (dynamicstars.size() != 0) {

			for (int j = 0; j < dynamicstars.size(); j++) {
				temp = dynamicstars.elementAt(j);

				// Displacement is direction × 550 px/s × speedfactor × seconds; for example, 1 ×
				// 550 × 1 × 0.016 gives 8.8 px. pos stays a float so fractional steps accumulate,
				// while place is rebuilt from truncated ints at the same size.
				float x = temp.vector[0] * 550 * seconds * temp.speedfactor;
				float y = temp.vector[1] * 550 * seconds * temp.speedfactor;
				temp.pos[0] += x;
				temp.pos[1] += y;
				temp.place = Tools.CreateCenteredRect((int) temp.pos[0], (int) temp.pos[1], temp.place.width(),
						temp.place.height());
				// The animation is advanced in milliseconds.
				temp.NextFrame(1000 * seconds);
			}
		}

	}

	public void ResetDynamic() {
		render = true;
		dynamicstars.clear();

	}

	public void WasPicked(Context context) {

		render = false;
		CreateExplosion(context);
	}

	public void CreateExplosion(Context context) {
		Random rand = new Random();
		for (int i = 0; i < 40; i++) {
			int placex = megadist.centerX();
			int placey = megadist.centerY();
			DynaStar temp = new DynaStar(DynaStar.CreateStarAnim(context), DynaStar.CreateStarPickup(context), placex,
					placey, 1);
			// Rand results of 4 and 10 give speed factors of about 0.67 and 1.67.
			temp.speedfactor = rand.Rand(4, 10) / 6.0f;

			temp.starspicked = true;
			temp.starpickanim.PlayOnce(false);
			SetRandomVector(rand, temp);

			dynamicstars.add(temp);
		}
	}

	private void SetRandomVector(Random rand, DynaStar temp) {
		// Each component is (r − 60) / 30; r from 40 to 100 maps to about −0.67 to 1.33. A zero
		// vector is rerolled so that no particle stays in place.
		temp.vector[0] = (rand.Rand(40f, 100f) - 60) / 30.0f;
		temp.vector[1] = (rand.Rand(40f, 100f) - 60) / 30.0f;
		if (temp.vector[1] == 0 && temp.vector[0] == 0) {
			SetRandomVector(rand, temp);
		}
	}
}
