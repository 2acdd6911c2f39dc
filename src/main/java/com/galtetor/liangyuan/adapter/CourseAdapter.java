/*
 * Binds course chapters to grid cells showing each chapter's name and click count. A tap on the
 * chapter name opens VideoTwoActivity with the chapter's code and name plus the course code and
 * name given to the constructor. Cells are reused through a CourseHolder stored in the view tag,
 * and the listeners are set again on every bind. getLookNum asynchronously fetches a chapter's
 * data and writes a number from the response into a given text view.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvator.http.MyOkHttpClient;
import com.dorvator.video.VideoTwoActivity;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.CourseEntity;
import com.galtetor.liangyuan.entity.DiretoryEntity;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

public class CourseAdapter extends BaseAdapter {

    private Context context;
    private List<CourseEntity.Chapters> items;
    /**
     * Course name, sent to the video screen as "CourseName".
     */
    private String name;
    /**
     * Course code, sent to the video screen as "CourseCode" with each chapter launch.
     */
    private Long CourseCode;

    public CourseAdapter(Context context, List<CourseEntity.Chapters> items, Long CourseCode, String name) {
        this.context = context;
        this.items = items;
        this.CourseCode = CourseCode;
        this.name = name;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no views rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);
            holder = new CourseHolder();
            holder.chapterName = (TextView) convertView.findViewById(R.id.chapterName);
            holder.lin_ck = convertView.findViewById(R.id.lin_ck);
            holder.lin_xz = convertView.findViewById(R.id.lin_xz);
            holder.look_num = convertView.findViewById(R.id.look_num);
            holder.dowload_num = convertView.findViewById(R.id.dowload_num);
            convertView.setTag(holder);
        } else {
            holder = (CourseHolder) convertView.getTag();
        }
        // getClickNum must be non-null here, since toString is called on it.
        holder.look_num.setText(items.get(position).getClickNum().toString());
        holder.chapterName.setText(items.get(position).getChapterName());
        // Listeners are reattached on every bind so that a recycled cell opens the chapter now at
        // this position, not the one it showed earlier.
        setLinear(position, holder.chapterName, holder.lin_ck, holder.lin_xz);

        return convertView;
    }

    private void setLinear(final int pos, View view_name, View view_look, View view_down) {
        view_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoTwoActivity.class);
                // With FLAG_ACTIVITY_REORDER_TO_FRONT, an existing VideoTwoActivity in the task is
                // moved to the front instead of a second copy being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("id", items.get(pos).getChapterCode());
                intent.putExtra("name", items.get(pos).getChapterName());
                intent.putExtra("CourseName", name);
                intent.putExtra("CourseCode", CourseCode);
                context.startActivity(intent);
            }
        });

        view_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        view_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * One holder per inflated cell, so each cell's views are looked up only once.
     */
    class CourseHolder {
        TextView chapterName;
        LinearLayout lin_xz;
        LinearLayout lin_ck;
        TextView look_num;
        TextView dowload_num;
    }

    /**
     * Sends an asynchronous GET to the chapter URL built from chapterCode, parses the reply with
     * the app's shared Gson into DiretoryEntity, and shows its error code as text in tv; request
     * errors are ignored.
     */
    private void getLookNum(long chapterCode, final TextView tv) {
        MyOkHttpClient.getInstance().asyncGet(MyApplication.getConstants().getChapterPay(chapterCode), new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String json) {
                DiretoryEntity dEaentity = MyApplication.getGson().fromJson(json, DiretoryEntity.class);
                // Only the text update sits in the try; a null entity makes getErrorCode throw
                // there, and the exception is caught and printed.
                try {
                    tv.setText(dEaentity.getErrorCode() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, IOException e) {

            }
        });
    }
}
