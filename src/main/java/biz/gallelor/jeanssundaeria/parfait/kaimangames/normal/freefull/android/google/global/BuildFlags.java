package biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global;

/**
 * This class is used to define compilation flags.
 */
public final class BuildFlags {

	/** This flag is for debug only. */
	static public final boolean DEBUG = false;
}
