/*
 * Builds each row of a subject list as a header label, an optional "more" label and a nested grid
 * of the subject's children. getView inflates a new row, stores its views in instance fields, then
 * picks visibility and a grid setup from the subject name, so the helper grid methods must run
 * inside that same getView call. A tap on the header opens an activity chosen from the subject
 * name and code, and a tap on a grid cell opens one for the chosen child. Both listeners capture
 * the outer row position and read subItems again only when they are clicked.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.albums.AlbumsActivity;
import com.galtetor.liangyuan.albums.AlbumsActivity2;
import com.galtetor.liangyuan.albums.LiangyuanJiangTaiActivity;
import com.galtetor.liangyuan.albums.WebSoftwareActivity;
import com.galtetor.liangyuan.entity.ApiSubjectVo;
import com.galtetor.liangyuan.entity.Children;

import java.util.List;

public class BodyAlbumsAdapter extends BaseAdapter {

    private Context context;
    private List<ApiSubjectVo> subItems;
    /**
     * Overwritten by each grid setup, so it holds only the children of the row bound last; the
     * click listeners do not read it.
     */
    private List<Children> ablumsItems;

    /**
     * These fields refer to the views of the row currently being built and are replaced on every
     * getView call.
     */
    private GridView CoursesGridview;
    private TextView TypeText;
    private TextView tv_more;
    private RelativeLayout re_layout;
    private LinearLayout lin_item;

    public BodyAlbumsAdapter(Context context, List<ApiSubjectVo> subItems) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is ignored, so each row gets its
        // own grid and adapter rather than a recycled one.
        View convertView1 = LayoutInflater.from(context).inflate(R.layout.body_item, parent, false);
        TypeText = convertView1.findViewById(R.id.typetext);
        re_layout = convertView1.findViewById(R.id.re_layout);
        CoursesGridview = convertView1.findViewById(R.id.coursesgridview);
        tv_more = convertView1.findViewById(R.id.tv_more);
        lin_item = convertView1.findViewById(R.id.lin_item);
        TypeText.setText(subItems.get(position).getSubjectName());
        TypeText.setOnClickListener(new courseClickListener(position));
        // The branch is chosen by exact subject name; a name matching none of them keeps the
        // layout's default visibility and gets no grid adapter.
        if (subItems.get(position).getSubjectName().equals("良院专区")) {
            re_layout.setVisibility(View.GONE);
            tv_more.setVisibility(View.VISIBLE);
        } else if (subItems.get(position).getSubjectName().equals("每周精选")) {
            // Disabling the header stops courseClickListener from firing for these subjects,
            // leaving the grid cells as the only way in.
            TypeText.setEnabled(false);
            re_layout.setVisibility(View.VISIBLE);
            tv_more.setVisibility(View.GONE);
            setOtherGridView(position);
        } else if (subItems.get(position).getSubjectName().equals("表格下载")) {
            TypeText.setEnabled(false);
            re_layout.setVisibility(View.VISIBLE);
            tv_more.setVisibility(View.GONE);
            setOtherGridView(position);
        } else if (subItems.get(position).getSubjectName().equals("关于我们")) {
            // The header row is hidden, but the grid below is still filled and clickable.
            lin_item.setVisibility(View.GONE);
            setOtherGridView(position);
        } else if (subItems.get(position).getSubjectName().equals("良院讲台")) {
            lin_item.setVisibility(View.VISIBLE);
            // A null or zero subject code hides the "more" label and the header layout; the same
            // test sends a header tap to the plain AlbumsActivity.
            if (subItems.get(position).getSubjectCode() == null || subItems.get(position).getSubjectCode() == 0L) {
                tv_more.setVisibility(View.GONE);
                re_layout.setVisibility(View.GONE);
            } else {
                tv_more.setVisibility(View.VISIBLE);
                re_layout.setVisibility(View.VISIBLE);
            }
            setJiangTaiGridView(position);
        }

        return convertView1;
    }

    private void setOtherGridView(int position) {
        // Four columns are used for image cells built by AlbumAdapterNew.
        CoursesGridview.setNumColumns(4);
        ablumsItems = subItems.get(position).getChildren();
        if (ablumsItems != null) {
            CoursesGridview.setAdapter(new AlbumAdapterNew(context, ablumsItems));
        }
        // The listener is attached even when the children list is null; any lookup error on click
        // is caught inside gridClickListener.
        CoursesGridview.setOnItemClickListener(new gridClickListener(position));
    }

    private void setJiangTaiGridView(int position) {
        // Five columns are used for the text-only lecture-hall cells.
        CoursesGridview.setNumColumns(5);
        ablumsItems = subItems.get(position).getChildren();
        if (ablumsItems != null) {
            // show at most 15 entries (three rows of five)
            if (ablumsItems.size() > 15) {
                // subList keeps the first 15 entries in their original order, so grid position p
                // still matches getChildren().get(p) in gridClickListener.
                ablumsItems = ablumsItems.subList(0, 15);
            }
            CoursesGridview.setAdapter(new AlbumJiangTaiAdapterNew(context, ablumsItems));
        }
        CoursesGridview.setOnItemClickListener(new gridClickListener(position));
    }

    /**
     * Keeps the outer row position and resolves the subject only at click time.
     */
    private class courseClickListener implements View.OnClickListener {
        int itemposition;

        public courseClickListener(int itemposition) {
            this.itemposition = itemposition;
        }

        @Override
        public void onClick(View v) {
            Intent intent = null;
            // The name is tested first, so this subject opens AlbumsActivity2 with its code as
            // "id" even when that code is null or zero.
            if (subItems.get(itemposition).getSubjectName().equals("良院专区")) {
                intent = new Intent(context, AlbumsActivity2.class);
                intent.putExtra("id", subItems.get(itemposition).getSubjectCode());
            } else if (subItems.get(itemposition).getSubjectCode() != null && subItems.get(itemposition).getSubjectCode() != 0L) {
                // With a real code, the lecture-hall subject opens its own activity under a fixed
                // label, and any other subject passes its own name; both pass the code as "id".
                if (subItems.get(itemposition).getSubjectName().equals("良院讲台")) {
                    intent = new Intent(context, LiangyuanJiangTaiActivity.class);
                    intent.putExtra("name", "良院讲师");
                } else {
                    intent = new Intent(context, AlbumsActivity.class);
                    intent.putExtra("name", subItems.get(itemposition).getSubjectName());
                }
                intent.putExtra("id", subItems.get(itemposition).getSubjectCode());
            } else {
                // With no usable code, AlbumsActivity is opened with no extras.
                intent = new Intent(context, AlbumsActivity.class);
            }

            context.startActivity(intent);
        }
    }

    /**
     * itemposition is the outer row; the position given to onItemClick is the cell's index within
     * that row's children.
     */
    private class gridClickListener implements AdapterView.OnItemClickListener {
        int itemposition;

        public gridClickListener(int itemposition) {
            this.itemposition = itemposition;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any exception, such as null children or an out-of-range index, is caught and
            // printed, and nothing is opened for that click.
            try {
                Log.e("itemposition", itemposition + "");
                Intent intent = null;
                // A child named this way opens WebSoftwareActivity and every other child opens
                // AlbumsActivity2; both receive the child's code as "id" and its name as "name".
                if (subItems.get(itemposition).getChildren().get(position).getSubjectName().equals("常用软件")) {
                    intent = new Intent(context, WebSoftwareActivity.class);
                } else {
                    intent = new Intent(context, AlbumsActivity2.class);
                }
                intent.putExtra("id", subItems.get(itemposition).getChildren().get(position).getSubjectCode());
                intent.putExtra("name", subItems.get(itemposition).getChildren().get(position).getSubjectName());
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
