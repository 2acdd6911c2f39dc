/*
 * Lists a course's chapters and gives each row two click targets. The chapter name opens
 * VideoTwoActivity for that chapter and finishes the host activity, while the download icon queues
 * the chapter for download. Queuing first checks the LitePal table of MyBusinessInfo for the same
 * chapter code, then fetches the chapter by code and picks its video or audio URL according to
 * ConstantUtil.isVedio. If no file of that name exists yet under Constants.getFilePath(), it saves
 * a MyBusinessInfo record and opens ListActivity with it. File names come from the chapter name
 * with path separators replaced.
 */
package com.alrezo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alrezo.entitis.FileInfo;
import com.dorvator.http.MyOkHttpClient;
import com.dorvator.utils.Constants;
import com.dorvator.utils.Tools;
import com.dorvator.video.VideoTwoActivity;
import com.norvafen.dowload.ListActivity;
import com.norvafen.dowload.domain.MyBusinessInfo;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.entity.ApiChapterVo;
import com.galtetor.liangyuan.entity.CourseEntity;
import com.galtetor.liangyuan.thetest.util.ConstantUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

public class MuluDowloadAdapter extends BaseAdapter{
	private Context context;
	private List<CourseEntity.Chapters> items;
    private String coursName;
    /**
     * Passed unchanged to VideoTwoActivity as the CourseCode extra.
     */
    private Long CourseCode;
	Gson gson = new Gson();
	/**
	 * Together with video and names, these hold the target path computed by the most recent
	 * successful chapter lookup and are overwritten on every lookup.
	 */
	File file;
	String video;

	private String names;
	private List<FileInfo> mFileList;
    private Activity activity;
	public MuluDowloadAdapter(Context context, List<CourseEntity.Chapters> items, String name, long code , Activity activity) {
		super();
		this.context = context;
		this.items = items;
        this.coursName = name;
        this.CourseCode = code;
		mFileList = new ArrayList<>();
        this.activity=activity;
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
		// Positions double as ids; the adapter keeps no stable ids of its own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseHolder holder;
		// Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_mulu, parent, false);
			holder = new CourseHolder();

			holder.chapterName = (TextView) convertView
					.findViewById(R.id.chapterName);
			holder.lin_xz = (LinearLayout) convertView.findViewById(R.id.lin_xz);
            holder.dowload_num = (TextView) convertView.findViewById(R.id.dowload_num);

			convertView.setTag(holder);
		} else {
			holder = (CourseHolder) convertView.getTag();
		}

		holder.chapterName.setText(items.get(position).getChapterName());
        // Listeners are set again on every bind because a recycled row may last have been bound to
        // another position; pos is captured final for the callbacks.
        setLinear(position, holder.chapterName, holder.lin_xz);


