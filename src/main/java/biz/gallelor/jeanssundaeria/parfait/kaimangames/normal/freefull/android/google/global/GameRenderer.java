/*
 * Drives the native engine from the GL render thread. When the surface is created, it looks up the
 * installed package's APK path and starts native code with that path and the files directory.
 * After that it forwards every resize and frame to native code.
 */
package biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;

import biz.gallelor.game.Native;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GameRenderer implements GLSurfaceView.Renderer {
	private Context context;
	
	public GameRenderer(Context context) {
		this.context = context;
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		// Try to locate our assets on disk
		final PackageManager packageMgr = context.getPackageManager();
		ApplicationInfo applicationInfo = null;
		
		try {
			applicationInfo = packageMgr.getApplicationInfo(Main.main.getApplication().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Without package info there is no APK path to pass, so setup stops here with an
			// unchecked exception.
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
		
		// Start the native engine with the APK path and the files directory
		Native.nativeInit(applicationInfo.sourceDir, context.getFilesDir().getAbsolutePath());

		// Because ready is set only after nativeInit, GameView ignores touch events until the
		// engine has been started.
		Main.main.glView.ready = true;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Native.nativeResize(width, height);
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		Native.nativeRender();
	}
}
