package com.galtetor.liangyuan.albums;

/**
 * 良院讲台's "more" screen: the album list of the subject in "id" under the title in "name",
 * shown as AlbumsActivity shows one.
 */
public class LiangyuanJiangTaiActivity extends AlbumsActivity {
}