		return convertView;
	}
    private void setLinear(final int pos, View chapterNameView, View linView){
        chapterNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, VideoTwoActivity.class);
                // The host activity is finished before the player starts, so it is no longer on
                // the back stack beneath VideoTwoActivity.
                activity.finish();
                i.putExtra("id",items.get(pos).getChapterCode());
                i.putExtra("name",items.get(pos).getChapterName());
                i.putExtra("CourseName",coursName);
                i.putExtra("CourseCode",CourseCode);
                context.startActivity(i);
            }
        });
        linView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Loads every saved MyBusinessInfo and compares chapter codes; a match means the
                // chapter was queued already, and no request is sent.
                List<MyBusinessInfo> all = DataSupport.findAll(MyBusinessInfo.class);
                for(MyBusinessInfo a : all){
                    if(a.getChapterCode()==items.get(pos).getChapterCode()){
                        Tools.showTools("该视频已在下载列表");
                        return;
                    }
                }
                getChapter(items.get(pos).getChapterName(), items.get(pos).getChapterCode(),items.get(pos).getChapterImgUrl());
            }
        });
    }

    private void getChapter(final String name, final long chapterCode, final String photoUrl) {
		Constants constants = new Constants();
        // The request URL is the GET_CHAPTER prefix with the chapter code appended, e.g. code 42
        // gives GET_CHAPTER followed by "42".
        MyOkHttpClient.getInstance().asyncGet(constants.GET_CHAPTER + chapterCode, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                ApiChapterVo apiChapterVo = gson.fromJson(result, ApiChapterVo.class);
                // A response without a result ends the click with no message to the user.
                if (apiChapterVo.getResult() == null) {
                    return;
                }
                // The file is named from the server's chapter name after sanitizing, not from the
                // name shown in the list row.
                names = toFileName(apiChapterVo.getResult().getChapterName());
                // The global isVedio flag decides, on each call, whether the video or the audio
                // URL is used and whether ".mp4" or ".mp3" is appended.
                if (ConstantUtil.isVedio) {
                    String videoUrl = apiChapterVo.getResult().getVideoUrl();

                    FileInfo fileInfo = new FileInfo(0, videoUrl, getfileName(videoUrl), 0, 0, apiChapterVo.getResult().getContent());
                    mFileList.add(fileInfo);
                    if (videoUrl == null||videoUrl.equals("")) {
                        Tools.showTools("当前课程没有视频");
                        return;
                    }
                    // Checking whether this path exists separates a file that is already
                    // downloaded from a new one, e.g. chapter "Unit 1/Part 2" becomes "Unit 1_Part
                    // 2.mp4" under the download directory.
                    video = Constants.getFilePath() + names + ".mp4";
                    file = new File(video);
                    if (!file.exists()) {

                        //将下载的视频信息存入数据库 等待下载 并跳转视频列表
                        MyBusinessInfo info = new MyBusinessInfo(names + ".mp4", photoUrl, "", videoUrl, apiChapterVo.getResult().getContent(),
                                apiChapterVo.getResult().getChapterCode(), apiChapterVo.getResult().getChapterName());
                        // Once this record is saved, the duplicate check on the icon click finds
                        // its chapter code on later clicks.
                        info.save();

                        Intent i = new Intent(context, ListActivity.class);
                        i.putExtra("info", info);
                        context.startActivity(i);
                    } else {
                        Tools.showTools("您已下载该视频");
                    }


                } else {

                    // Mirrors the video branch but uses the audio URL and the ".mp3" suffix, and
                    // passes the URL as the third MyBusinessInfo argument instead of the fourth.
                    String audioUrl = apiChapterVo.getResult().getAudioUrl();
                    FileInfo fileInfo = new FileInfo(0, audioUrl, getfileName(audioUrl), 0, 0, apiChapterVo.getResult().getContent());
                    mFileList.add(fileInfo);
                    if (audioUrl == null||audioUrl.equals("")) {
                        Tools.showTools("当前课程没有音频");
                        return;
                    }
                    video = Constants.getFilePath() + names + ".mp3";
                    file = new File(video);
                    if (!file.exists()) {

                        //将下载的音频信息存入数据库 等待下载 并跳转下载列表
                        MyBusinessInfo info = new MyBusinessInfo(names + ".mp3", photoUrl, audioUrl, "", apiChapterVo.getResult().getContent(),
                                apiChapterVo.getResult().getChapterCode(), apiChapterVo.getResult().getChapterName());
                        info.save();

                        Intent i = new Intent(context, ListActivity.class);
                        i.putExtra("info", info);
                        context.startActivity(i);
                    } else {
                        Tools.showTools("您已下载该音频");
                    }
                }
            }

            @Override
            public void onError(Request request, IOException e) {

            }
        });
    }

    /**
     * Replacing both kinds of slash with underscores keeps a chapter name from adding directory
     * levels to the file path; a null name is returned unchanged.
     */
    private String toFileName(String name) {
        if (name == null) {
            return null;
        }
        return name.replace('/', '_').replace('\\', '_');
    }

    private String getfileName(String url){
        // 章节没有地址时不取文件名
        if (url == null) {
            return null;
        }
        // Takes everything after the last slash, e.g. "x/y/a.mp4" gives "a.mp4"; a URL without a
        // slash gives -1, so substring(0) returns it whole, and an empty URL gives an empty name.
        int i = url.lastIndexOf("/");

        return url.substring(i+1);
    }

	/**
	 * Holds a row's views in the row's tag so that getView skips findViewById when a row is
	 * recycled.
	 */
	class CourseHolder {
		
		TextView chapterName;    //章节名称
        TextView dowload_num;    // 下载数量
        LinearLayout lin_xz;    //下载  图标
	}

}
