/*
 * Static entry points here turn requests into Message codes. sendMessage posts them to AppHandler,
 * and handleMessage holds the UI work for each code: the soft-keyboard text field, the store
 * search and purchase calls on Main, the activity indicator, video ads and killing the activity.
 * The constructor must run first, because it stores this instance in the static app field that the
 * static methods read, and it builds the hidden ImeEditText on the main layout. Other static
 * helpers read device facts and AES-encrypt the line-1 phone number.
 */
package biz.gallelor.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global.Main;
import biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global.R;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class App {
	/**
	 * These are the what codes shared by the senders and the handleMessage switch. A code with no
	 * case there is ignored when it arrives.
	 */
	public static final int HANDLER_OPEN_IME_KEYBOARD = 2;
	public static final int HANDLER_REOPEN_IME_KEYBOARD = 3;
	public static final int HANDLER_CLOSE_IME_KEYBOARD = 4;
	public static final int HANDLER_IAP_SEARCH = 5;
	public static final int HANDLER_IAP_PURCHASE = 6;
	public static final int HANDLER_ACTIVITYINDICATOR = 7;
	public static final int HANDLER_KILLACTIVITY = 8;
	public static final int HANDLER_ADMOB = 13;
	public static final int HANDLER_VIDEO = 14;
	
	Main main = null;
	AppHandler aHandler = new AppHandler(this);
	/**
	 * The constructor sets this singleton. A static method that reads it before an App is built
	 * throws NullPointerException.
	 */
	static App app = null;
	/**
	 * True from the open-keyboard case until the close case runs.
	 */
	public boolean keyboard = false;
	ImeEditText edit;
	VideoAds video;
	/**
	 * AES_Encode and AES_Decode both use this array as the IV, so a string encoded here decodes
	 * again under the same key.
	 */
	public static byte[] ivBytes = new byte[16];
	
	/**
	 * Created on the first indicator request and reused by every later one.
	 */
	ActivityIndicatorDialog progressDialog = null;

	public App(Main main, RelativeLayout mainLayout) {
		main.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		app = this;
		this.main = main;
		// This runs after main is stored, because the text field is built with main as its
		// Context.
		setEditText(mainLayout);
		loadAdMob(mainLayout);
	}

	
	/**
	 * Only the first line of /proc/meminfo is read, and the last run of digits on it is kept. For
	 * "MemTotal: 1883420 kB" the result is 1883420, the total in kB. An IOException returns 0.
	 */
	public static int getRam() {
		RandomAccessFile reader;
		String load;
		double totRam;
		try {
			reader = new RandomAccessFile("/proc/meminfo", "r");
			load = reader.readLine();
			Pattern p = Pattern.compile("(\\d+)");
	        Matcher m = p.matcher(load);
	        String value = "";
	        // Each find overwrites value, so the last number on the line wins.
	        while (m.find()) {
	            value = m.group(1);
	        }
			reader.close();
			totRam = Double.parseDouble(value);
            return (int)totRam;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	
	/**
	 * The locale language maps to numeric codes: ko 1, ja 2, de 3, th 4, es 5, zh with TW 6, zh
	 * with CN 7, and in (Java's old code for Indonesian) 8. Any other language, including zh with
	 * another country, stays 0.
	 */
	public static int getLanguage() {
		int sysLanguage = 0;
		Context context = app.main.getApplicationContext();
		String locale = context.getResources().getConfiguration().locale.getLanguage();
		if (locale.equals("ko")) sysLanguage = 1;
		else if (locale.equals("ja")) sysLanguage = 2;
		else if (locale.equals("de")) sysLanguage = 3;
		else if (locale.equals("th")) sysLanguage = 4;
		else if (locale.equals("es")) sysLanguage = 5;
		else if (locale.equals("zh")) {
			String country = context.getResources().getConfiguration().locale.getCountry();
			if (country.equals("CN")) sysLanguage = 7;
			else if (country.equals("TW")) sysLanguage = 6;
		}
		else if (locale.equals("in")) sysLanguage = 8;
		return sysLanguage;
	}
	
	
	/**
	 * Returns the package versionName, or "0.0.0" when the package lookup throws
	 * NameNotFoundException.
	 */
	public static String getGVersion() {
		Context context = app.main.getApplicationContext();
		PackageInfo pi;
		String version = "0.0.0";
		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	
	
	public static String getRegion() {
		return app.main.getApplicationContext().getResources().getConfiguration().locale.getCountry();
	}

	
	public static String getModel() {
		return Build.MODEL;
	}
	
	
	/**
	 * Build.VERSION.SDK is the API level as a string.
	 */
	public static String getVersion() {
		return Build.VERSION.SDK;
	}
	
	
	/**
	 * Encrypts the line-1 number with a fixed key string. Any exception along the way, such as a
	 * SecurityException for a missing permission or a null number reaching getBytes, returns
	 * "None".
	 */
	public static String getMin() {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) app.main.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			String phoneNumber = telephonyManager.getLine1Number();
			String strKey = "YOUR_AES_KEY_16B";
			return AES_Encode(phoneNumber, strKey);
		} catch (Exception e) {}
		return "None";
	}
	
	
	/**
	 * Uses AES/CBC/PKCS5Padding under the shared ivBytes. The key string's UTF-8 bytes must be 16,
	 * 24 or 32 long, or init throws InvalidKeyException. Base64.DEFAULT puts line breaks in the
	 * output, including a trailing newline.
	 */
	public static String AES_Encode(String str, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] textBytes = str.getBytes("UTF-8");
		AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivBytes);
		SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);
		return Base64.encodeToString(cipher.doFinal(textBytes), Base64.DEFAULT);
	}
	
	
	/**
	 * This reverses AES_Encode: it decodes the Base64, decrypts with the same IV and key, and
	 * reads the result as UTF-8. A wrong key usually surfaces as BadPaddingException.
	 */
	public static String AES_Decode(String str, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] textBytes = Base64.decode(str, Base64.DEFAULT);
		AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivBytes);
		SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);
		return new String(cipher.doFinal(textBytes), "UTF-8");
	}
	
	
	public static void addShortcut() {
		app.addShortcut(app.main.getApplicationContext());
	}
	
	
	/**
	 * Broadcasts the launcher's INSTALL_SHORTCUT action with a launch intent for the main
	 * activity's class, the app name and the launcher icon. The "duplicate" extra set to false
	 * asks the launcher not to add a second copy.
	 */
	private void addShortcut(Context context) {
        //Adding shortcut for the main activity
        //on Home screen
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.setClassName(context, app.main.getClass().getName());
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.app_name));
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        intent.putExtra("duplicate", false);
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        main.sendBroadcast(intent);
	}
	
	
	/**
	 * Any failure, such as ActivityNotFoundException, is swallowed, so the caller gets no signal.
	 */
	public static void startActivity(Activity activity, Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (Exception e) {}
	}
	
	
	/**
	 * Open and close both go through the handler. With show false, the string passed here becomes
	 * the close case's text and is sent to Native.nativeTextFieldCB.
	 */
	static void showEditText(boolean show, String hint) {
		app.sendMessage(show ? HANDLER_OPEN_IME_KEYBOARD : HANDLER_CLOSE_IME_KEYBOARD, hint);
	}
	
	
	static void storeSearch(String query) {
		String q = new String(query);
		app.sendMessage(HANDLER_IAP_SEARCH, q);
	}
	
	
	static void storePurchase(String productId) {
		String id = new String(productId);
		app.sendMessage(HANDLER_IAP_PURCHASE, id);
	}


	/**
	 * Queues the message and returns at once, before handleMessage runs.
	 */
	public void sendMessage(int what, Object obj) {
		Message m = new Message();
		m.what = what;
		m.obj = obj;
		aHandler.sendMessage(m);
	}
	
	
	/**
	 * Each case casts msg.obj to the type its sender posted: Strings for the hint, text, query and
	 * product id, and "0" or "1" for the indicator.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HANDLER_OPEN_IME_KEYBOARD:
			String strHint = (String) msg.obj;
			// Old text is cleared before the hint is set. The field is made visible and focused
			// before the keyboard is requested, because showSoftInput needs a focused, shown view.
			edit.setText("");
			edit.setHint(strHint);
			edit.setVisibility(View.VISIBLE);
			edit.requestFocus();
			InputMethodManager inputManagerA = (InputMethodManager) main.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManagerA.showSoftInput(edit, InputMethodManager.HIDE_NOT_ALWAYS);
			keyboard = true;
			break;
		// Brings the keyboard back for the field that is already shown, and leaves its text alone.
		case HANDLER_REOPEN_IME_KEYBOARD:
			edit.requestFocus();
			InputMethodManager inputManagerC = (InputMethodManager) main.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManagerC.showSoftInput(edit, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case HANDLER_CLOSE_IME_KEYBOARD:
			String textB = (String) msg.obj;
			// The posted string's bytes, in the platform default charset, go to the native
			// callback before the field is hidden.
			Native.nativeTextFieldCB(textB.getBytes());
			edit.setVisibility(View.GONE);
			InputMethodManager inputManagerB = (InputMethodManager) main.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManagerB.hideSoftInputFromWindow(edit.getWindowToken(), 0);
			keyboard = false;
			break;
		case HANDLER_IAP_SEARCH:
			String query = (String) msg.obj;
			main.storeSearch(query);
			break;
		case HANDLER_IAP_PURCHASE:
			String id = (String) msg.obj;
			main.popPurchaseDlg(id);
			break;
		case HANDLER_ACTIVITYINDICATOR:
			// showActivityIndicator only posts "0" or "1", so parseInt always succeeds here.
			int mode = Integer.parseInt((String) msg.obj);
			app._showActivityIndicator(mode);
			break;
		case HANDLER_KILLACTIVITY:
			main.killActivity();
			break;
		case HANDLER_VIDEO:
			// showVideo posts this code only after isAvailVideo has found a non-null video.
			app.video.showVideo();
			break;
		}
	}
	

	void loadAdMob(RelativeLayout mainLayout) {
	}
	

	public void freeAdMob() {
	}
	

	public void pauseAdMob(boolean pause) {
	}
	

	public static void adMob(int idx) {
	}
	

	void _adMob(int idx) {
	}


	/**
	 * Until this runs, video stays null, so the video queries return false and the setters skip.
	 */
	static void initVideo(String id) {
		app._initVideo(id);
	}

	
	void _initVideo(String id) {
		video = new VideoAds(id);
	}

	
	public void freeVideo() {
		
	}

	
	public void pauseVideo(boolean pause) {
		if (video != null) {
			video.onVideoClosed(pause);
		}
	}

	
	/**
	 * Returns false without posting when no video is ready. A true result means the show was
	 * queued, not that it played.
	 */
	static boolean showVideo() {
		if (isAvailVideo() == false) return false;
		app.sendMessage(HANDLER_VIDEO, null);
		return true;
	}

	
	static void setTypeVideo(int type, String title) {
		if (app.video != null) {
			app.video.setStatus(type, title);
		}
	}
	
	
	static boolean isAvailVideo() {
		return (app.video == null) ? false : app.video.isVideoAvailable();
	}
	
	
	static boolean isPlayingVideo() {
		return (app.video == null) ? false : app.video.isVideoShowing();
	}

	
	/**
	 * The field spans the full width with bottom, horizontally centred text. Done is its action,
	 * with no full-screen extract editor, and it uses URI-style input. It is added to the layout
	 * as GONE until the open case shows it.
	 */
	void setEditText(RelativeLayout mainLayout) {
		edit = new ImeEditText(this, main);
		edit.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		RelativeLayout.LayoutParams layoutParams = 
		new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		edit.setLayoutParams(layoutParams);
		edit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_ACTION_DONE);
		edit.setInputType(EditorInfo.TYPE_TEXT_VARIATION_URI);
		edit.setOnEditorActionListener(new EditorActionListener(this));
		edit.addTextChangedListener(new AppTextWatcher(this));
		// The filters run in array order: AppInputFilter first drops non-alphanumeric insertions,
		// then LengthFilter caps the whole text at 14 characters.
		InputFilter[] filters = new InputFilter[2];
    	filters[0] = new AppInputFilter(this);
    	filters[1] = new InputFilter.LengthFilter(14);
    	edit.setFilters(filters);
		mainLayout.addView(edit);
		edit.setVisibility(View.GONE);
	}
	
	
	public static void showActivityIndicator(int mode) {
		// Zero dismisses and any other value shows. The mode travels as a String and is parsed
		// back in handleMessage.
		app.sendMessage(HANDLER_ACTIVITYINDICATOR, (mode == 0) ? "0" : "1");
	}
	
	
	private void _showActivityIndicator(int mode) {
		// Because creation is lazy, the first request builds the dialog even when it is a dismiss.
		if (progressDialog == null) {
			progressDialog = new ActivityIndicatorDialog(this, main);
		}

		if (mode == 0) {
			progressDialog.dismiss();
		} else {
			progressDialog.show();
		}
	}
	
	
	public static void killActivity() {
		app.sendMessage(HANDLER_KILLACTIVITY, null);
	}
	
	
}
