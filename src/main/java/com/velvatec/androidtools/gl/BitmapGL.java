package com.velvatec.androidtools.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.velvatec.androidtools.Tools;

import java.util.HashMap;

/**
 * A bitmap with its GL texture. Bitmaps load on the loader thread, which has no GL context, so
 * the texture is made on the GL thread the first time the bitmap is drawn. Bitmaps with the same
 * name share one texture.
 */
public class BitmapGL {
	private static HashMap<String, Integer> textures = new HashMap<String, Integer>();

	public Bitmap wrapped;
	String name;

	public BitmapGL(Bitmap b, String name) {
		wrapped = b;
		this.name = name;
	}

	public BitmapGL(String assetPath, Context c) {
		this(Tools.LoadBmp(assetPath, c), assetPath);
	}

	public int getWidth() {
		return wrapped.getWidth();
	}

	public int getHeight() {
		return wrapped.getHeight();
	}

	/**
	 * Binds the texture, making it first if this GL context has none for the name.
	 */
	void Bind() {
		Integer texture = textures.get(name);
		if (texture == null) {
			int[] t = new int[1];
			GLES20.glGenTextures(1, t, 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t[0]);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, wrapped, 0);
			textures.put(name, t[0]);
		} else {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		}
	}

	/**
	 * A new GL context holds none of the old textures.
	 */
	static void ClearTextures() {
		textures.clear();
	}
}
