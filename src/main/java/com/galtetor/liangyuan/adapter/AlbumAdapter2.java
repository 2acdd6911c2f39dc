/*
 * Binds a list of album content entries to rows that show a title and an optional date line.
 * getView reuses inflated rows through an AlbumHolder2 stored as the view tag. Whether the date
 * line shows depends first on the optional name passed to the constructor, then on each entry's
 * subject name.
 */
package com.galtetor.liangyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.ApiAlbumVoPage;

import java.util.List;

public class AlbumAdapter2 extends BaseAdapter {

    private Context context;
    private List<ApiAlbumVoPage.Content> items;
    /**
     * Optional label; stays null with the two-argument constructor, and then only each entry's
     * subject name decides whether the date shows.
     */
    private String name;

    public AlbumAdapter2(Context context, List<ApiAlbumVoPage.Content> items) {
        this.context = context;
        this.items = items;
    }

    public AlbumAdapter2(Context context, List<ApiAlbumVoPage.Content> items, String name) {
        this.context = context;
        this.items = items;
        this.name = name;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in the tag gives its text views without another findViewById.
        AlbumHolder2 holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album2, parent, false);
            holder = new AlbumHolder2();
            holder.textview = convertView.findViewById(R.id.textview);
            holder.textview1 = convertView.findViewById(R.id.textview1);
            convertView.setTag(holder);
        } else {
            holder = (AlbumHolder2) convertView.getTag();
        }
        holder.textview.setText(items.get(position).getTitle());
        // When the adapter's name matches this fixed label, every row hides its date, whatever the
        // entry's subject is.
        if (name != null && name.equals("关于我们")) {
            holder.textview1.setVisibility(View.GONE);
        } else {
            // The subject name must be non-null here, since equals is called on it; entries from
            // the two listed subjects never show a date.
            if (items.get(position).getSubjectName().equals("良院专区")) {
                holder.textview1.setVisibility(View.GONE);
            } else if (items.get(position).getSubjectName().equals("教务资料")) {
                holder.textview1.setVisibility(View.GONE);
            } else {
                // Visibility is set back to VISIBLE explicitly because a recycled row may have
                // been hidden by an earlier binding.
                holder.textview1.setVisibility(View.VISIBLE);
                holder.textview1.setText(items.get(position).getDateTime());
            }
        }


        return convertView;
    }
}
