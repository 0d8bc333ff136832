/*
 * Tells whether text is null, empty or made only of whitespace.
 */
package com.belvitec.gamesdk.utils;

public class StringHelper {

	/** null、空串或只有空白 */
	public static boolean isBlank(String s) {
		// trim removes only characters up to U+0020, so a string of full-width spaces (U+3000) is
		// not blank.
		return s == null || s.trim().length() == 0;
	}
}
