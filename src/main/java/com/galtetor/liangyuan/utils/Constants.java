/*
 * Gathers app-wide constants: the preferences file name, storage folders under external storage,
 * and the web API endpoint URLs with the list page size. All URLs are built by appending a path to
 * DOMAIN.
 */
package com.galtetor.liangyuan.utils;

import android.os.Environment;

public class Constants {
    // 用户信息的缓存文件
    public static final String PREFER_FILE_NAME = "liangyuan";
    /**
     * Read once, when the class is first initialized. DIR_PATH and IMG_PATH are built from it
     * then.
     */
    public static final String SDCARD = Environment.getExternalStorageDirectory().toString();
    public static final String DIR_PATH = SDCARD + "/liangyuan";
    public static final String IMG_PATH = DIR_PATH + "/images";

    /**
     * Endpoints that end in "/" expect an id or other path segment appended by the caller, for
     * example GET_COURSE plus a course code.
     */
    public static final String DOMAIN =
"http://www.galtetor.net/elearn/v1/api/";
    // 轮播
    public static final String GET_INDEX = DOMAIN + "index";
    // 获取专辑分类
    public static final String GET_ALBUM_TAB = DOMAIN + "album/tab";
    // 获取专辑列表
    public static final String GET_ALBUMS_LIST = DOMAIN + "album/list/";
    // 获取课程列表
    public static final String GET_LIST_COURSES = DOMAIN + "course/list";
    // 获取热门课程列表
    public static final String GET_HOT_COURSES = DOMAIN + "course/hot";
    // 获取专辑详情
    public static final String GET_ALBUM = DOMAIN + "album/one/";
    // 获取新闻详情
    public static final String GET_NEWS = DOMAIN + "news/one/";
    // 获取课程详情
    public static final String GET_COURSE = DOMAIN + "course/one/";
    //获取目录
    public static final String GET_DIRETORY = DOMAIN + "subject/course/directory/";
    //获取学科下面对应的课程
    public static final String GET_SUBJECT_COURSE = DOMAIN + "subject/course/";
    //获取章节
    public static final String GET_CHAPTER = DOMAIN + "course/chapter/one/";

    /**
     * A boxed Integer, so arithmetic on it unboxes.
     */
    public static final Integer PAGE_SIZE = 20;


}
