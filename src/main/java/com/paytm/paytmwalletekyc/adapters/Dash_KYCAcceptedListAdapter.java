/*
 * Reports one row per customer name and fills each recycled row's six text views from the bean's
 * parallel lists at the same index. All six views are set on each bind, so a reused row never
 * keeps text from its earlier position.
 */
package com.paytm.paytmwalletekyc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.bean.Dash_KYCAcceptedListBean;

/**
 * Rows of the dashboard's accepted KYCs: entry i of each list of the bean fills row i.
 */
public class Dash_KYCAcceptedListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Dash_KYCAcceptedListBean dash_KYCAcceptedListBean;

    public Dash_KYCAcceptedListAdapter(Context context, Dash_KYCAcceptedListBean dash_KYCAcceptedListBean) {
        this.inflater = LayoutInflater.from(context);
        this.dash_KYCAcceptedListBean = dash_KYCAcceptedListBean;
    }

    @Override
    public int getCount() {
        // The row count follows the name list alone; each other list must have at least this many
        // entries, or get(position) in getView throws IndexOutOfBoundsException.
        return dash_KYCAcceptedListBean.getCustomerNameList().size();
    }

    @Override
    public Object getItem(int position) {
        // The item for a row is its customer name string.
        return dash_KYCAcceptedListBean.getCustomerNameList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across changes to the lists.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no view is offered for reuse; parent is passed for layout
            // parameters without attaching the row.
            convertView = inflater.inflate(R.layout.customlayout_kycaccepted, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textCustName_KYC_Accepted)).setText(dash_KYCAcceptedListBean.getCustomerNameList().get(position));
        ((TextView) convertView.findViewById(R.id.textCustPh_KYC_Accepted)).setText(dash_KYCAcceptedListBean.getCutomerPhoneNoList().get(position));
        ((TextView) convertView.findViewById(R.id.textType_KYC_Accepted)).setText(dash_KYCAcceptedListBean.getTypeList().get(position));
        ((TextView) convertView.findViewById(R.id.textVendor_KYC_Accepted)).setText(dash_KYCAcceptedListBean.getVendorNameList().get(position));
        ((TextView) convertView.findViewById(R.id.textDate_KYC_Accepted)).setText(dash_KYCAcceptedListBean.getDateList().get(position));
        ((TextView) convertView.findViewById(R.id.textTime_KYC_Accepted)).setText(dash_KYCAcceptedListBean.getTimeList().get(position));
        return convertView;
    }

}
