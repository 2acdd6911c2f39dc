/*
 * One static mutable flag shared app-wide, starting as true.
 */
package com.galtetor.liangyuan.port;

public class Variables {
	public static boolean isOne = true;// 是否第一次

}
