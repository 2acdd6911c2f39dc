/*
 * Names an image cache folder and a size of 150 * 1000 * 1000.
 */
package com.galtetor.liangyuan.utils;

public class GlideCatchConfig {
	//定义缓存目录常量
	public final static String GLIDE_CARCH_DIR = "image_catch";
	//缓存大小
	public final static int GLIDE_CATCH_SIZE = 150 * 1000 * 1000; //150M

}
