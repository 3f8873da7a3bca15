/*
 * Hosts the game as a full-screen activity. It builds the GL view in a relative layout, publishes
 * itself as Main.main, and passes lifecycle, focus, back and volume events to native code and the
 * App helper. It also runs Google Play billing: setupNativeID parses the product config,
 * storeSearch creates the helper whose setup leads to a price and ownership query, and
 * popPurchaseDlg starts a purchase. Facebook session events are forwarded to the static fb.
 */
package biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import biz.gallelor.basegameutils.GamecenterActivity;
import biz.gallelor.game.App;
import biz.gallelor.game.FB;
import biz.gallelor.game.Native;
import biz.gallelor.util.ConsumeFinishedListener;
import biz.gallelor.util.ConsumeMultiFinishedListener;
import biz.gallelor.util.IabHelper;
import biz.gallelor.util.PurchaseFinishedListener;
import biz.gallelor.util.QueryInventoryFinishedListener;

public class Main extends GamecenterActivity {
	public GameView glView;
	/**
	 * Static handle read by GameRenderer and VideoAds; it is assigned near the end of onCreate.
	 */
	public static Main main;
	App app;

	public String admobCPA;
	public String admobCPC;
	public String Vungle_APPID;
	public String Heyzap_PublisherID;
	public String AdColony_APPID;
	public String AdColony_ZONEID;
	public String tapjoyID;
	public String tapjoyKEY;
	public String linkPID;
	
	//facebook
	static public FB fb;

	// PURCHASE
	String AppID;
	/**
	 * Parallel arrays with one slot per product, filled by setupNativeID. They hold the product
	 * id, whether it is consumable, its display price ("0" until a query fills it) and whether the
	 * user owns it.
	 */
	String PID[];
	boolean PID_CONSUME[];
	String PID_PRICE[];
	boolean PID_HAVE[];
    IabHelper mHelper;
	/**
	 * Index of the product in the current purchase flow; PurchaseListener reads it back.
	 */
	int nPID;
	
	QueryInventoryFinishedListener mQueryFinishedListener = new PurchaseQueryListener(this);
	ConsumeMultiFinishedListener mConsumeMultiFinishedListener = new ConsumeMultiListener(this);
	PurchaseFinishedListener mPurchaseFinishedListener = new PurchaseListener(this);
	ConsumeFinishedListener mConsumeFinishedListener = new ConsumeListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		fb = new FB(savedInstanceState, this);

		// PURCHASE
		setupIAPWithDRM(true);

		RelativeLayout layout = new RelativeLayout(getApplicationContext());
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		glView = new GameView(getApplicationContext());
		layout.addView(glView);

		setContentView(layout);
		hideNavigation();

		main = this;
		
