/*
 * Final screen of the eKYC flow. It marks all four stepper steps done and enables the host
 * activity's sync button only if a connection exists at that moment, so it can open
 * OfflineRecordList. It then exports the database through Config.exportDB and shows the pending
 * user count from POI_POA_Table in the activity's counter. Both of its own buttons open
 * Dashboard_Main_View and finish the current activity.
 */
package com.paytm.paytmwalletekyc.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.activity.Dashboard_Main_View;
import com.paytm.paytmwalletekyc.activity.MainActivity;
import com.paytm.paytmwalletekyc.activity.OfflineRecordList;
import com.paytm.paytmwalletekyc.bean.ContactDetailsBean;
import com.paytm.paytmwalletekyc.bean.PersonalDetailsBean;
import com.paytm.paytmwalletekyc.bean.VendorListBean;
import com.paytm.paytmwalletekyc.database.POI_POA_Table;
import com.paytm.paytmwalletekyc.utility.Config;

/**
 * Like the consent screen, it needs MainActivity as host, because every stepper and counter update
 * casts getActivity().
 */
public class Frag_Ekys_Done extends Fragment {
    View frag_View;
    Button btn_Do_Another_Ekyc, btn_Go_Dashboard;
    public TextView tv_action_counter;
    POI_POA_Table poi_poa_table;
    PersonalDetailsBean personalDetailsBean;
    ContactDetailsBean contactDetailsBean;
    VendorListBean vendorListBean;
    private String URL = "http://web.kyc-vendor.example:9099/KYC/Services/Tran/GenerateTran";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        frag_View = inflater.inflate(R.layout.fragment_ekyc_done, container, false);
        ((MainActivity) getActivity()).tv_action_counter.setText(String.valueOf(Frag_POI_Personal_Details.db_Customer_Id));
        return frag_View;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btn_Do_Another_Ekyc = (Button) frag_View.findViewById(R.id.btn_Do_Another_Ekyc);
        btn_Go_Dashboard = (Button) frag_View.findViewById(R.id.btn_Go_Dashboard);
        updateStepperUIFlow();

        // Connectivity is checked once when the fragment is created; the button state doesn't
        // follow later changes in the connection.
        if (Config.isConnected(getActivity())) {
            ((MainActivity) getActivity()).btn_Sync_Offline_Records.setBackgroundResource(R.drawable.btn_sync_records_selector);
            ((MainActivity) getActivity()).btn_Sync_Offline_Records.setClickable(true);
            ((MainActivity) getActivity()).btn_Sync_Offline_Records.setEnabled(true);
            ((MainActivity) getActivity()).btn_Sync_Offline_Records.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getActivity(), OfflineRecordList.class);
                    // CLEAR_TOP together with finish() keeps the current activity from staying
                    // behind the offline record list.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    getActivity().finish();
                }
            });
        } else {
            ((MainActivity) getActivity()).btn_Sync_Offline_Records.setBackgroundResource(R.drawable.sync_records_disable);
            ((MainActivity) getActivity()).btn_Sync_Offline_Records.setClickable(false);
            ((MainActivity) getActivity()).btn_Sync_Offline_Records.setEnabled(false);
        }

        // The export runs before the pending count is read, and it runs whether or not a
        // connection exists.
        Config.exportDB(getActivity());
        POI_POA_Table poi_poa_table = new POI_POA_Table(getActivity());
        ((MainActivity) getActivity()).tv_action_counter.setText(String.valueOf(poi_poa_table.getPendingUserCount()));
        // Starting a new eKYC and going to the dashboard do the same thing: open
        // Dashboard_Main_View and finish this activity.
        btn_Do_Another_Ekyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), Dashboard_Main_View.class);
                getActivity().startActivity(i);
                getActivity().finish();
            }
        });

        btn_Go_Dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), Dashboard_Main_View.class);
                getActivity().startActivity(i);
                getActivity().finish();
            }
        });


    }

    /**
     * Unlike the consent screen's version, every label is set black and every step shows the check
     * icon, with all three connectors in the same color as step one's connector.
     */
    public void updateStepperUIFlow() {
        ((MainActivity) getActivity()).img1.setImageResource(R.drawable.green_right_icon);
        ((MainActivity) getActivity()).tvVerifyPhone.setTextColor(Color.parseColor("#000000"));
        ((MainActivity) getActivity()).tvSelectMethod.setTextColor(Color.parseColor("#000000"));
        ((MainActivity) getActivity()).tvAddDetails.setTextColor(Color.parseColor("#000000"));
        ((MainActivity) getActivity()).tvUploadConscent.setTextColor(Color.parseColor("#000000"));
        ((MainActivity) getActivity()).View_1.setBackgroundColor(Color.parseColor("#1AC208"));
        ((MainActivity) getActivity()).img2.setImageResource(R.drawable.green_right_icon);
        ((MainActivity) getActivity()).View_2.setBackgroundColor(Color.parseColor("#1AC208"));
        ((MainActivity) getActivity()).img3.setImageResource(R.drawable.green_right_icon);
        ((MainActivity) getActivity()).View_3.setBackgroundColor(Color.parseColor("#1AC208"));
        ((MainActivity) getActivity()).img4.setImageResource(R.drawable.green_right_icon);
    }
}
