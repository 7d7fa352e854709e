/*
 * Animation that rotates a view about its vertical axis, turning from one angle to another with a
 * linear blend over the animation's progress. The rotation is pivoted on the given centre point.
 * initialize creates the Camera that applyTransformation uses on every frame.
 */
package com.ad.banner;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class Rotate3dAnimation extends Animation {
	
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private Camera camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees,
            float centerX, float centerY) {
    	this.fromDegrees = fromDegrees;
    	this.toDegrees = toDegrees;
    	this.centerX = centerX;
    	this.centerY = centerY;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		final float fromDegrees = this.fromDegrees;
	    // Example: from 0 to 90 degrees at interpolated time 0.5 gives 45 degrees.
	    float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
	    final float centerX = this.centerX;
	    final float centerY = this.centerY;
	    final Camera camera = this.camera;

	    final Matrix matrix = t.getMatrix();

	    camera.save();
	    camera.rotateY(degrees);
	    camera.getMatrix(matrix);
	    camera.restore();

	    // Moving the centre to the origin before the rotation and back afterwards makes the view
	    // turn about centerX, centerY instead of its top-left corner.
	    matrix.preTranslate(-centerX, -centerY);
	    matrix.postTranslate(centerX, centerY);
	}

	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight) {
	    super.initialize(width, height, parentWidth, parentHeight);
	    // A fresh Camera is created on each initialize, before any frame is applied.
	    camera = new Camera();
	}
}