		app = new App(this, layout);
	}

	@Override 
	protected void onDestroy(){
		super.onDestroy();
		setupIAPWithDRM(false);
		app.freeVideo();
		
		// Walks the whole view tree, clearing backgrounds and image drawables and detaching
		// children so they can be collected.
		recursiveRecycle(getWindow().getDecorView()); 
		System.gc();   
	}

	public void recursiveRecycle(View root) {
	    if (root == null)
	        return;
	    root.setBackgroundDrawable(null);

	    if (root instanceof ViewGroup) {
	        ViewGroup group = (ViewGroup)root;
	        int count = group.getChildCount();
	        for (int i = 0; i < count; i++) {
	            recursiveRecycle(group.getChildAt(i));
	        }

	        // AdapterView children are left in place because AdapterView does not support
	        // removeAllViews.
	        if (!(root instanceof AdapterView)) {
	            group.removeAllViews();
	        }
	    }

	    if (root instanceof ImageView) {
	        ((ImageView)root).setImageDrawable(null);
	    }
	}
	
	public void killActivity(){
		Native.nativeFree();
		// Requests one more frame and sleeps 100 ms, giving the render thread time to run before
		// finish and System.exit end the process.
		glView.requestRender();
		try {
			Thread.sleep(100);
		}
		catch(Exception e){}
		finish();
		System.exit(0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Native.nativeBackKey();
		}
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        	audioManager.adjustStreamVolume (AudioManager.STREAM_MUSIC,
        	        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        	audioManager.adjustStreamVolume (AudioManager.STREAM_MUSIC,
        	        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
		
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		app.pauseVideo(true);
		Native.nativePause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		app.pauseVideo(false);
		Native.nativeResume();
		
		// While app.keyboard is set, the text field is reopened on every resume.
		if (app.keyboard)
			app.sendMessage(App.HANDLER_REOPEN_IME_KEYBOARD, null);
	}
	
	@Override
	public void onWindowFocusChanged(boolean focus) {
		super.onWindowFocusChanged(focus);
		Native.nativeWindowFocusChanged(focus ? 1 : 0);
		if (focus)
			hideNavigation();
	}
	
	private void hideNavigation() {
		// The immersive sticky flag needs KitKat (API 19); older versions keep their system bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}
    
	/**
	 * Splits the newline-separated string from Native.nativeID() into entries. Entry 0 is the app
	 * id, entry 1 is linkPID, and the last eight are ad keys in fixed order. For example, 14
	 * entries give (14 - 2 - 8) / 2 = 2 products, read from entries 2-3 and 4-5, and ad keys from
	 * entries 6 to 13.
	 */
	void setupNativeID() {
		String s = new String(Native.nativeID());
		String[] p = new String[30];
		int nLine = 0;

		// A trailing newline leaves an empty final entry, which still counts in nLine.
		while(-1 != s.indexOf('\n')){
			p[nLine] = s.substring(0, s.indexOf('\n'));
			nLine++;
			s = s.substring(s.indexOf('\n') + 1);
		}
		p[nLine] = s;
		nLine++;

		AppID = new String(p[0]);
		linkPID = new String(p[1]);

		// lines between the two leading ids and the eight trailing ad keys are (product id, consumable) pairs
		int nCount = (nLine - 2 - 8) / 2;
		int data = 0;

		PID = new String[nCount];
		PID_CONSUME = new boolean[nCount];
		PID_PRICE = new String[nCount];
		PID_HAVE = new boolean[nCount];

		for (int i = 0; i < nCount; i++) {

			PID[i] = new String(p[2 + data]);
			// Each flag entry must parse as an integer: "1" marks a consumable and "0" a one-time
			// item.
			PID_CONSUME[i] = Integer.parseInt(p[3 + data]) != 0;
			PID_PRICE[i] = "0";
			PID_HAVE[i] = false;

			data += 2;
		}

		admobCPA = new String(p[nLine - 8]);
		admobCPC = new String(p[nLine - 7]);
		Vungle_APPID = new String(p[nLine - 6]);
		Heyzap_PublisherID = new String(p[nLine - 5]);
		AdColony_APPID = new String(p[nLine - 4]);
		AdColony_ZONEID = new String(p[nLine - 3]);
		tapjoyID = new String(p[nLine - 2]);
		tapjoyKEY = new String(p[nLine - 1]);
	}
	
	//////////////FACEBOOK/////////////////////////////////
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    	if (fb != null) {
    		fb.saveSession(outState);
    	}
    }
    
    @Override
    public void onStart() {
        super.onStart();
    	if (fb != null) {
    		fb.startListening();
    	}
    }

    @Override
    public void onStop() {
        super.onStop();
    	if (fb != null) {
    		fb.stopListening();
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data)) {
			Log.e("iap", "onActivityResult handled by IABUtil.");
        } else {
    		super.onActivityResult(requestCode, resultCode, data);
    		if (fb != null) {
    			fb.onActivityResult(requestCode, resultCode, data);
    		}
        }
    }
    
    // IAP UITlities
	void setupIAPWithDRM(boolean b) {
		// Passing true only parses the product config, since the billing helper itself is created
		// later by storeSearch; passing false disposes of the helper and drops it.
		if (b)
			setupNativeID();
		else {
			if (mHelper != null)
				mHelper.dispose();
			mHelper = null;
		}
	}
	
	public void storeSearch(String id) {
	    // Disposes of any previous helper so that each search starts fresh. Setup completes
	    // asynchronously in SetupListener, which then queries prices and ownership.
	    if (mHelper != null)
	    	mHelper.dispose();
	    
		mHelper = new IabHelper(this, AppID);
		
		mHelper.enableDebugLogging(false);
		mHelper.startSetup(new SetupListener(this));
	}
	
	/**
	 * Stores pid's index in nPID for PurchaseListener. An owned non-consumable is answered at once
	 * with -1 instead of starting a flow. Otherwise the flow uses request code 10001 and a payload
	 * from nativePurchaseCheck, which needs mHelper from storeSearch.
	 */
	public void popPurchaseDlg(String pid) {
		for (int i = 0; i < PID.length; i++) {
			if (pid.equals(PID[i])) {
				nPID = i;
				break;
			}
		}

		if (!PID_CONSUME[nPID] && PID_HAVE[nPID]) {
			Native.nativePurchaseCB(-1, pid, AppID, null);
		} else
			mHelper.launchPurchaseFlow(this, PID[nPID], 10001, mPurchaseFinishedListener, Native.nativePurchaseCheck(PID[nPID], AppID));
	}

}
