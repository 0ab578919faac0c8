/*
 * Runs GameState on its own render thread through a SurfaceView. Each pass locks the canvas,
 * clears it to black, runs Loop with the elapsed seconds and posts the canvas. The state is
 * initialized synchronously in the constructor without a GL view. UpdateFrameTime measures elapsed
 * time and publishes a frame count to state.fps about once per second.
 */
package com.velvatec.androidtools;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velvatec.hexminer.GameState;

public class ThreadedDrawView extends SurfaceView implements Runnable {
	private long startTime = -1;
	/**
	 * Written by stop from another thread and read by the render loop, hence volatile.
	 */
	volatile boolean running = false;
	GameState state = null;

	float fpscounter = 0;
	int frames = 0;
	private Thread renderThread;
	private SurfaceHolder holder;
	public Context context;
	
	public ThreadedDrawView(Context c) {
		super(c);
		context=c;
		state = new GameState();
		state.Init(this, c,null);
		holder = getHolder();
	}

	public void start() {
		running = true;
		renderThread = new Thread(this);
		renderThread.start();
	}
	public void stop(){
		running = false;
	}
	public void run() {
		
		while (running) {
			// Spins without sleeping until the surface becomes valid.
			if (state == null || holder.getSurface().isValid() == false)
				continue;

			// Set just before the first measurement, so the first frame reports about 0 seconds.
			if (startTime == -1)
				startTime = System.currentTimeMillis();
			Canvas buffer = holder.lockCanvas();
			
			buffer.drawARGB(255, 0, 0, 0);
			state.Loop(buffer, UpdateFrameTime());
			
			holder.unlockCanvasAndPost(buffer);
		}

	}

	private float UpdateFrameTime() {
		long currentTime = System.currentTimeMillis();
		// Converts to seconds: 16 ms gives 0.016.
		float elapsedTime = (currentTime - this.startTime) / 1000f;
		this.startTime = System.currentTimeMillis();

		frames++;
		fpscounter += elapsedTime;
		// Once more than a second has added up, the frame count becomes fps; for example, 60
		// frames over 1.01 s publishes 60.
		if (fpscounter > 1) {
			state.fps = frames;
			frames = 0;
			fpscounter = 0;
		}

		return elapsedTime;

	}

}
