/*
 * Reads the left-stick axes of a player's OUYA controller and decides whether the stick is pushed.
 * A magnitude of at least 0.25 counts as not centered: (0.2, 0.2) gives about 0.283 and counts,
 * while (0.15, 0.15) gives about 0.212 and does not. The axis readers assume a controller is
 * present; Connected reports whether one is.
 */
package com.velvatec.androidtools;

import tv.ouya.console.api.OuyaController;

public class OuyaCtrl {

	public static boolean isLStickDown(int player) {

		OuyaController c = OuyaController.getControllerByPlayer(player);
		// axis 0 / 1: left stick X / Y
		float lstickXaxis = c.getAxisValue(0);
		
		float lstickYaxis = c.getAxisValue(1);

		return isStickNotCentered(lstickXaxis, lstickYaxis);

	}

	public static float getLStickXAxis(int player) {
		return OuyaController.getControllerByPlayer(player).getAxisValue(0);
	}

	public static float getLStickYAxis(int player) {
		return OuyaController.getControllerByPlayer(player).getAxisValue(1);
	}

	public static float stickMag(float lstickXaxis, float lstickYaxis) {

		return (float) Math.sqrt(lstickXaxis * lstickXaxis + lstickYaxis * lstickYaxis);

	}

	public static boolean isStickNotCentered(float lstickXaxis,
			float lstickYaxis) {
		return stickMag(lstickXaxis, lstickYaxis) >= 0.25f;
	}

	public static boolean Connected(int i) {
		return OuyaController.getControllerByPlayer(i) != null;
	}

}
