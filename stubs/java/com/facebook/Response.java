/* Facebook SDK stand-in (stubs/): the answer to a Request; error is null on success. */
package com.facebook;

public class Response {
	public final FacebookException error;

	Response(FacebookException error) {
		this.error = error;
	}
}
