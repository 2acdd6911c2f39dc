package com.dorvator.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Lazy singleton. getInstance has no synchronization, so creation assumes a single calling thread.
 */
public class MediaUtils {
	private static MediaUtils instance;

	public static MediaUtils getInstance() {
		if (MediaUtils.instance == null) {
			MediaUtils.instance = new MediaUtils();
		}
		return MediaUtils.instance;
	}

	// 得到sd卡本地文件路径
	public static String localFilePathWithName(String name) {
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/aTest/";
		// 创建目录
		File fileDir = new File(filePath);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		filePath += name + ".amr";
		Log.e("tag", filePath);
		return filePath;
	}

	/* 录音相关的变量 */
	private MediaRecorder mMediaRecorder;
	private boolean isRecord;
	/* 播放声音相关的变量 */
	private MediaPlayer mMediaPlayer;
	private boolean isPlaying;

	private MediaUtils() {
	}

	/**
	 * 停止录制
	 */
	public void stopRecord() {
		// stop() runs only after a successful start(), because isRecord is set only after start()
		// returns. It throws when no audio was captured yet; the recorder is released either way.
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
	 * 
	 * @param fPath
	 *            (录音文件路径)
	 */
	public void startRecord(String fPath) {
		mMediaRecorder = new MediaRecorder();
		// 设置声音录制从哪里得到
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// 设置录音文件的输出格式
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		// 设置编码器
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		// 设置录音文件的保存路径
		File file = new File(fPath);
		// An existing file at the path is deleted first, so a new recording replaces it.
		if (file.exists()) {
			file.delete();
		}
		mMediaRecorder.setOutputFile(fPath);
		try {
			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (IOException e) {
			// On failure isRecord stays false and the recorder is released.
			mMediaRecorder.release();
			mMediaRecorder = null;
			return;
		}
		isRecord = true;
	}

	/**
	 * 开始播放
	 * 
	 * @param fPath
	 *            文件路径
	 */
	public void startPlaying(String fPath) {
		stopPlaying();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				isPlaying = false;
			}
		});
		try {
			mMediaPlayer.setDataSource(fPath);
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
	 * 获取播放时间，返回的是整数
	 */
	public int getDuration(String fPath) {
		int duration;
		// A player of its own, released at the end, so the one that plays is left as it is.
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(fPath);
			mediaPlayer.prepare();
			duration = mediaPlayer.getDuration();
		} catch (IOException e) {
			return 0;
		} finally {
			mediaPlayer.release();
		}
		return duration;
	}

	/**
	 * 转换为毫秒为00:00的格式
	 */
	public static String getDuration(long ms) {
		// Seconds are truncated and minutes are not wrapped into hours. For example, 125999 ms
		// gives "02:05", and 3600000 ms gives "60:00".
		long total = ms / 1000;
		long minute = total / 60;
		long second = total % 60;
		return String.format("%02d:%02d", minute, second);
	}

	/**
     * 获取当前播放到的位置
     * @return  整数
     */
	public int getCurrentPosition() {
		// Returns 0 when no player exists.
		int position = 0;
		if (mMediaPlayer != null) {

			position = mMediaPlayer.getCurrentPosition();
		}
		return position;

	}

	/**
	 * 判断是否播放
	 */
	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * 停止播放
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
