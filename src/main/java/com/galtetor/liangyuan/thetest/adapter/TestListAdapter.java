/*
 * Builds one list row per ApiSubjectVo, made of a title TextView and a GridView whose cells come
 * from an AlbumAdapter over the subject's children. Tapping the title opens AlbumsActivity2.
 * Tapping a cell opens WebSoftwareActivity for a child named "常用软件" and AlbumsActivity2 for any
 * other child. Each target gets the subject's or child's code and name as "id" and "name" extras.
 * The listeners keep only a row position and read subItems when clicked, so that index must still
 * be valid at click time.
 */
package com.galtetor.liangyuan.thetest.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.adapter.AlbumAdapter;
import com.galtetor.liangyuan.albums.AlbumsActivity2;
import com.galtetor.liangyuan.albums.WebSoftwareActivity;
import com.galtetor.liangyuan.entity.ApiSubjectVo;
import com.galtetor.liangyuan.entity.Children;

import java.util.List;

public class TestListAdapter extends BaseAdapter {
    private List<ApiSubjectVo> subItems;
    /**
     * These view fields are overwritten by every getView call, so they only point at the most
     * recently built row.
     */
    private TextView TypeText;
    private Context context;
    private RelativeLayout re_layout;
    private GridView CoursesGridview;
    private TextView tv_more;
    private List<Children> ablumsItems;
    public TestListAdapter(Context context, List<ApiSubjectVo> subItems) {
        this.context = context;
        this.subItems = subItems;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor is used by reference and must be non-null.
        return subItems.size();
    }

    @Override
    public Object getItem(int position) {
        return subItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The recycled convertView is ignored, so a new row is inflated on every call;
        // attachToRoot is false because the list adds the row itself.
        convertView = LayoutInflater.from(context).inflate(R.layout.body_item, parent,false);
        TypeText = (TextView)convertView.findViewById(R.id.typetext);
        re_layout = (RelativeLayout)convertView.findViewById(R.id.re_layout);
        CoursesGridview = (GridView)convertView.findViewById(R.id.coursesgridview);
        tv_more = (TextView)convertView.findViewById(R.id.tv_more);
        TypeText.setText(subItems.get(position).getSubjectName());
        TypeText.setOnClickListener(new courseClickListener(position));
        // getSubjectName() must be non-null here; a name matching none of the four branches keeps
        // the layout's default visibility and an enabled title.
        if (subItems.get(position).getSubjectName().equals("良院专区")) {
            re_layout.setVisibility(View.GONE);
            tv_more.setVisibility(View.VISIBLE);
        }else if (subItems.get(position).getSubjectName().equals("每周精选")){
            // A disabled title does not deliver clicks, so rows with these two names never open
            // AlbumsActivity2 from the title.
            TypeText.setEnabled(false);
            re_layout.setVisibility(View.VISIBLE);
            tv_more.setVisibility(View.GONE);
        }else if (subItems.get(position).getSubjectName().equals("表格下载")){
            TypeText.setEnabled(false);
            re_layout.setVisibility(View.VISIBLE);
            tv_more.setVisibility(View.GONE);
        }else if (subItems.get(position).getSubjectName().equals("关于我们")){
            re_layout.setVisibility(View.GONE);
            tv_more.setVisibility(View.VISIBLE);
        }
        ablumsItems = subItems.get(position).getChildren();
        // With null children the freshly inflated grid keeps no adapter and shows no cells.
        if (null != ablumsItems) {
            AlbumAdapter adapter = new AlbumAdapter(context,ablumsItems);
            CoursesGridview.setAdapter(adapter);
        }
        // The grid listener is attached even when no adapter was set.
        CoursesGridview.setOnItemClickListener(new gridClickListener(position));
        return convertView;
    }

    private class courseClickListener implements View.OnClickListener {
        int itemposition;
        public courseClickListener(int itemposition) {
            this.itemposition = itemposition;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, AlbumsActivity2.class);
            intent.putExtra("id", subItems.get(itemposition).getSubjectCode());
            intent.putExtra("name", subItems.get(itemposition).getSubjectName());
            context.startActivity(intent);
        }
    }

    private class gridClickListener implements AdapterView.OnItemClickListener {
        int itemposition;

        public gridClickListener(int itemposition) {
            this.itemposition = itemposition;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A null children list or an out-of-range index throws inside the try, so the stack
            // trace is printed and no activity is started.
            try {
                Log.e("itemposition",itemposition+"");
                Intent intent;
                if (subItems.get(itemposition).getChildren().get(position)
                        .getSubjectName().equals("常用软件")){
                   intent = new Intent(context, WebSoftwareActivity.class);
                }else {
                    intent = new Intent(context, AlbumsActivity2.class);
                }

                intent.putExtra("id", subItems.get(itemposition).getChildren().get(position) .getSubjectCode());
                intent.putExtra("name", subItems.get(itemposition).getChildren().get(position) .getSubjectName());
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
