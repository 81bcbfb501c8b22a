/*
 * Date dialog limited to year and month that keeps its title showing the year and the one-based
 * month, both on open and after every change.
 */
package com.brivanix.qmqclient.widget.monthPickerDialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 只选年、月的日期选择框(隐藏"日"一列)
 */
public class MonPickerDialog extends DatePickerDialog {

	public MonPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		// Holo主题下DatePicker是滚轮样式, 才能单独隐藏"日"
		super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, monthOfYear, dayOfMonth);
		getDatePicker().setCalendarViewShown(false);
		// The day spinner is looked up by its name among the platform ids. When no such view is
		// found, the day column stays visible.
		View day = getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
		if (day != null) {
			day.setVisibility(View.GONE);
		}
		// monthOfYear is zero-based, so a value of 4 appears as month 5.
		setTitle(year + "年" + (monthOfYear + 1) + "月");
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
		super.onDateChanged(view, year, month, dayOfMonth);
		setTitle(year + "年" + (month + 1) + "月");
	}
}
