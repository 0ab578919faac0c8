/*
 * Stand-in for the OUYA console SDK (tv.ouya.console.api), which no registry serves. Its
 * controllers are a device: this plain stand-in gives each input device id the next free player
 * number the first time it sends an event, and keeps each controller's last joystick axes. It
 * holds only the members that Hex Miner calls.
 */
package tv.ouya.console.api;

import android.content.Context;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class OuyaController {
	private static HashMap<Integer, OuyaController> byDevice = new HashMap<Integer, OuyaController>();
	private static ArrayList<OuyaController> byPlayer = new ArrayList<OuyaController>();

	private int playerNum;
	private MotionEvent lastMotion;

	/**
	 * Starts with no controller known.
	 */
	public static void init(Context context) {
		byDevice.clear();
		byPlayer.clear();
	}

	private static OuyaController ForDevice(int deviceId) {
		OuyaController c = byDevice.get(deviceId);
		if (c == null) {
			c = new OuyaController();
			c.playerNum = byPlayer.size();
			byPlayer.add(c);
			byDevice.put(deviceId, c);
		}
		return c;
	}

	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		ForDevice(event.getDeviceId());
		return true;
	}

	public static boolean onKeyUp(int keyCode, KeyEvent event) {
		ForDevice(event.getDeviceId());
		return true;
	}

	/**
	 * Takes joystick events only.
	 */
	public static boolean onGenericMotionEvent(MotionEvent event) {
		if (!event.isFromSource(InputDevice.SOURCE_JOYSTICK)) {
			return false;
		}
		OuyaController c = ForDevice(event.getDeviceId());
		if (c.lastMotion != null) {
			c.lastMotion.recycle();
		}
		c.lastMotion = MotionEvent.obtain(event);
		return true;
	}

	/**
	 * -1 for a device that has sent no event.
	 */
	public static int getPlayerNumByDeviceId(int deviceId) {
		OuyaController c = byDevice.get(deviceId);
		return c == null ? -1 : c.playerNum;
	}

	/**
	 * Null while no device holds that player number.
	 */
	public static OuyaController getControllerByPlayer(int player) {
		return player < byPlayer.size() ? byPlayer.get(player) : null;
	}

	/**
	 * The axis's value in this controller's last motion event, 0 before any.
	 */
	public float getAxisValue(int axis) {
		return lastMotion == null ? 0 : lastMotion.getAxisValue(axis);
	}
}
