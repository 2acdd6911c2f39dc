/*
 * Sets the byte limit and the folder name for Glide's image disk cache.
 */
package com.dorvator.utils;

public class GlideCatchConfig {
    public static final  int GLIDE_CATCH_SIZE = 150000000;  //Glide缓存总大小，越大能缓存的图片数量越多（单位是字节，这里大概150M）
    public static final  String  GLIDE_CARCH_DIR = "image_catch";  //文件缓存的位置
}
