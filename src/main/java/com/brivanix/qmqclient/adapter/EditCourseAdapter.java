/*
 * Backs an editable list of course steps, each row pairing a local image with an EditText that
 * describes it. Typed text flows back into the ImitateEditItem through a TextWatcher made at each
 * bind. Because rows are recycled, which row holds focus is kept as a flag on the items rather
 * than on the views. Touching a text field calls check to move the flag to that item, and later
 * binds use the flag to request or clear focus and put the cursor at the end.
 */
package com.brivanix.qmqclient.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.bean.ImitateEditItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

/**
 * 添加新的步骤
 */
public class EditCourseAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater listContainer;
	private List<ImitateEditItem> list;
	/**
	 * Target decode size of 100×100 passed to ImageLoader for the step thumbnails.
	 */
	private ImageSize size;
	
	public EditCourseAdapter(Context context,List<ImitateEditItem> list) {
		this.context=context;
		this.list=list;
		listContainer=LayoutInflater.from(this.context);
		size = new ImageSize(100, 100);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if(convertView==null){
			holder = new Holder();
			convertView = listContainer.inflate(R.layout.listitem_editcourse, null);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv);
			holder.et_describe = (EditText) convertView.findViewById(R.id.et);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		final ImitateEditItem item = list.get(position);
		if(item.getImgPath()!=null && 
				(holder.iv_img.getTag()==null || 
				!holder.iv_img.getTag().equals(item.getImgPath()))){
			ImageLoader.getInstance().displayImage("file://" + item.getImgPath(), holder.iv_img, size);
			holder.iv_img.setTag(item.getImgPath());
		}
		
		// The watcher from the previous bind, stored as the tag below, must be removed before
		// setText; otherwise setText would fire it and write this item's text into the item the
		// recycled row showed before.
		if(holder.et_describe.getTag() instanceof TextWatcher){
            holder.et_describe.removeTextChangedListener((TextWatcher) holder.et_describe.getTag());
        }
		holder.et_describe.setText(item.getImgDescribe());
		if(item.isFocus()){
			if(!holder.et_describe.isFocused()){
				holder.et_describe.requestFocus();
			}
			CharSequence text = item.getImgDescribe();  
	        // The cursor goes after the last character, or to 0 when the description is null or
	        // empty.
	        int len = TextUtils.isEmpty(text)?0:text.length();
	        holder.et_describe.setSelection(len);
		}else {
			if(holder.et_describe.isFocused()){
				holder.et_describe.clearFocus();  
			}
		}
		
		// On finger-up the touched item becomes the only focused one, and focus is requested at
		// once if it was not focused already. Returning false lets the EditText still handle the
		// touch itself.
		holder.et_describe.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					boolean focused = item.isFocus();
					check(position);
					if(!focused && !holder.et_describe.isFocused()){
	                    holder.et_describe.requestFocus();
	                    holder.et_describe.onWindowFocusChanged(true);
	                }
				}
				return false;
			}
		});
		
		TextWatcher textWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				item.setImgDescribe(s.toString());
			}
		};
		holder.et_describe.addTextChangedListener(textWatcher);
		// Kept as the tag so the next bind of this view can detach exactly this watcher.
		holder.et_describe.setTag(textWatcher);
		
		return convertView;
	}
	
	/**
	 * Clears the flag on every item and then sets it on the one at position, so at most one item
	 * is focused; position must be within the list.
	 */
	private void check(int position){
		for (ImitateEditItem item : list) {
			item.setFocus(false);
		}
		list.get(position).setFocus(true);
	}
	
	static class Holder { 
		ImageView iv_img;
		EditText et_describe;
	}
}
