/*
 * Stand-in for the multi_image_selector library's MultiImageSelectorActivity (a small working
 * replacement): lists the image files of the device's Pictures and DCIM folders, lets the user
 * tick up to the requested count (or take a photo with the system camera) and returns the
 * chosen absolute paths in the result extra.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {
	/** 最大可选数量 */
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	/** 选择模式: MODE_SINGLE 或 MODE_MULTI */
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	/** 是否可以拍照 */
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	/** 默认已选择的图片路径 */
	public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
	/** 结果: 选中图片的路径 ArrayList<String> */
	public static final String EXTRA_RESULT = "select_result";
	private static final int MODE_SINGLE = 0;
	private static final int MODE_MULTI = 1;

	private static final int REQUEST_CAMERA = 100;

	private final List<String> paths = new ArrayList<String>();
	private ListView lv_images;
	private Button btn_done;
	private int maxCount;
	private int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
		mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
		ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);

		// 已选图片在前(可能不在图片目录里),其后是图片目录里的其他图片,新的在前
		if (defaults != null) {
			paths.addAll(defaults);
		}
		List<File> files = new ArrayList<File>();
		// Only the public Pictures and DCIM folders are scanned, by file suffix; the library asks
		// MediaStore for every image on the device.
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
		Collections.sort(files, new Comparator<File>() {

			@Override
			public int compare(File a, File b) {
				return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
			}
		});
		for (File file : files) {
			if (!paths.contains(file.getAbsolutePath())) {
				paths.add(file.getAbsolutePath());
			}
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(bar);
		if (intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
			Button btn_camera = new Button(this);
			btn_camera.setText("拍照");
			btn_camera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mode == MODE_MULTI && getCheckedPaths().size() >= maxCount) {
						Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					if (camera.resolveActivity(getPackageManager()) != null) {
						startActivityForResult(camera, REQUEST_CAMERA);
					} else {
						Toast.makeText(MultiImageSelectorActivity.this, "没有系统相机", Toast.LENGTH_SHORT).show();
					}
				}
			});
			bar.addView(btn_camera);
		}
		btn_done = new Button(this);
		btn_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWith(getCheckedPaths());
			}
		});
		bar.addView(btn_done);

		List<String> names = new ArrayList<String>();
		for (String path : paths) {
			names.add(new File(path).getName());
		}
		lv_images = new ListView(this);
		lv_images.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Rows are plain file names with checkboxes; the library shows a grid of thumbnails with a
		// folder switcher.
		lv_images.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		if (defaults != null) {
			for (int i = 0; i < defaults.size(); i++) {
				lv_images.setItemChecked(i, true);
			}
		}
		lv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mode == MODE_SINGLE) {
					ArrayList<String> one = new ArrayList<String>();
					one.add(paths.get(position));
					finishWith(one);
					return;
				}
				if (lv_images.isItemChecked(position) && getCheckedPaths().size() > maxCount) {
					lv_images.setItemChecked(position, false);
					Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
				}
				showCount();
			}
		});
		layout.addView(lv_images, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
		showCount();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
			return;
		}
		// 相机返回的缩略图存为文件,连同已选的图片一起返回
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		if (bitmap == null) {
			return;
		}
		// Only the small thumbnail from the data extra is saved, as a JPEG at quality 90; the
		// library passes an output file so the camera writes a full-size photo.
		File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<String> result = mode == MODE_SINGLE ? new ArrayList<String>() : getCheckedPaths();
		result.add(file.getAbsolutePath());
		finishWith(result);
	}

	private void findImages(File dir, List<File> out) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory() && !name.startsWith(".")) {
				findImages(file, out);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				out.add(file);
			}
		}
	}

	private ArrayList<String> getCheckedPaths() {
		ArrayList<String> checked = new ArrayList<String>();
		SparseBooleanArray positions = lv_images.getCheckedItemPositions();
		for (int i = 0; i < paths.size(); i++) {
			if (positions.get(i)) {
				checked.add(paths.get(i));
			}
		}
		return checked;
	}

	private void showCount() {
		btn_done.setText("完成(" + getCheckedPaths().size() + "/" + maxCount + ")");
	}

	private void finishWith(ArrayList<String> result) {
		Intent data = new Intent();
		data.putExtra(EXTRA_RESULT, result);
		setResult(RESULT_OK, data);
		finish();
	}
}
