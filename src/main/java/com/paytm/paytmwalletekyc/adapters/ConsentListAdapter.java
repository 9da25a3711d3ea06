/*
 * Binds each T&C string to a recycled row and drives the row's box from the shared TnCListBean, so
 * ticks survive scrolling; every tick change updates the bean's list of ticked positions and then
 * recomputes the all-ticked flag from its size.
 */
package com.paytm.paytmwalletekyc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.bean.TnCListBean;

import java.util.List;

/**
 * One row per T&C text, with a box that ticks it. The positions of the ticked rows are kept in
 * the bean's isCheckedList, and isConsentChecked holds whether every row is ticked.
 */
public class ConsentListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> tnC_List;
    private TnCListBean tnCListBean;

    public ConsentListAdapter(Context context, List<String> tnC_List, TnCListBean tnCListBean) {
        this.inflater = LayoutInflater.from(context);
        this.tnC_List = tnC_List;
        this.tnCListBean = tnCListBean;
    }

    @Override
    public int getCount() {
        return tnC_List.size();
    }

    @Override
    public Object getItem(int position) {
        return tnC_List.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_consent_list_layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.custom_consent_txtView)).setText(tnC_List.get(position));

        CheckBox custom_consent_chk_box = (CheckBox) convertView.findViewById(R.id.custom_consent_chk_box);
        // A recycled row keeps its old listener; drop it before showing this row's state.
        custom_consent_chk_box.setOnCheckedChangeListener(null);
        // The box state comes from the bean, not the recycled view, since the view may have shown
        // another row.
        custom_consent_chk_box.setChecked(tnCListBean.getIsCheckedList().contains(position));
        custom_consent_chk_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tnCListBean.setIsCheckedList(position);
                } else {
                    // Passes the list index of this position, not the position itself: with ticked
                    // positions [2, 0], unticking row 0 passes 1.
                    tnCListBean.removeTnC(tnCListBean.getIsCheckedList().indexOf(position));
                }
                // Counting works as long as each position appears once in the bean; with three
                // rows, ticks at 0 and 2 give false, and adding 1 gives true.
                tnCListBean.setIsConsentChecked(tnCListBean.getIsCheckedList().size() == tnC_List.size());
            }
        });
        return convertView;
    }

}
