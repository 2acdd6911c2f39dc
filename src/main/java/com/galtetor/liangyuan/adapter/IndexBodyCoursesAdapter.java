/*
 * Fills a list with one row per course: each row shows the course name and subject name and nests
 * a grid of that course's chapters, served by OpenAdapter. Data flows from the course list given
 * to the constructor, through getView, into a new OpenAdapter per row. Two listener classes
 * remember the row index. Tapping the course name opens CourseActivity. Tapping a grid cell opens
 * ChapterActivity. Both pass the chosen item's code and name as "id" and "name" extras.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.publics.ChapterActivity;
import com.galtetor.liangyuan.publics.CourseActivity;
import com.galtetor.liangyuan.entity.ApiChapterListVo;
import com.galtetor.liangyuan.entity.ApiCourseListVo;

import java.util.List;

public class IndexBodyCoursesAdapter extends BaseAdapter {
	private Context context;
	private List<ApiCourseListVo> subItems;  //创建一个集合来保存课程数据
	private List<ApiChapterListVo> chapterItems;// 创建一个集合来保存章节数据
	/**
	 * Reassigned in every getView call, so these point to the views of whichever row was built
	 * last, not to any fixed row.
	 */
	public TextView TypeText,SubjectText;
	GridView CoursesGridview;
	 
	/**
	 * The list is kept by reference, so later changes to it reach getCount and getView without a
	 * new adapter.
	 */
	public IndexBodyCoursesAdapter(Context context, List<ApiCourseListVo> subItems) {
		this.context = context;
		this.subItems = subItems;
	}
	
	@Override
	public int getCount() {
		return subItems.size();
	}

	@Override
	public Object getItem(int position) {
		return subItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so it does not follow an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is not reused. That means each row
		// gets its own nested grid and listeners.
		convertView = LayoutInflater.from(context).inflate(R.layout.index_body_item, parent, false);

		TypeText = (TextView) convertView.findViewById(R.id.typetext);
		SubjectText=(TextView) convertView.findViewById(R.id.tvSubjectName);
		CoursesGridview=(GridView) convertView.findViewById(R.id.coursesgridview);
		 

        // 说明:把数据显示在UI界面上
        TypeText.setText(subItems.get(position).getCourseName());
        SubjectText.setText(subItems.get(position).getSubjectName());
        // The listener stores the index, not the course, so a click reads whatever subItems holds
        // at that index when it happens.
        TypeText.setOnClickListener(new courseClickListener(position));
        
        // getChapters must not return null, because OpenAdapter.getCount calls size() on it.
        chapterItems=subItems.get(position).getChapters();//获取章节
        OpenAdapter adapter=new OpenAdapter(context, chapterItems);//调用OpenAdapter来加载数据
        CoursesGridview.setAdapter(adapter);//设置到GridView上面
        CoursesGridview.setOnItemClickListener(new gridClickListener(position));
		return convertView;
	}
	
	private class courseClickListener implements View.OnClickListener {
		int itemposition;
		public courseClickListener(int itemposition) {
			this.itemposition=itemposition;
		}
		 @Override
         public void onClick(View v) {
    	 	//跳转到课程界面，获取相应课程
    	 	Intent intent=new Intent(context,CourseActivity.class);
    	 	intent.putExtra("id", subItems.get(itemposition).getCourseCode());
    	 	intent.putExtra("name", subItems.get(itemposition).getCourseName());
			context.startActivity(intent);
         }
	}
	
	private class gridClickListener implements AdapterView.OnItemClickListener {
		int itemposition;
		public gridClickListener(int itemposition) {
			this.itemposition=itemposition;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			//跳转到单个章节界面，获取相应视频
    	 	Intent intent=new Intent(context,ChapterActivity.class);
    	 	// The chapter list is read again from subItems rather than from chapterItems, because
    	 	// that field holds only the last built row's chapters. The outer index picks the
    	 	// course and position picks the chapter within its grid.
    	 	intent.putExtra("id", subItems.get(itemposition).getChapters().get(position).getChapterCode());//传递参数章节Code
    	 	intent.putExtra("name", subItems.get(itemposition).getChapters().get(position).getChapterName());//传递参数章节Name
			context.startActivity(intent);
		}
		
	}
	
}
