/*
 * Backs a list view of the dashboard's assigned tasks by reading row i from entry i of six
 * parallel lists held in one Dash_TaskAssignedListBean. The row count comes from the customer-name
 * list only, so each of the other five lists must hold at least as many entries, or getView throws
 * IndexOutOfBoundsException for the missing row. Rows are inflated once per visible slot and then
 * refilled through convertView.
 */
package com.paytm.paytmwalletekyc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.bean.Dash_TaskAssignedListBean;

/**
 * Rows of the dashboard's assigned tasks: entry i of each list of the bean fills row i.
 */
public class Dash_TaskAssignedListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Dash_TaskAssignedListBean dash_TaskAssignedListBean;

    public Dash_TaskAssignedListAdapter(Context context, Dash_TaskAssignedListBean dash_TaskAssignedListBean) {
        this.inflater = LayoutInflater.from(context);
        this.dash_TaskAssignedListBean = dash_TaskAssignedListBean;
    }

    @Override
    public int getCount() {
        // Example: three names but only two areas gives three rows, and drawing the third fails on
        // getAreaList().get(2).
        return dash_TaskAssignedListBean.getCustomerNameList().size();
    }

    @Override
    public Object getItem(int position) {
        return dash_TaskAssignedListBean.getCustomerNameList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views, but the six setText calls below replace every shown
        // field, so no text from an earlier task stays visible.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.customlayout_taskassigned, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textCustName_TaskAssigned)).setText(dash_TaskAssignedListBean.getCustomerNameList().get(position));
        ((TextView) convertView.findViewById(R.id.textCustPhone_TaskAssigned)).setText(dash_TaskAssignedListBean.getCutomerPhoneNoList().get(position));
        ((TextView) convertView.findViewById(R.id.textVendor_TaskAssigned)).setText(dash_TaskAssignedListBean.getVendorNameList().get(position));
        ((TextView) convertView.findViewById(R.id.textArea_TaskAssigned)).setText(dash_TaskAssignedListBean.getAreaList().get(position));
        ((TextView) convertView.findViewById(R.id.textDate_TaskAssigned)).setText(dash_TaskAssignedListBean.getDateList().get(position));
        ((TextView) convertView.findViewById(R.id.textTime_TaskAssigned)).setText(dash_TaskAssignedListBean.getTimeList().get(position));
        return convertView;
    }

}
