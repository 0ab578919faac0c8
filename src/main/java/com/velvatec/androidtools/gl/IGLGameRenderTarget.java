package com.velvatec.androidtools.gl;

/**
 * A game screen that GLGameRenderer runs on the GL thread: LogicGL advances it, RenderGL draws
 * it. Both get the seconds since the previous frame.
 */
public interface IGLGameRenderTarget {

	void RenderGL(GLGameRenderer g, float frametime);

	void LogicGL(float frametime);

}
