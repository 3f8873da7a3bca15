/* Google Play games stand-in (stubs/): the Drive API and its app folder scope, as names. */
package com.google.android.gms.drive;

public final class b_2 {
	public static final String f = "drive";
	public static final String c = "https://www.googleapis.com/auth/drive.appdata";
}
