/*
 * Plays a sprite animation from numbered PNG frames. Init loads the frames into a BitmapGL array.
 * The caller then feeds elapsed time to NextFrame, which steps one frame each time the accumulated
 * time passes the per-frame target, and draws GetFrame. PlayLoop, PlayMore and PlayOnce reset the
 * state, set the repeat mode and direction, and start playback. The shared state is the frame
 * index plus the repeat and repeatCycle counters, which decide whether a pass wraps around or
 * stops.
 */
package com.velvatec.androidtools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.velvatec.androidtools.gl.BitmapGL;

public class Animation {

	public int frame = 0;
	public boolean stopped = true;
	int repeat = 0;
	int repeatCycle = 0;
	public int frames = 0;
	String imagefile = null;
	BitmapGL[] images = null;
	String name = null;
	public Rect rect;

	int framespersecond = 24;
	float frametime = 0;
	/**
	 * Milliseconds per frame, so 24 fps gives 1000 / 24 ≈ 41.67 ms; NextFrame must receive
	 * milliseconds for playback to run at the set rate.
	 */
	float frametimetarget = 1000.0F / framespersecond;
	// digits of the frame number in the image file names
	float framenumberfilelength = 4;
	// play inverse :
	boolean inverse = false;

	public void SetFrameSpeed(int fps) {
		framespersecond = fps;
		frametimetarget = 1000.0F / framespersecond;

	}

	public Animation() {
	}

	/**
	 * The copy shares the loaded images array. Frame position, speed, direction and rect are not
	 * copied, so the copy starts stopped at frame 0 and 24 fps.
	 */
	public Animation CloneShareResc() {
		Animation p = new Animation();
		p.name = imagefile;
		p.imagefile = imagefile;
		p.frames = frames;  
		p.images = images;
		return p;

	}

	public void Init(String npimagefile, int nframes, Context c) {
		name = npimagefile;
		this.imagefile = npimagefile;
		frames = nframes;
		images = new BitmapGL[nframes];
		// Frame numbers are 1-based and zero-padded to four digits, so prefix "walk" and x = 7
		// load "walk0007.png" into images[6]. Each pass overwrites rect, so it ends up sized to
		// the last frame.
		for (int x = 1; x <= frames; x++) {
			String nr = x + "";
			while (nr.length() < framenumberfilelength) {
				nr = "0" + nr;
			}
			String imgfile = imagefile + nr + ".png";
			Bitmap temp = Tools.LoadBmp(imgfile, c);
			images[x - 1] = new BitmapGL(temp, imgfile);
			rect = Tools.CreateRect(0, 0, temp.getWidth(), temp.getHeight());
		}
	}

	public void Stop() {
		stopped = true;

	}

	public void Play() {
		stopped = false;
		if (inverse) {
			frame = frames - 1;
		}

	}

	public BitmapGL GetFrame() {
		return images[frame];
	}

	public void NextFrame(float timesincelastframe) {
		if (!stopped) {
			frametime += timesincelastframe;
			// Resetting to 0 instead of subtracting the target drops any leftover time, so a call
			// advances at most one frame however much time has passed.
			if (frametime > frametimetarget) {
				frametime = 0;
				if (inverse) {
					FrameBackward();
				} else {
					FrameForward();
				}
			}
		}
	}

	private void FrameBackward() {
		frame--;
		if (frame < 0) {
			// repeat 0 means loop forever. Otherwise repeatCycle counts the passes left; when it
			// hits 0 a backward pass rests on frame 0 and stops. A count of 0 or less never
			// reaches 0 on decrement, so playback never stops.
			if (repeat == 0) {
				frame = images.length - 1;
			} else {
				repeatCycle--;
				if (repeatCycle == 0) {
					frame = 0;
					Stop();
				} else {
					frame = images.length - 1;
				}
			}
		}
	}

	private void FrameForward() {
		frame++;
		// Forward counterpart: with PlayOnce, repeatCycle is 1, so running past the last frame
		// brings it to 0 and playback stops on images.length - 1.
		if (frame >= images.length) {
			if (repeat == 0) {
				frame = 0;
			} else {
				repeatCycle--;
				if (repeatCycle == 0) {
					frame = images.length - 1;
					Stop();
				} else {
					frame = 0;
				}
			}
		}

	}

	/**
	 * ResetAnimation clears inverse, so the direction is set after it, and Play then moves the
	 * frame to the last index when playing inverse.
	 */
	public Animation PlayLoop(boolean boolInversed) {
		ResetAnimation();
		repeat = 0;
		repeatCycle = 0;
		inverse = boolInversed;
		Play();
		return this;
	}

	public Animation PlayMore(int count, boolean boolInversed) {
		ResetAnimation();
		repeat = 1;
		repeatCycle = count;
		inverse = boolInversed;
		Play();
		return this;
	}

	public Animation PlayOnce(boolean boolInversed) {
		ResetAnimation();
		repeat = 1;
		repeatCycle = 1;
		inverse = boolInversed;
		Play();
		return this;
	}

	public Animation ResetAnimation() {
		frame = 0;
		repeat = 0;
		repeatCycle = 0;
		inverse = false;
		return this;
	}

}
