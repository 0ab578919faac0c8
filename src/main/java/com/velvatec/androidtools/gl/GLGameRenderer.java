package com.velvatec.androidtools.gl;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.velvatec.hexminer.MainActivity;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL thread's renderer. Draws bitmaps in 1920x1080 game space, moved by the translation and
 * the view offset, and runs the target each frame while running.
 */
public class GLGameRenderer implements GLSurfaceView.Renderer {
	public IGLGameRenderTarget target;
	public Shader shader;
	public Plane plane;
	/**
	 * The vertical view offset; SetOffset sets it.
	 */
	public float canvasOffY;
	private float canvasOffX;
	private float translateX, translateY;
	private volatile boolean running;
	private FrameTimer timer = new FrameTimer();
	private Context context;

	public GLGameRenderer(Context context) {
		this.context = context;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		BitmapGL.ClearTextures();
		shader = new Shader();
		plane = new Plane();
		GLES20.glEnable(GLES20.GL_BLEND);
		// Android bitmaps hold premultiplied alpha.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		((MainActivity) context).GlSetupDone();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The shader maps game space onto the whole viewport.
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		float frametime = timer.UpdateFrameTime();
		if (running) {
			Render(frametime);
		}
	}

	public void Render(float seconds) {
		target.LogicGL(seconds);
		target.RenderGL(this, seconds);
	}

	/**
	 * The first frame after this gets 0 seconds, not the time since the last frame that ran.
	 */
	public void StartRunning() {
		timer = new FrameTimer();
		running = true;
	}

	public void StopRunning() {
		running = false;
	}

	public void translate(float x, float y) {
		translateX = x;
		translateY = y;
	}

	public void SetOffset(float x, float y) {
		canvasOffX = x;
		canvasOffY = y;
	}

	/**
	 * src is not read: the whole texture is drawn, or the sub-region of a uv that a draw bound
	 * before.
	 */
	public void drawBitmap(BitmapGL bmp, Rect src, Rect dst, Paint p) {
		drawBitmap(bmp, dst.left, dst.top, dst.width(), dst.height());
	}

	/**
	 * A non-null uv stays bound for later draws until ResetUv.
	 */
	public void drawBitmap(BitmapGL bmp, Rect src, Rect dst, Paint p, FloatBuffer uv) {
		if (uv != null) {
			shader.Bind(plane.vertexBuffer, uv);
		}
		drawBitmap(bmp, src, dst, p);
	}

	public void drawBitmap(BitmapGL bmp, float x, float y, float w, float h) {
		shader.Draw(bmp, x + translateX + canvasOffX, y + translateY + canvasOffY, w, h);
	}

	public void ResetUv() {
		shader.Bind(plane.vertexBuffer, plane.uvBuffer);
	}
}
