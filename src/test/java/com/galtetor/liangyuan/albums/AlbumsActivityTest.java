/*
 * Opens the album grid screen and its two subclasses with id and name, checks the header name and
 * the number of items each album's data yields, and checks that tapping an item starts
 * AlbumOneActivity with that item's id and name.
 */
package com.galtetor.liangyuan.albums;

import android.content.Intent;
import android.widget.GridView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AlbumsActivityTest extends ServerTest {

	/**
	 * Takes any AlbumsActivity subclass so the same checks cover the lecturers and software
	 * screens; the title is asserted before waiting, so it must be set from the extra during
	 * setup.
	 */
	private static GridView grid(Class<? extends AlbumsActivity> screen, long id, String name) {
		AlbumsActivity activity = open(screen, id, name);
		assertEquals(name, text(activity, R.id.tvCourse));
		GridView grid = activity.findViewById(R.id.coursegridview);
		waitFor(() -> grid.getAdapter() != null);
		return grid;
	}

	@Test
	public void showsTheAlbumsAndOpensOne() {
		GridView grid = grid(AlbumsActivity.class, 6L, "教务资料");
		assertEquals(4, grid.getCount());
		// The view for position 1 is built from the adapter to read its album name.
		assertEquals("教务资料第2篇", text(grid.getAdapter().getView(1, null, grid), R.id.albumName));
		shadowOf(grid).performItemClick(1);
		Intent next = started(AlbumOneActivity.class);
		assertEquals(6002L, next.getLongExtra("id", 0));
		assertEquals("教务资料第2篇", next.getStringExtra("name"));
	}

	@Test
	public void lecturersAndSoftwareListTheirAlbums() {
		assertEquals(3, grid(LiangyuanJiangTaiActivity.class, 7L, "良院讲师").getCount());
		assertEquals(2, grid(WebSoftwareActivity.class, 8L, "常用软件").getCount());
	}
}
