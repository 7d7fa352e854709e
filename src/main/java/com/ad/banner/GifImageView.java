/*
 * setGifStream reads the whole stream into memory and decodes it as a Movie, falling back to a
 * still bitmap. onDraw picks the frame from the time since start modulo the duration and
 * invalidates itself while playing, which makes a redraw loop; resume moves start back so playback
 * goes on from the held frame, and destroy drops the movie so the ImageView drawing takes over.
 */
package com.ad.banner;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF while resumed; paused, it holds the current frame.
 */
final class GifImageView extends ImageView {
	private Movie movie;
	private AdFillMode fillMode;
	private boolean playing = false;
	private long start;
	/**
	 * Frame position in ms, kept across a pause so resume can go on from it.
	 */
	private int time;

	GifImageView(Context context) {
		super(context);
	}

	void setFillMode(AdFillMode mode) {
		this.fillMode = mode;
	}

	void setGifStream(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			// A null movie means the data could not be decoded as an animation.
			movie = Movie.decodeByteArray(data, 0, data.length);
			// Shown as a still image when it cannot be played.
			if (movie == null) {
				setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
			}
		} catch (IOException e) {
			AdLog.logException("GifImageView", "read gif failed", e);
		}
	}

	void resume() {
		if (!playing) {
			playing = true;
			// Backdates start by the held time: paused at 300 ms and resumed at uptime 10000,
			// start becomes 9700, so the next frame is at 300.
			start = SystemClock.uptimeMillis() - time;
			// Starts the onDraw loop, which keeps itself going while playing is true.
			invalidate();
		}
	}

	void pause() {
		// onDraw stops invalidating, so drawing stops after the current frame and time stays where
		// it was.
		playing = false;
	}

	void destroy() {
		playing = false;
		movie = null;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
			return;
		}
		// A zero duration, which a single-frame GIF can report, becomes 1000 ms so the modulo
		// never divides by zero.
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		if (playing) {
			// Wraps to loop: 2500 ms since start on a 1000 ms animation draws the frame at 500.
			time = (int) ((SystemClock.uptimeMillis() - start) % duration);
		}
		movie.setTime(time);
		float scale = 1f;
		if (fillMode == AdFillMode.COVER && movie.width() > 0 && movie.height() > 0) {
			// The larger ratio covers both sides and crops the other: a 100x50 GIF in a 300x300
			// view takes max(3, 6) = 6 and draws 600x300 from the top left.
			scale = Math.max((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		}
		// save and restore keep the scale from carrying over to later drawing on the canvas.
		canvas.save();
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (playing) {
			invalidate();
		}
	}
}
