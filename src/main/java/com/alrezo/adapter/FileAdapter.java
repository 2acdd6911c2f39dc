/*
 * Turns a list of FileInfo into item_file rows, each with a name and a progress bar. Progress is
 * kept apart from the list, in a SparseIntArray keyed by file id. updataProgress records a value
 * and asks the view to redraw, and getView reads the value back for each row.
 */
package com.alrezo.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrezo.entitis.FileInfo;
import com.galtetor.liangyuan.R;

import java.util.List;

/**
 * Rows of DowloadActivity: each file's name and its download progress (0-100) by file id.
 */
public class FileAdapter extends BaseAdapter {
    private Context context;
    private List<FileInfo> fileList;
    /**
     * Percent per file id. An id with no report yet reads as 0 from SparseIntArray.get, so a new
     * row shows an empty bar.
     */
    private SparseIntArray progress = new SparseIntArray();

    public FileAdapter(Context context, List<FileInfo> fileList) {
        this.context = context;
        this.fileList = fileList;
    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. The name and the bar are both set on every call,
        // so a reused row never keeps the last file's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
        }
        FileInfo fileInfo = fileList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_file_name)).setText(fileInfo.getFileName());
        ((ProgressBar) convertView.findViewById(R.id.pb_progress)).setProgress(progress.get(fileInfo.getId()));
        return convertView;
    }

    /**
     * Each call redraws the whole list. An id that matches no row is still stored, but nothing
     * shows it.
     */
    public void updataProgress(int id, int progress) {
        this.progress.put(id, progress);
        notifyDataSetChanged();
    }
}
