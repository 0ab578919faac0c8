/*
 * Cuts ten digit glyphs from one sprite sheet laid out in a row of 26×42 cells starting at (20,
 * 51). Each cell gets a pixel Rect for Canvas drawing and a UV FloatBuffer for GL. Lookups map
 * digit 0 to the tenth cell, so the sheet holds 1–9 followed by 0.
 */
package com.velvatec.hexminer;

import android.content.Context;
import android.graphics.Rect;

import com.velvatec.androidtools.PlacableImage;
import com.velvatec.androidtools.Tools;
import com.velvatec.androidtools.gl.Plane;

import java.nio.FloatBuffer;

public class Numberimage {
	Rect[] origins = new Rect[10];
	FloatBuffer[] glOri = new FloatBuffer[10];
	PlacableImage numbers;
	private Rect rect;
	int size = 26;
	int height = 42;
	private int yoffset = 39 + 12;
	private int xoffset = 20;

	public Numberimage(Context context) {
		numbers = new PlacableImage("buttons/numbers0001.png", 0, 0, context);
		for (int i = 0; i < origins.length; i++) {
			origins[i] = Tools.CreateRect(xoffset + size * i, yoffset, size, height);
			// BuildUV reads origins[i], so origins[i] must be filled before this call.
			float[] uv = BuildUV(i);

			glOri[i] = Plane.CreateUVBuffer(uv);

		}
		rect = Tools.CreateRect(0, 0, size, height);
	}

	private float[] BuildUV(int i) {
		float[] uv = Plane.getBasicUV();
		float unitw = 1.0f / numbers.getWidth();
		float unith = 1.0f / numbers.getHeight();

		// Any basic UV coordinate equal to 0 becomes the cell's left or top edge, and any other
		// value becomes its right or bottom edge, each divided by the sheet size. For cell 2, u
		// runs from 72/width to 98/width.
		for (int j = 0; j < uv.length; j += 2) {
			if (uv[j] == 0) {
				uv[j] = origins[i].left * unitw;
			} else {
				uv[j] = origins[i].right * unitw;
			}
			if (uv[j + 1] == 0) {
				uv[j + 1] = origins[i].top * unith;
			} else {
				uv[j + 1] = origins[i].bottom * unith;
			}

		}
		return uv;

	}

	public Rect GetNumber(int index) {
		// Digits 1–9 map to cells 0–8 and 0 maps to cell 9. An index of 10 also gives cell 9, and
		// values below 0 or above 10 fall outside the array.
		if (index == 0)
			index = 10;
		return origins[index - 1];

	}

	public FloatBuffer GetNumberUV(int index) {
		if (index == 0)
			index = 10;
		// Uses the same digit-to-cell mapping as GetNumber.
		return glOri[index - 1];

	}

	public Rect GetRect() {
		// One glyph's size at the origin, ready to be repositioned by the caller.
		return rect;
	}
}
