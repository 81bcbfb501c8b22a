/*
 * First step of posting a makeup-imitation entry: the user types a title, a description and
 * space-separated labels, and picks images into a three-column grid. The grid always ends with an
 * add cell that opens MultiImageSelectorActivity. The selection comes back in onActivityResult and
 * replaces the grid's path list. Confirming checks that there is at least one label, a title and
 * at least one image. It then passes id, title, description, a comma-joined label string and the
 * image paths to SendImitateActivity2 and closes this screen.
 */
package com.brivanix.qmqclient.activity;

import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.util.DensityUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 仿妆模块 编辑信息（一）
 */
public class SendImitateActivity1 extends BaseActivity {
    /**
     * Request code matched in onActivityResult to recognise the image picker's result.
     */
    private final static int REQUEST_IMAGE = 2;

    private EditText et_describe;
    private EditText et_title;
    private EditText et_label;
    private GridView gv;
    /**
     * Shared by reference with the grid adapter, so it is changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private ArrayList<String> imagepathList = new ArrayList<>();
    /**
     * Last selection returned by the picker, sent back as its default selection so earlier picks
     * stay ticked.
     */
    private ArrayList<String> mSelectPath;

    private String id;

    private ImitateGridAdapter adapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_sendimitate1;
    }

    @Override
    protected void initGui() {
        et_describe = (EditText) findViewById(R.id.et_describe);
        et_title = (EditText) findViewById(R.id.et_title);
        et_label = (EditText) findViewById(R.id.et_label);
        gv = (GridView) findViewById(R.id.gv);
        adapter = new ImitateGridAdapter(activity, imagepathList);
        gv.setAdapter(adapter);
    }

    @Override
    protected void initAction() {
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position equal to the path count is the extra add cell that the adapter appends
                // after the images; taps on image cells are ignored.
                if (position == imagepathList.size()) {
                    // 启动多图片选择器
                    Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
                    // 是否显示拍照
                    intent.putExtra("show_camera", true);
                    // 最大可选图片数量
                    intent.putExtra("max_select_count", 20);
                    // 选择模式
                    intent.putExtra("select_count_mode", 1);
                    // 默认选择
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        // Sent only when something was picked before, so the first launch opens
                        // with nothing selected.
                        intent.putExtra("default_list", mSelectPath);
                    }
                    startActivityForResult(intent, REQUEST_IMAGE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                // Labels are checked on the raw text; text made only of spaces passes here even
                // though getLabel then returns an empty string.
                if (TextUtils.isEmpty(et_label.getText().toString())) {
                    Toast.makeText(MainApp.mainApp, "至少添加一个标签", Toast.LENGTH_SHORT).show();
                    return;
                }
                String label = getLabel();
                String title = et_title.getText().toString();
                String describe = et_describe.getText().toString();

                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(MainApp.mainApp, "需要一个标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checked last, so a missing label or title is reported first.
                if (imagepathList.size()==0) {
                    Toast.makeText(MainApp.mainApp, "至少选择一张图片", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(this, SendImitateActivity2.class);
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                intent.putExtra("describe", describe);
                intent.putExtra("label", label);
                intent.putStringArrayListExtra("imagepathList", imagepathList);
                startActivity(intent);
                // This screen closes once the second step starts; the form data lives on only in
                // the intent extras.
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current images as they were.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            mSelectPath = data.getStringArrayListExtra("select_result");
            if (mSelectPath != null) {
                for (int i = 0; i < mSelectPath.size(); i++) {
                    JSONLogUtil.print("第" + (i + 1) + "张图片:", mSelectPath.get(i));
                    ExifInterface exif = null;
                    try {
                        // Reading EXIF only logs each image's orientation; a file that cannot be
                        // read is skipped, and nothing here rotates or changes the images.
                        exif = new ExifInterface(mSelectPath.get(i));
                    } catch (IOException e) {
                    }
                    if (exif != null) {
                        int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                        JSONLogUtil.print("SendCommentActivity", "ori=" + ori);
                    }
                }
                // The picker returns the whole selection, so the list is replaced rather than
                // appended, and deselected images drop out of the grid.
                imagepathList.clear();
                imagepathList.addAll(mSelectPath);
                adapter.notifyDataSetChanged();
            } else {
                JSONLogUtil.log("*******  没有选择图片  ********");
            }
        }
    }

    /**
     * Grid adapter with one cell per image path plus a trailing add cell; every cell is square,
     * with its side worked out once in the constructor.
     */
    private class ImitateGridAdapter extends BaseAdapter {
        private FrameLayout.LayoutParams params;

        private Context context;
        private List<String> list;
        private LayoutInflater container;

        public ImitateGridAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
            container = LayoutInflater.from(this.context);
            // Screen width minus DensityUtil.dip2px(context, 50), divided into three; if the width
            // is 1080 and the call returns 150, each side is (1080 - 150) / 3 = 310 pixels.
            int imageSize = (MainApp.getScreenWidth(context) - DensityUtil.dip2px(this.context, 50)) / 3;
            params = new FrameLayout.LayoutParams(imageSize, imageSize);
        }

        @Override
        public int getCount() {
            // One more than the path count, for the add cell, so an empty list still shows that
            // cell.
            return list.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no item and returns null.
            return position == list.size() ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // The add cell is inflated fresh every time and carries no Holder tag, so it never
            // reuses a recycled image view.
            if (position == list.size()) {
                convertView = container.inflate(R.layout.griditem_sendimitate_lastitem, null);
                ImageView iv = (ImageView) convertView.findViewById(R.id.iv_last);
                iv.setLayoutParams(params);
            } else if (convertView == null) {
                holder = new Holder();
                convertView = container.inflate(R.layout.griditem_sendimitate, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
                // A recycled view with no Holder came from the add cell and cannot show an image,
                // so an image cell is inflated in its place.
                if (holder == null) {
                    holder = new Holder();
                    convertView = container.inflate(R.layout.griditem_sendimitate, null);
                    holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                    convertView.setTag(holder);
                }
            }
            if (holder != null) {
                holder.iv.setLayoutParams(params);
                holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (position < list.size()) {
                String path = "file://" + list.get(position);
                if (path != null) {
                    // The view's tag holds the path last loaded into it, so a view that already
                    // shows this path is not loaded again.
                    if (holder.iv.getTag() == null || !holder.iv.getTag().equals(path)) {
                        // 加载本地图片
                        ImageLoader.getInstance().displayImage(path, holder.iv,
                                MainApp.CommodityImageOption);
                        holder.iv.setTag(path);
                    }
                }
            }
            return convertView;
        }

        class Holder {
            ImageView iv;
        }
    }

    /**
     * Splits the label text on single spaces and drops the empty tokens that runs of spaces leave.
     * Tokens longer than 20 characters are cut to their first 20, and duplicates are removed
     * through a HashSet. The rest is joined with commas, for example "a  bb a" gives a and bb, and
     * the order of the result is not fixed.
     */
    private String getLabel() {
        Set<String> set = new HashSet<>();
        String str = et_label.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            String[] arr = str.split(" ");
            for (int i = 0; i < arr.length; i++) {
                if (!TextUtils.isEmpty(arr[i])) {
                    // Cutting happens before de-duplication, so two long labels that share their
                    // first 20 characters end up as one.
                    if (arr[i].length() > 20) {
                        set.add(arr[i].substring(0, 20));
                    } else {
                        set.add(arr[i]);
                    }
                }
            }
        }
        StringBuffer sb = new StringBuffer();
        for (String s : set) {
            sb.append(s).append(",");
        }
        // Only when every token was empty; the empty string is returned instead of cutting a
        // character from an empty buffer.
        if (sb.length() == 0) {
            return "";
        }
        return sb.substring(0, sb.length() - 1);
    }
}
