/*
 * Shows one row per vendor with a radio-style mark and the vendor's logo decoded from a file path
 * in VendorListBean. Row count and the accessibility text come from the name list, the logo from
 * the path list at the same index, so the path list must be at least as long as the name list. A
 * tap records the position and redraws, so only the chosen row shows the on mark.
 */
package com.paytm.paytmwalletekyc.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.bean.VendorListBean;

/**
 * One row per vendor: a choice mark and the vendor's logo, read from the file saved for it.
 * Tapping a row chooses that vendor and sets isCHECKED, which ChooseVendor's Continue requires;
 * the POI/POA screens clear it when their flow ends.
 */
public class VendorListAdapter extends BaseAdapter {

    /**
     * Static, so it outlives this adapter; this class only ever sets it to true.
     */
    public static boolean isCHECKED;

    private LayoutInflater inflater;
    private VendorListBean vendorListBean;
    private int selectedPosition = -1;

    public VendorListAdapter(Context context, VendorListBean vendorListBean) {
        this.inflater = LayoutInflater.from(context);
        this.vendorListBean = vendorListBean;
    }

    @Override
    public int getCount() {
        return vendorListBean.getVendorNameList().size();
    }

    @Override
    public Object getItem(int position) {
        return vendorListBean.getVendorNameList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vendor_list, parent, false);
        }
        ImageView img_option_select = (ImageView) convertView.findViewById(R.id.img_option_select);
        ImageView img_vendor_name = (ImageView) convertView.findViewById(R.id.img_vendor_name);

        // Set on every draw so a recycled row drops the mark of the vendor it showed before.
        img_option_select.setImageResource(position == selectedPosition
                ? android.R.drawable.radiobutton_on_background
                : android.R.drawable.radiobutton_off_background);
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
        // which leaves the image empty; decoding runs again on each draw, on the UI thread.
        img_vendor_name.setImageBitmap(BitmapFactory.decodeFile(vendorListBean.getVendorLogoPathList().get(position)));
        img_vendor_name.setContentDescription(vendorListBean.getVendorNameList().get(position));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                isCHECKED = true;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

}
