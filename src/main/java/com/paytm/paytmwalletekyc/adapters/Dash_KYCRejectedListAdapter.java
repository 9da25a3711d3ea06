/*
 * Reports one row per customer name and fills each recycled row's six text views, including the
 * rejection reason, from the bean's parallel lists at the same index. All six views are set on
 * every bind, so a reused row never shows text left from another position.
 */
package com.paytm.paytmwalletekyc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.bean.Dash_KYCRejectedListBean;

/**
 * Rows of the dashboard's rejected KYCs: entry i of each list of the bean fills row i.
 */
public class Dash_KYCRejectedListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Dash_KYCRejectedListBean dash_KYCRejectedListBean;

    public Dash_KYCRejectedListAdapter(Context context, Dash_KYCRejectedListBean dash_KYCRejectedListBean) {
        this.inflater = LayoutInflater.from(context);
        this.dash_KYCRejectedListBean = dash_KYCRejectedListBean;
    }

    @Override
    public int getCount() {
        // The row count follows the name list alone; each other list must have at least this many
        // entries, or get(position) in getView throws IndexOutOfBoundsException.
        return dash_KYCRejectedListBean.getCustomerNameList().size();
    }

    @Override
    public Object getItem(int position) {
        // The item for a row is its customer name string.
        return dash_KYCRejectedListBean.getCustomerNameList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no view is offered for reuse; parent is passed for layout
            // parameters without attaching the row.
            convertView = inflater.inflate(R.layout.customlayout_kycrejected, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textCustName_KYCRejected)).setText(dash_KYCRejectedListBean.getCustomerNameList().get(position));
        ((TextView) convertView.findViewById(R.id.textCustPhone_KYCRejected)).setText(dash_KYCRejectedListBean.getCutomerPhoneNoList().get(position));
        ((TextView) convertView.findViewById(R.id.textVendor_KYCRejected)).setText(dash_KYCRejectedListBean.getVendorNameList().get(position));
        ((TextView) convertView.findViewById(R.id.textReason_KYCRejected)).setText(dash_KYCRejectedListBean.getReasonList().get(position));
        ((TextView) convertView.findViewById(R.id.textDate_KYCRejected)).setText(dash_KYCRejectedListBean.getDateList().get(position));
        ((TextView) convertView.findViewById(R.id.textTime_KYCRejected)).setText(dash_KYCRejectedListBean.getTimeList().get(position));
        return convertView;
    }

}
