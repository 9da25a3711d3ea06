/*
 * Shows one radio button per tenant and keeps at most one checked by remembering the chosen
 * position. A click stores that position, writes the tenant's code into the static
 * Dashboard_Main_View.TENANT_NAME, and asks the list to redraw so every row rechecks itself
 * against the new choice.
 */
package com.paytm.paytmwalletekyc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.Dashboard_Main_View;
import com.paytm.paytmwalletekyc.bean.TenantBean;

import java.util.ArrayList;

/**
 * One radio button per tenant. Choosing a tenant puts its code in Dashboard_Main_View.TENANT_NAME,
 * where the one-tenant path of the dashboard puts the only tenant's code.
 */
public class TenantListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<TenantBean> tenant_List;
    /**
     * -1 matches no row, so nothing is checked until the first click.
     */
    private int selectedPosition = -1;

    public TenantListAdapter(Context context, ArrayList<TenantBean> tenant_List) {
        this.inflater = LayoutInflater.from(context);
        this.tenant_List = tenant_List;
    }

    @Override
    public int getCount() {
        return tenant_List.size();
    }

    @Override
    public Object getItem(int position) {
        return tenant_List.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tenant_list_layout, parent, false);
        }
        RadioButton rad_select_tenant = (RadioButton) convertView.findViewById(R.id.rad_select_tenant);
        rad_select_tenant.setText(tenant_List.get(position).getTenantName());
        // Set on every draw, checked or not, because a recycled button would otherwise keep the
        // state of the row it showed before.
        rad_select_tenant.setChecked(position == selectedPosition);
        // A new listener is attached each time because it captures this row's position; keeping
        // the old one on a recycled button would select the wrong tenant.
        rad_select_tenant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                Dashboard_Main_View.TENANT_NAME = tenant_List.get(position).getTenantCode();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

}
