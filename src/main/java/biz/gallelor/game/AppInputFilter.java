/*
 * Accepts an edit only when its whole inserted text is ASCII letters and digits.
 */
package biz.gallelor.game;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AppInputFilter implements InputFilter {
	final App app;
	
	AppInputFilter(App app) {
		this.app = app;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
		Matcher matcher = pattern.matcher(source);
	    if (!matcher.matches()) {
	    	// Empty source from a deletion also fails here, yet returning empty still deletes.
	    	return "";
	    }
	    return null;
	}
	
}
