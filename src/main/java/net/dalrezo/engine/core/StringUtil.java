package net.dalrezo.engine.core;

/**
 * String helpers.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/** Appends the decimal digits of value. */
	public static void appendInt(StringBuilder sb, int value) {
		sb.append(value);
	}
}
