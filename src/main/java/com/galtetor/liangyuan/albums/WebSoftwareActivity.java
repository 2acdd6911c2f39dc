package com.galtetor.liangyuan.albums;

/**
 * 常用软件: the album list of the subject in "id" under the title in "name", shown as
 * AlbumsActivity shows one.
 */
public class WebSoftwareActivity extends AlbumsActivity {
}
