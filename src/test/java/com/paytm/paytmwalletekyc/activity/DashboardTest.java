package com.paytm.paytmwalletekyc.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.AppTestSupport;
import com.paytm.paytmwalletekyc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    static void dump(View v, String ind) {
        if (v instanceof TextView) System.out.println(ind + v.getClass().getSimpleName() + " " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void explore() {
        AppTestSupport.setOnline(true);
        Intent next = AppTestSupport.signIn("AGENT01", "agent01pass");
        Dashboard_Main_View dash = Robolectric.buildActivity(Dashboard_Main_View.class, next).setup().get();
        ListView list = (ListView) dash.findViewById(R.id.lstView_TaskAssigned);
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && dash.tv_action_wallet_balance.getText().length() > 0);
        shadowOf(list).populateItems();
        dump(dash.getWindow().getDecorView(), "");
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.img_task_completed, R.id.img_kyc_accepted, R.id.img_kyc_rejected}) {
            dash.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try { Thread.sleep(1500); } catch (Exception e) {}
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (int lid : new int[]{R.id.lstView__TaskCompleted, R.id.lstView_KYC_Accepted, R.id.lstView_KYC_Rejected}) {
                ListView l = (ListView) dash.findViewById(lid);
                if (l != null) shadowOf(l).populateItems();
            }
            System.out.println("=== tab");
            dump(dash.getWindow().getDecorView(), "");
        }
        AppTestSupport.setOnline(false);
        Dashboard_Main_View dash2 = Robolectric.buildActivity(Dashboard_Main_View.class, next).setup().get();
        ListView list2 = (ListView) dash2.findViewById(R.id.lstView_TaskAssigned);
        AppTestSupport.waitUntil(() -> list2.getAdapter() != null);
        shadowOf(list2).populateItems();
        System.out.println("=== offline");
        dump(dash2.getWindow().getDecorView(), "");
    }
}
