/*
 * Engine stand-in (stubs/): plays the native engine libgame, which is not in this repository, as a
 * Robolectric shadow of Native. Every call it gets is printed and kept in calls, a line each with
 * its arguments (byte arrays as text). nativeID answers from stubs/data/engine_ids.txt, and the
 * two calls that return answer plain values.
 */
package biz.gallelor.game;

import biz.gallelor.util.Purchase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Implements(Native.class)
public class ShadowNative {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/** AppID, linkPID, product id and consumable pairs, then the eight ad keys, a line each. */
	public static String ids;

	static {
		reset();
	}

	/** Forgets the calls and reads the ID file again. */
	public static void reset() {
		calls.clear();
		try (InputStream in = ShadowNative.class.getResourceAsStream("/engine_ids.txt")) {
			ids = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static void record(String name, Object... args) {
		StringBuilder line = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			line.append(i == 0 ? "" : ", ").append(arg instanceof byte[] ? new String((byte[]) arg)
					: arg instanceof Object[] ? Arrays.toString((Object[]) arg) : String.valueOf(arg));
		}
		String call = line.append(')').toString();
		calls.add(call);
		System.out.println("engine: " + call);
	}

	@Implementation
	protected static void nativeInit(String apkPath, String filesDir) {
		record("nativeInit", apkPath, filesDir);
	}

	@Implementation
	protected static void nativeResize(int width, int height) {
		record("nativeResize", width, height);
	}

	@Implementation
	protected static void nativeRender() {
		record("nativeRender");
	}

	@Implementation
	protected static void nativeKey(int action, float x, float y) {
		record("nativeKey", action, x, y);
	}

	@Implementation
	protected static void nativeMultiKey(int action, int count, int[] ids, float[] x, float[] y) {
		StringBuilder pointers = new StringBuilder("[");
		for (int i = 0; i < count; i++) {
			pointers.append(i == 0 ? "" : ", ").append(ids[i]).append(':').append(x[i]).append('/').append(y[i]);
		}
		record("nativeMultiKey", action, count, pointers.append(']'));
	}

	@Implementation
	protected static void nativeFree() {
		record("nativeFree");
	}

	@Implementation
	protected static void nativeBackKey() {
		record("nativeBackKey");
	}

	@Implementation
	protected static void nativePause() {
		record("nativePause");
	}

	@Implementation
	protected static void nativeResume() {
		record("nativeResume");
	}

	@Implementation
	protected static void nativeWindowFocusChanged(int focus) {
		record("nativeWindowFocusChanged", focus);
	}

	@Implementation
	protected static byte[] nativeID() {
		record("nativeID");
		return ids.getBytes(StandardCharsets.UTF_8);
	}

	@Implementation
	protected static void nativeSearchCB(byte[] prices, Purchase[] owned) {
		record("nativeSearchCB", prices, owned);
	}

	/** True, so the product is consumed, for a successful purchase of a consumable product. */
	@Implementation
	protected static boolean nativePurchaseCB(int result, String productId, String appId, Purchase purchase) {
		record("nativePurchaseCB", result, productId, appId, purchase);
		List<String> lines = Arrays.asList(ids.split("\n"));
		int at = lines.indexOf(productId);
		return result == 1 && at > 1 && !"0".equals(lines.get(at + 1));
	}

	@Implementation
	protected static String nativePurchaseCheck(String productId, String appId) {
		record("nativePurchaseCheck", productId, appId);
		return "payload:" + productId;
	}

	@Implementation
	protected static void nativeTextFieldCB(byte[] text) {
		record("nativeTextFieldCB", text);
	}

	@Implementation
	protected static void nativeNetCB(byte[] result) {
		record("nativeNetCB", result);
	}

	@Implementation
	protected static void nativeXMLParserCB(int event, byte[] tagName, byte[] text) {
		record("nativeXMLParserCB", event, tagName, text);
	}

	@Implementation
	protected static void nativeSigninCB(int result) {
		record("nativeSigninCB", result);
	}

	@Implementation
	protected static void nativeCallDataCB(byte[] data) {
		record("nativeCallDataCB", data);
	}

	@Implementation
	protected static void nativeFBLoginCB(int result) {
		record("nativeFBLoginCB", result);
	}

	@Implementation
	protected static void nativeFBFindMeCB(byte[] id, byte[] firstName, byte[] email) {
		record("nativeFBFindMeCB", id, firstName, email);
	}

	@Implementation
	protected static void nativeFBFindFriendsCB(int stage, byte[] id, byte[] name) {
		record("nativeFBFindFriendsCB", stage, id, name);
	}

	@Implementation
	protected static void nativeFBInviteFriendsCB(int stage, byte[] id) {
		record("nativeFBInviteFriendsCB", stage, id);
	}

	@Implementation
	protected static void nativeFBPublishCB(int result) {
		record("nativeFBPublishCB", result);
	}

	@Implementation
	protected static void nativeVideoCB(int result) {
		record("nativeVideoCB", result);
	}
}
