/*
 * Holds one process-wide flag that starts true and that any code may change.
 */
package com.dorvator.port;

public class Variables {
	
	public static boolean isOne = true;

}
