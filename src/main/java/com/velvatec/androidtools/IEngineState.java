/*
 * Contract the drawing views drive: Init runs once to load, Loop receives the canvas and elapsed
 * time each frame, key events are forwarded with a player number, and onDestroy runs on teardown.
 */
package com.velvatec.androidtools;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.velvatec.androidtools.gl.GLView;

public interface IEngineState {

	

	void Loop(Canvas c, float f);

	void onDestroy();

	void Init(View parent, Context c, GLView glview);

	void onKeyDown(int keyCode, int player);

	void onKeyUp(int keyCode,  int player);

}
