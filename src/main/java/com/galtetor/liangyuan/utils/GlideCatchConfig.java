package com.galtetor.liangyuan.utils;

/**
 * 150 * 1000 * 1000 = 150,000,000, which fits well within int range.
 */
public class GlideCatchConfig {
	//定义缓存目录常量
	public final static String GLIDE_CARCH_DIR = "image_catch";
	//缓存大小
	public final static int GLIDE_CATCH_SIZE = 150 * 1000 * 1000; //150M

}
