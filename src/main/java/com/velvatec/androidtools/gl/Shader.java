/*
 * Draws one bitmap at a time as a textured unit quad. The constructor builds and links the GPU
 * program once. Bind selects the program and points its two attributes at a vertex buffer and a uv
 * buffer. Draw binds the bitmap's texture, sets the target rect and draws four strip vertices.
 * Draw sets only the rect uniform of the current program, so it relies on an earlier Bind.
 */
package com.velvatec.androidtools.gl;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * The one shader program: draws a textured unit quad stretched over a rect given in 1920x1080
 * game units. Flag 0 is the number of views stacked on the screen (1, or 2 for split screen), so
 * with 2 each view is squeezed into half the screen's height.
 */
public class Shader {
	/**
	 * Game x from 0 to 1920 maps to clip -1 to 1, and y from 0 to 540 times flag 0 maps to clip 1
	 * to -1. With flag 2, a point at y 1080 lands at clip 0, the middle of the screen. The rect's
	 * zw stretch the unit quad, so corner 1,1 lands at x+w, y+h.
	 */
	private static final String vertexSource = "attribute vec2 aPos; attribute vec2 aUv;"
			+ "uniform vec4 uRect; uniform vec4 uFlags; varying vec2 vUv;"
			+ "void main() { vec2 p = uRect.xy + aPos * uRect.zw; vUv = aUv;"
			+ " gl_Position = vec4(p.x / 960.0 - 1.0, 1.0 - p.y / (540.0 * uFlags.x), 0.0, 1.0); }";
	private static final String fragmentSource = "precision mediump float; uniform sampler2D uTex; varying vec2 vUv;"
			+ "void main() { gl_FragColor = texture2D(uTex, vUv); }";

	private int program;
	private int aPos, aUv, uRect, uFlags;
	/**
	 * Flag 0 starts at 1, so the y divisor is not zero before any SetFlag. SetFlag only changes
	 * this array; the GPU sees the change at the next BindFlags or Bind.
	 */
	private float[] flags = { 1, 0, 0, 0 };

	public Shader() {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, Compile(GLES20.GL_VERTEX_SHADER, vertexSource));
		GLES20.glAttachShader(program, Compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
		GLES20.glLinkProgram(program);
		aPos = GLES20.glGetAttribLocation(program, "aPos");
		aUv = GLES20.glGetAttribLocation(program, "aUv");
		uRect = GLES20.glGetUniformLocation(program, "uRect");
		uFlags = GLES20.glGetUniformLocation(program, "uFlags");
	}

	private int Compile(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	public void SetFlag(int i, float value) {
		flags[i] = value;
	}

	public void BindFlags() {
		GLES20.glUniform4fv(uFlags, 1, flags, 0);
	}

	public void Bind(FloatBuffer vertexBuffer, FloatBuffer uvBuffer) {
		GLES20.glUseProgram(program);
		GLES20.glEnableVertexAttribArray(aPos);
		GLES20.glVertexAttribPointer(aPos, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glEnableVertexAttribArray(aUv);
		GLES20.glVertexAttribPointer(aUv, 2, GLES20.GL_FLOAT, false, 0, uvBuffer);
		BindFlags();
	}

	public void unBind() {
		GLES20.glDisableVertexAttribArray(aPos);
		GLES20.glDisableVertexAttribArray(aUv);
		GLES20.glUseProgram(0);
	}

	void Draw(BitmapGL bmp, float x, float y, float w, float h) {
		bmp.Bind();
		GLES20.glUniform4f(uRect, x, y, w, h);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
}
