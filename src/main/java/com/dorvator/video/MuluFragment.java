/*
 * The course request is sent each time the view is created. The list stays empty until the answer
 * arrives on the main thread. "CourseCode" and "names" are captured as finals so the callback can
 * pass them, with the activity, to MuluDowloadAdapter.
 */
package com.dorvator.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alrezo.adapter.MuluDowloadAdapter;
import com.dorvator.http.MyOkHttpClient;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.CourseEntity;

import java.io.IOException;

import okhttp3.Request;

/**
 * The player's "目录" page: loads the course ("CourseCode") and lists its chapters with
 * MuluDowloadAdapter; "names" is handed on to the adapter.
 */
public class MuluFragment extends Fragment {
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mulu, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        final long code = getArguments().getLong("CourseCode");
        final String names = getArguments().getString("names");
        // The code is added to GET_COURSE as decimal text, so course 12 asks for GET_COURSE
        // followed by "12".
        MyOkHttpClient.getInstance().asyncGet(MyApplication.getConstants().GET_COURSE + code, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                CourseEntity entity = MyApplication.getGson().fromJson(result, CourseEntity.class);
                // getActivity is checked because the answer can arrive after the fragment has left
                // its activity. With no result, no adapter is set.
                if (entity.getResult() != null && getActivity() != null) {
                    listView.setAdapter(new MuluDowloadAdapter(getActivity(), entity.getResult().getChapters(), names, code, getActivity()));
                }
            }

            // A failed request leaves the list empty and shows no message.
            @Override
            public void onError(Request request, IOException e) {

            }
        });
        return view;
    }
}
