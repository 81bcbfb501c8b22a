/*
 * Reuses CourseDetailAdapter unchanged for ImitateChildItem lists, which that adapter accepts as a
 * list of CourseChildItem subtypes.
 */
package com.brivanix.qmqclient.adapter;

import android.content.Context;

import com.brivanix.qmqclient.bean.ImitateChildItem;

import java.util.List;

/**
 * 模仿详情的子条目，与教学详情的相同
 */
public class ImitateDetailAdapter extends CourseDetailAdapter {

	public ImitateDetailAdapter(Context context, List<ImitateChildItem> list) {
		super(context, list);
	}
}
