package com.dorvator.port;

//参数配置类
public class Config {
	
	//保存文件夹路径
	public static final String savePath = "/sdcard/test/";
	//保存文件路径
	public static final String saveFileName = savePath+"HS_OA.apk";
	//本地版本
	public static int localVersion;
	//服务器版本
	public static int serverVersion;
}
