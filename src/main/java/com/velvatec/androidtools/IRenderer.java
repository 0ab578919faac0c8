/*
 * Drawing contract: Render paints onto a canvas with a float argument, and isGl tells whether GL
 * is used.
 */
package com.velvatec.androidtools;

import android.graphics.Canvas;

public interface IRenderer {

	void SetResc();

	boolean isGl();

	void Render(Canvas c,float f);

}
