/*
 * Sets up the custom action bar with the pending-record counter and resets the step indicator to
 * step one. On a fresh start it adds the mobile-number entry fragment to fragment_mainfragment.
 * Back presses go to Config.cancelProcess instead of the default back handling. The stepper views,
 * the action-bar views and OFFLINE_RECORD_COUNTER are public fields, so other classes can update
 * them directly.
 */
package com.paytm.paytmwalletekyc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.R;
import com.paytm.paytmwalletekyc.database.POI_POA_Table;
import com.paytm.paytmwalletekyc.fragments.Frag_Enter_Customer_Mobile_No;
import com.paytm.paytmwalletekyc.utility.Config;

/**
 * Hosts the customer KYC steps with a four-step progress indicator. A new flow starts at the
 * mobile-number entry fragment.
 */
public class MainActivity extends Activity {

    /**
     * onCreate binds img1–img4, four of the labels and View_1–View_3; img5, img6, tvProvidePAN,
     * tvConfirmAddress, View_4 and View_5 are not assigned in this class.
     */
    public ImageView img1, img2, img3, img4, img5, img6;
    public TextView tvVerifyPhone, tvSelectMethod, tvAddDetails, tvUploadConscent, tvProvidePAN, tvConfirmAddress;
    public View View_1, View_2, View_3, View_4, View_5;

    /**
     * Static, so all instances share it, and its value survives activity recreation within the
     * same process.
     */
    public static int OFFLINE_RECORD_COUNTER = 0;

    public TextView tv_action_counter;
    public Button btn_Sync_Offline_Records;
    private ActionBar action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        action = getActionBar();
        action.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        action.setDisplayShowTitleEnabled(false);
        action.setCustomView(R.layout.custom_action);

        tv_action_counter = (TextView) findViewById(R.id.tv_Action_Counter);
        btn_Sync_Offline_Records = (Button) findViewById(R.id.btn_Action_Sync);

        POI_POA_Table poi_poa_table = new POI_POA_Table(MainActivity.this);
        tv_action_counter.setText(String.valueOf(poi_poa_table.getPendingUserCount()));

        img1 = (ImageView) findViewById(R.id.IMG_1);
        img2 = (ImageView) findViewById(R.id.IMG_2);
        img3 = (ImageView) findViewById(R.id.IMG_3);
        img4 = (ImageView) findViewById(R.id.IMG_4);

        tvVerifyPhone = (TextView) findViewById(R.id.tv_Verify_Phone);
        tvSelectMethod = (TextView) findViewById(R.id.tv_Select_Method);
        tvAddDetails = (TextView) findViewById(R.id.tv_Details);
        tvUploadConscent = (TextView) findViewById(R.id.tv_Upload_Conscent);


        View_1 = findViewById(R.id.view_1);
        View_2 = findViewById(R.id.view_2);
        View_3 = findViewById(R.id.view_3);

        // This runs on every creation, including recreation, so the indicator shows step one until
        // other code moves it forward.
        updateStepperUIFlow();

        // Recreated (e.g. on rotation), the fragment manager has already restored the step.
        if (savedInstanceState != null) {
            // Returning here stops a second mobile-number fragment being added on top of the one
            // the fragment manager restored.
            return;
        }

        // Both branches add the same fragment with the same animations; offline differs only by
        // the toast, so the flow can begin without a connection.
        if (Config.isConnected(MainActivity.this)){
            Fragment fr = new Frag_Enter_Customer_Mobile_No();
            FragmentManager fm =  getFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
            fragmentTransaction.add(R.id.fragment_mainfragment, fr);
            fragmentTransaction.commit();
        }
        else{
            Fragment fr = new Frag_Enter_Customer_Mobile_No();
            FragmentManager fm =  getFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
            fragmentTransaction.add(R.id.fragment_mainfragment, fr);
            fragmentTransaction.commit();

            Config.showToastAlert(MainActivity.this,"Connection not available. Connect to internet.");
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never pops a fragment or finishes this
        // activity by default; what happens is up to Config.cancelProcess.
        Config.cancelProcess(MainActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Colours the first step green (round_green, #1AC208) and steps two to four grey (round_gray,
     * #CACACA), with all connectors grey. It needs the views bound in onCreate before it is
     * called.
     */
    public void updateStepperUIFlow(){

        img1.setImageResource(R.drawable.round_green);
        tvVerifyPhone.setTextColor(Color.parseColor("#1AC208"));
        tvSelectMethod.setTextColor(Color.parseColor("#CACACA"));
        tvAddDetails.setTextColor(Color.parseColor("#CACACA"));
        tvUploadConscent.setTextColor(Color.parseColor("#CACACA"));

        View_1.setBackgroundColor(Color.parseColor("#CACACA"));

        img2.setImageResource(R.drawable.round_gray);

        View_2.setBackgroundColor(Color.parseColor("#CACACA"));

        img3.setImageResource(R.drawable.round_gray);

        View_3.setBackgroundColor(Color.parseColor("#CACACA"));

        img4.setImageResource(R.drawable.round_gray);
    }
}
