/*
 * On the main looper, stores the message's callback id on MultiAD, creates the temp directory and
 * starts the camera with a fixed output file. Each picture therefore overwrites the one before.
 */
package com.mt.airad;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;

// Takes a picture for a page (js.camera): the result comes back to MultiAD.onActivityResult(3001).
final class CameraHandler extends Handler {
	private final MultiAD owner;

	CameraHandler(MultiAD owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only one callback id is kept, so a second request before the result arrives replaces the
		// first.
		owner.callbackId = (String) msg.obj;
		File dir = new File(Environment.getExternalStorageDirectory() + "/Android/data/.airAD/tempFile/");
		dir.mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "camera_pic.jpg")));
		owner.startActivityForResult(intent, 3001);
	}
}
