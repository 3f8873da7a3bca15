/*
 * Declares the Java side of the engine's JNI interface; every method is static and native, so the
 * class keeps no state of its own. Calls named after input and lifecycle go from the app into the
 * engine, and those ending in CB carry the answers of asynchronous service requests back to it.
 */
package biz.gallelor.game;

import biz.gallelor.util.Purchase;

/**
 * JNI bridge to the native engine (libgame). Java hands it the surface, input and lifecycle, and
 * gets the results of the Android services it asked for back through the callbacks.
 */
public class Native {
	static {
		// Runs once when the class is first initialized, so the library is linked before any
		// native method here can be called; if it can't be found, class initialization fails with
		// an error.
		System.loadLibrary("game");
	}

	public static native void nativeInit(String apkPath, String filesDir);
	public static native void nativeResize(int width, int height);
	public static native void nativeRender();
	public static native void nativeKey(int action, float x, float y);
	public static native void nativeMultiKey(int action, int count, int[] ids, float[] x, float[] y);
	public static native void nativeFree();
	public static native void nativeBackKey();
	public static native void nativePause();
	public static native void nativeResume();
	public static native void nativeWindowFocusChanged(int focus);
	public static native byte[] nativeID();
	public static native void nativeSearchCB(byte[] prices, Purchase[] owned);
	public static native boolean nativePurchaseCB(int result, String productId, String appId, Purchase purchase);
	public static native String nativePurchaseCheck(String productId, String appId);
	public static native void nativeTextFieldCB(byte[] text);
	public static native void nativeNetCB(byte[] result);
	public static native void nativeXMLParserCB(int event, byte[] tagName, byte[] text);
	public static native void nativeSigninCB(int result);
	public static native void nativeCallDataCB(byte[] data);
	public static native void nativeFBLoginCB(int result);
	public static native void nativeFBFindMeCB(byte[] id, byte[] firstName, byte[] email);
	/**
	 * Stage 0 carries the friend count, stage 1 one friend each, and stage 2 ends the list, as the
	 * Facebook tests expect.
	 */
	public static native void nativeFBFindFriendsCB(int stage, byte[] id, byte[] name);
	public static native void nativeFBInviteFriendsCB(int stage, byte[] id);
	public static native void nativeFBPublishCB(int result);
	public static native void nativeVideoCB(int result);
}
