package net.galnoren.util;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public final class StringUtils {
	
	private StringUtils() {
	}
	
	
	/**
	 * @return true when both are null or both hold the same text
	 */
	public static boolean equals(String a, String b) {
		return (null == a) ? (null == b) : a.equals(b);
	}
	
	
	public static boolean isNullOrEmpty(String str) {
		return null == str || str.isEmpty();
	}
}
