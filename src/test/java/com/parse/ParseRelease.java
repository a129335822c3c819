/*
 * Calls Parse.destroy from inside the com.parse package after each test.
 */
package com.parse;

/**
 * Lets go of Parse's process-wide state, so that the next test's Application can initialise it.
 */
public class ParseRelease {

	public static void release() {
		Parse.destroy();
	}
}
