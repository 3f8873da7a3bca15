/* Facebook SDK stand-in (stubs/): what the SDK may log. */
package com.facebook;

public enum LoggingBehavior {
	INCLUDE_ACCESS_TOKENS
}
