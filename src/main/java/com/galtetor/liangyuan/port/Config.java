/*
 * Holds a download folder and file path, plus two static mutable version numbers starting at 0.
 */
package com.galtetor.liangyuan.port;

public class Config {
	public static final String saveFileName = "/sdcard/test/HS_OA.apk";// 安装文件路径
	public static final String savePath = "/sdcard/test/";

	public static int localVersion = 0;// 本地版本
	public static int serverVersion = 0;// 服务端版本号
	
}
