/*
 * Gets one picture from the camera or the gallery and returns its file path to the caller.
 * onActivityResult either saves the camera's bitmap as a JPEG in the external cache or looks a
 * gallery URI up in the media store. It then returns the path under "file" with result code 8 or 9
 * and closes; when no path is found the window stays open.
 */
package com.brivanix.qmqclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.brivanix.qmqclient.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 底部弹出的选择头像窗口：拍照返回 resultCode 8，相册返回 resultCode 9，图片路径放在 "file" 里
 */
public class SelectPicPopupWindow extends Activity implements OnClickListener {
	/**
	 * Request codes for the camera and the picker, kept apart from the 8 and 9 this window
	 * returns.
	 */
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_PICK_PHOTO = 2;
	private static final int RESULT_CAMERA = 8;
	private static final int RESULT_GALLERY = 9;

	private Button btn_take_photo, btn_pick_photo, btn_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);

		btn_take_photo = (Button) findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);

		btn_take_photo.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	// 点击弹窗以外的地方关闭
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no button consumed closes the window with no result set, so the caller gets
		// RESULT_CANCELED.
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// Without an output URI, the camera returns only a small bitmap in the "data" extra.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, REQUEST_PICK_PHOTO);
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Covers canceling the camera or the picker; the window stays open for another choice.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		String file = null;
		if (requestCode == REQUEST_TAKE_PHOTO) {
			// 相机返回的图片存到 getExternalCacheDir() 下的文件
			Bitmap bitmap = data.getParcelableExtra("data");
			if (bitmap != null) {
				file = saveBitmap(bitmap);
			}
		} else if (requestCode == REQUEST_PICK_PHOTO) {
			file = getPath(data.getData());
		}
		if (file != null) {
			Intent result = new Intent();
			result.putExtra("file", file);
			setResult(requestCode == REQUEST_TAKE_PHOTO ? RESULT_CAMERA : RESULT_GALLERY, result);
			finish();
		}
	}

	private String saveBitmap(Bitmap bitmap) {
		// The millisecond timestamp keeps each saved capture under its own name.
		File file = new File(getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			// Null here leaves file unset, so no result is sent.
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private String getPath(Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Other URIs go through the resolver's DATA column; path stays null for a null or empty
		// cursor.
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

}
