/*
 * Feeds a list of Report objects to a list view, one row per report, showing each report's name in
 * the platform's single-line text layout. The list is held by reference, so changes to it appear
 * once the adapter is told the data changed.
 */
package com.evvadex.sicds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvadex.sicds.models.Report;

import java.util.List;

/**
 * Shows each stored report by name.
 */
public class ReportAdapter extends BaseAdapter {
    private final List<Report> mReportList;
    private final Context mContext;

    public ReportAdapter(List<Report> reportList, Context context) {
        mReportList = reportList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mReportList.size();
    }

    @Override
    public Report getItem(int position) {
        return mReportList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so a row's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).name);
        return convertView;
    }
}
