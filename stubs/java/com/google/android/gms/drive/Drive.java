/* Google Play games stand-in (stubs/): the Drive API and its app folder scope, as names. */
package com.google.android.gms.drive;

public final class Drive {
	public static final String API = "drive";
	public static final String SCOPE_APPFOLDER = "https://www.googleapis.com/auth/drive.appdata";
}
