package com.belvitec.gamesdk.utils.download;

import android.widget.Toast;

import com.belvitec.gamesdk.net.status.BaseInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file. An existing file is treated as a partial download and is continued
 * from its end when the server answers the range request.
 */
public class DownLoadFileUtils {
	private HttpURLConnection mConn;
	private DownLoadFileCallBack mCallBack;
	private int mFileLength;

	/**
	 * 开始下载
	 */
	public void startDownload(String downLoadUrl, File file, DownLoadFileCallBack callBack) {
		mCallBack = callBack;
		InputStream input = null;
		OutputStream output = null;
		try {
			URL url = new URL(downLoadUrl);
			mConn = (HttpURLConnection) url.openConnection();
			mConn.setRequestMethod("GET");
			mFileLength = mConn.getContentLength();
			int startPos = 0;
			int currPos = startPos;
			byte[] buffer = new byte[1024];
			int len;
			if(!file.exists()) {
				file.createNewFile();
			}else {
				// 在指定位置给文件加下标，表示从这个位置开始下载
				startPos = (int) file.length();
				mConn.disconnect();
				url = new URL(downLoadUrl);
				mConn = (HttpURLConnection) url.openConnection();
				// 设置conn的属性
				mConn.setRequestMethod("GET");
				// 设置头的范围， 从startPos到mFileLength
				mConn.setRequestProperty("Range", "bytes=" + startPos + "-"
						+ mFileLength);
				if(startPos == mFileLength) {
					mCallBack.downLoadSuccess();
					return;
				}

			}
			currPos = startPos;
			int resCode = mConn.getResponseCode();
			// Both 200 and 206 are accepted: a 206 body is appended to the file, a 200 body (the whole
			// content) replaces it.
			if(resCode == HttpURLConnection.HTTP_OK || resCode == HttpURLConnection.HTTP_PARTIAL) {
				if(resCode == HttpURLConnection.HTTP_OK) {
					currPos = 0;
				}
				input = mConn.getInputStream();
				// 在要下载的下标写文件时，打开的文件流， 要加true
				output = new FileOutputStream(file, resCode == HttpURLConnection.HTTP_PARTIAL);
				// Only -1 ends the loop. Progress is reported per chunk with a running position
				// that starts at the resume offset (at 0 for a 200 body).
				while(true) {
					len = input.read(buffer);
					if(len > 0) {
						output.write(buffer, 0, len);
						currPos += len;
						mCallBack.downLoading(mFileLength, currPos);
					}
					if(len == -1) {
						break;
					}
				}
				mCallBack.downLoadSuccess();
			}else {
				mCallBack.downLoadFail();
				Toast.makeText(BaseInfo.gContext, "请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
			e.printStackTrace();
			mCallBack.downLoadFail();
		}finally {
			if(mConn != null) {
				mConn.disconnect();
				mConn = null;
			}
			if(input != null) {
				try {
					input.close();
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(output != null) {
				try {
					output.close();
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	public void stopDownLoad() {
		if(mConn != null) {
			mConn.disconnect();
		}
		if(mCallBack != null) {
			mCallBack.downLoadCancel();
		}
	}

	/**
	 * Sizes passed to downLoading are byte counts.
	 */
	public interface DownLoadFileCallBack {
		public void downLoading(int totalSize, int currSize);

		public void downLoadFail();

		public void downLoadSuccess();
		public void downLoadCancel();
	}

}
