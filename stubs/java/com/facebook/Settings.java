/* Facebook SDK stand-in (stubs/): the SDK's settings, here only its logging behaviours. */
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

public final class Settings {
	static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

	public static void addLoggingBehavior(LoggingBehavior behavior) {
		loggingBehaviors.add(behavior);
	}
}
