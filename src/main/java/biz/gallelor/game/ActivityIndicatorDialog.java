/*
 * A dialog that can't be cancelled and holds only a spinning ProgressBar sized to wrap its
 * content. App builds it on the first indicator request, then shows it or dismisses it from
 * handleMessage.
 */
package biz.gallelor.game;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global.R;

class ActivityIndicatorDialog extends Dialog {
	final App app;

	public ActivityIndicatorDialog(App app, Context context) {
		// application style resource
		super(context, R.style.ActivityIndicatorDialog);
		this.app = app;
		ProgressBar mProgressBar = new ProgressBar(context);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.addContentView(mProgressBar, layoutParams);
		this.setTitle("");
		// The back key and outside touches can't close it, so only App's dismiss call removes it.
		this.setCancelable(false);
		this.setOnCancelListener(null);
	}

}
