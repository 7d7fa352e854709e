/*
 * Writes the raw bytes unchanged to name plus .swf in AreaActivity.examDirectory, creating the
 * folder first. An IOException is only printed.
 */
package com.valnetix.exam.kemu3.util;

import com.valnetix.exam.kemu3.AreaActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a question's flash animation to a .swf file in AreaActivity.examDirectory.
 */
public class FlashPlayer {

	public static void save(byte[] data, String name) {
		File dir = new File(AreaActivity.examDirectory);
		dir.mkdirs();
		try {
			// FileOutputStream without append mode overwrites any existing file with the same
			// name.
			FileOutputStream out = new FileOutputStream(new File(dir, name + ".swf"));
			out.write(data);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
