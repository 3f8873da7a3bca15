/* Facebook SDK stand-in (stubs/): an error of a request or a dialog. */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
