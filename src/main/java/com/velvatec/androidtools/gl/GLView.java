package com.velvatec.androidtools.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The OpenGL ES 2.0 surface that the GL game screens draw on, through its renderer.
 */
public class GLView extends GLSurfaceView {
	public GLGameRenderer renderer;

	public GLView(Context c, GLGameRenderer renderer) {
		super(c);
		this.renderer = renderer;
		setEGLContextClientVersion(2);
		setRenderer(renderer);
	}
}
