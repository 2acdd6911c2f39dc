package com.galtetor.liangyuan.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Lazily created singleton holding one recorder and one player. getInstance has no locking, so
 * call it from a single thread.
 */
public class MediaUtils {
	private static MediaUtils instance;
	private MediaRecorder mMediaRecorder;
	private MediaPlayer mMediaPlayer;
	private boolean isRecord;
	private boolean isPlaying;

	public static MediaUtils getInstance() {
		if (instance == null) {
			instance = new MediaUtils();
		}
		return instance;
	}

	/**
	 * 获得存放的地址
	 */
	public static String localFilePathWithName(String fileName) {
		String ret = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		ret += "/aTest/";

		File dir = new File(ret);// 没有时创建
		if (!dir.exists()) {
			dir.mkdirs();
		}
		ret += fileName + ".amr";
		Log.e("tag", ret);
		return ret;
	}



	private MediaUtils() {

	}

	/**
	 * 停止录制
	 */
	public void stopRecord() {
		// stop() is called only after a successful start, because isRecord is set only when
		// start() returns. It throws when no audio was captured yet; the recorder is released
		// either way.
		if (mMediaRecorder != null && isRecord) {
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				// Nothing was recorded.
			}
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		isRecord = false;
	}

	/**
	 * 是否正在录制
	 */
	public boolean isRecording() {
		return isRecord;
	}

	/**
	 * 开始录制
	 */
	public void startRecord(String path) {
		// MediaRecorder requires source, format and encoder to be set in this order, before
		// setOutputFile and prepare.
		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置声音来源，这里选择使用麦克风
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);// 输出的格式
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);// 编码方式

		// Any existing file at path is deleted first, so the new recording replaces it.
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		mMediaRecorder.setOutputFile(path);
		try {
			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (IOException e) {
			mMediaRecorder.release();
			mMediaRecorder = null;
			return;
		}
		isRecord = true;
	}

	/**
	 * 开始播放
	 */
	public void startPlaying(String path) {
		stopPlaying();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				isPlaying = false;
			}
		});
		try {
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IOException e) {
			mMediaPlayer.release();
			mMediaPlayer = null;
			return;
		}
		isPlaying = true;
	}

	/**
	 * 得到时间 路径
	 */
	public int getDuration(String path) {
		// Returns 0 if the file cannot be read. It uses a player of its own, released at the end,
		// so the one that startPlaying created is left as it is.
		int dur = 0;
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			dur = mediaPlayer.getDuration();
		} catch (IOException e) {
			return 0;
		} finally {
			mediaPlayer.release();
		}
		return dur;
	}

	/**
	 * 得到时间
	 */
	public static String getDuration(long duration) {
		// Converts milliseconds to mm:ss, truncating. 125000 gives 02:05, and minutes keep
		// counting past 59 instead of rolling into hours.
		long seconds = duration / 1000;
		long minutes = seconds / 60;
		seconds = seconds % 60;
		return String.format("%02d:%02d", minutes, seconds);
	}

	public int getCurrentPosition() {
		int position = 0;
		if (mMediaPlayer != null) {
			position = mMediaPlayer.getCurrentPosition();
		}
		return position;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * 停止 播放
	 */
	public void stopPlaying() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		isPlaying = false;
	}
}
