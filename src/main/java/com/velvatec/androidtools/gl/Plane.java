package com.velvatec.androidtools.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The unit quad that every bitmap is drawn with, as a triangle strip. Corners run top-left,
 * bottom-left, top-right, bottom-right, in the vertices and in the uvs alike; uv 0,0 is the
 * bitmap's top-left.
 */
public class Plane {
	public FloatBuffer vertexBuffer = CreateUVBuffer(getBasicUV());
	public FloatBuffer uvBuffer = CreateUVBuffer(getBasicUV());

	public static float[] getBasicUV() {
		return new float[] { 0, 0, 0, 1, 1, 0, 1, 1 };
	}

	public static FloatBuffer CreateUVBuffer(float[] uv) {
		FloatBuffer b = ByteBuffer.allocateDirect(uv.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		b.put(uv).position(0);
		return b;
	}
}
