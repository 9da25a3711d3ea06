/*
 * Backs a list view of the dashboard's completed tasks, filling row i from entry i of seven
 * parallel lists in one Dash_TaskCompletedListBean, including the task type that the assigned-task
 * rows lack. getCount reads only the customer-name list, so the other six must be at least as long
 * or drawing a row throws IndexOutOfBoundsException. Rows are inflated once and then reused
 * through convertView.
 */
package com.paytm.paytmwalletekyc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.bean.Dash_TaskCompletedListBean;

/**
 * Rows of the dashboard's completed tasks: entry i of each list of the bean fills row i.
 */
public class Dash_TaskCompletedListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Dash_TaskCompletedListBean dash_TaskCompletedListBean;

    public Dash_TaskCompletedListAdapter(Context context, Dash_TaskCompletedListBean dash_TaskCompletedListBean) {
        this.inflater = LayoutInflater.from(context);
        this.dash_TaskCompletedListBean = dash_TaskCompletedListBean;
    }

    @Override
    public int getCount() {
        return dash_TaskCompletedListBean.getCustomerNameList().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns just the customer name; a caller wanting the other fields of a row must read the
        // bean's lists at the same position.
        return dash_TaskCompletedListBean.getCustomerNameList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a row only while the bean's lists keep
        // their order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the layout's parameters without
            // adding the row, because the list view adds the returned row itself.
            convertView = inflater.inflate(R.layout.customlayout_taskcompleted, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textCustName_TaskCompleted)).setText(dash_TaskCompletedListBean.getCustomerNameList().get(position));
        ((TextView) convertView.findViewById(R.id.textCustPh_TaskCompleted)).setText(dash_TaskCompletedListBean.getCutomerPhoneNoList().get(position));
        ((TextView) convertView.findViewById(R.id.textType_TaskCompleted)).setText(dash_TaskCompletedListBean.getTypeList().get(position));
        ((TextView) convertView.findViewById(R.id.textVendor_TaskCompleted)).setText(dash_TaskCompletedListBean.getVendorNameList().get(position));
        ((TextView) convertView.findViewById(R.id.textArea_TaskCompleted)).setText(dash_TaskCompletedListBean.getAreaList().get(position));
        ((TextView) convertView.findViewById(R.id.textDate_TaskCompleted)).setText(dash_TaskCompletedListBean.getDateList().get(position));
        ((TextView) convertView.findViewById(R.id.textTime_TaskCompleted)).setText(dash_TaskCompletedListBean.getTimeList().get(position));
        return convertView;
    }

}
