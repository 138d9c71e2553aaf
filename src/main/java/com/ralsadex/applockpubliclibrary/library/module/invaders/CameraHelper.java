/*
 * Opens a camera chosen by its facing direction, attaches it to the given SurfaceHolder and starts
 * a preview rotated for portrait. The camera passed to the constructor is replaced by openCamera,
 * and getCamera returns whichever instance is current. createFileName builds a timestamped JPEG
 * name.
 */
package com.ralsadex.applockpubliclibrary.library.module.invaders;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class CameraHelper {

	private Camera camera;
	private SurfaceHolder holder;

	public CameraHelper(Camera camera, SurfaceHolder holder) {
		this.camera = camera;
		this.holder = holder;
	}

	public Camera getCamera() {
		return camera;
	}
	
	public boolean openCamera(int camId) {
		try {
			// If no camera faces the requested way, Camera.open receives an invalid id and throws
			// RuntimeException, which is reported here as false.
			camera = Camera.open(findCameraId(camId));
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			return false;
		}
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
				// On failure the camera is stopped, released and cleared, so no opened handle is
				// left behind.
				camera.stopPreview();
				camera.release();
				camera = null;
				return false;
			}
			camera.setDisplayOrientation(90);
			camera.startPreview();
			return true;
		}
		return false;
	}

	// returns the camera count when no camera faces the requested way
	private int findCameraId(int camId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		int cameraId = 0;
		int count = Camera.getNumberOfCameras();
		for (; cameraId < count; cameraId++) {
			Camera.getCameraInfo(cameraId, info);
			if (info.facing == camId) {
				break;
			}
		}
		return cameraId;
	}
	
	public static String createFileName() {
		// Names have one-second resolution, so two captures within the same second get identical
		// names.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("'LOCK'_yyyyMMdd_HHmmss");
		return format.format(date) + ".jpg";
	}
}
