/*
 * Backs a list view of pending offline records, one OfflineRecordsBean per row, showing its
 * customer name, mobile, location and vendor. The list passed in is stored, not copied, so later
 * changes to it appear after notifyDataSetChanged on this adapter, and an empty list shows no
 * rows.
 */
package com.paytm.paytmwalletekyc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.bean.OfflineRecordsBean;

import java.util.List;

/**
 * Rows of the pending offline records, one bean per row.
 */
public class OfflineRecordListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<OfflineRecordsBean> offlineRecordsBeanList;

    public OfflineRecordListAdapter(Context context, List<OfflineRecordsBean> offlineRecordsBeanList) {
        this.inflater = LayoutInflater.from(context);
        this.offlineRecordsBeanList = offlineRecordsBeanList;
    }

    @Override
    public int getCount() {
        return offlineRecordsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return offlineRecordsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not any key of the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.customlayout_offlinelist, parent, false);
        }
        // The bean is fetched once per row and all four text views are overwritten, so a recycled
        // row shows nothing of the record it last held.
        OfflineRecordsBean offlineRecordsBean = offlineRecordsBeanList.get(position);
        ((TextView) convertView.findViewById(R.id.textCustName)).setText(offlineRecordsBean.getCustomerName());
        ((TextView) convertView.findViewById(R.id.textCustPh)).setText(offlineRecordsBean.getCustomerMobile());
        ((TextView) convertView.findViewById(R.id.textCustLocation)).setText(offlineRecordsBean.getLocation());
        ((TextView) convertView.findViewById(R.id.textVendor)).setText(offlineRecordsBean.getVendorName());
        return convertView;
    }

}
