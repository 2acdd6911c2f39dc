/*
 * Each row is body_course_item with its name view kept in a holder on the row's tag. The holder is
 * filled once, when the row is inflated, and read back when the row is recycled. The adapter reads
 * the caller's list directly, so changes to that list need notifyDataSetChanged before they show.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.ApiCourseListVo;

import java.util.List;

/**
 * List adapter for the old subject course list (BenKeBodyFragment): one row per course showing
 * its name; the fragment's list click opens the course.
 */
public class BodyCoursesAdapter extends BaseAdapter {
	private Context context;
	private List<ApiCourseListVo> items;

	public BodyCoursesAdapter(Context context, List<ApiCourseListVo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's position, so it is not a course key.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.body_course_item, parent, false);
			holder = new CourseHolder();
			holder.chapterName = convertView.findViewById(R.id.chapterName);
			convertView.setTag(holder);
		} else {
			// Recycled rows are expected to come from this adapter, with a CourseHolder in the
			// tag.
			holder = (CourseHolder) convertView.getTag();
		}
		// Set on every call, so a reused row shows the course now at this position, not the one it
		// showed before.
		holder.chapterName.setText(items.get(position).getCourseName());
		return convertView;
	}
}
