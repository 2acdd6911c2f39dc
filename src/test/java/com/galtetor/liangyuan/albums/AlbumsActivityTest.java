package com.galtetor.liangyuan.albums;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AlbumsActivityTest extends ServerTest {

	private GridView open(Class<? extends AlbumsActivity> screen, long id, String name) {
		Intent intent = new Intent().putExtra("id", id).putExtra("name", name);
		AlbumsActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
		assertEquals(name, ((TextView) activity.findViewById(R.id.tvCourse)).getText().toString());
		GridView grid = activity.findViewById(R.id.coursegridview);
		waitFor(() -> grid.getAdapter() != null);
		return grid;
	}

	@Test
	public void showsTheAlbumsAndOpensOne() {
		GridView grid = open(AlbumsActivity.class, 6L, "教务资料");
		assertEquals(4, grid.getCount());
		TextView cell = grid.getAdapter().getView(1, null, grid).findViewById(R.id.albumName);
		assertEquals("教务资料第2篇", cell.getText().toString());
		shadowOf(grid).performItemClick(1);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlbumOneActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(6002L, next.getLongExtra("id", 0));
		assertEquals("教务资料第2篇", next.getStringExtra("name"));
	}

	@Test
	public void lecturersAndSoftwareListTheirAlbums() {
		assertEquals(3, open(LiangyuanJiangTaiActivity.class, 7L, "良院讲师").getCount());
		assertEquals(2, open(WebSoftwareActivity.class, 8L, "常用软件").getCount());
	}
}
