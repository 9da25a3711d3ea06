package com.paytm.paytmwalletekyc.activity;

import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScratchI10Test {
    @Test
    public void oldDashboard() {
        DashBoardScreen d = Robolectric.buildActivity(DashBoardScreen.class).setup().get();
        Spinner s = (Spinner) d.findViewById(R.id.spinnerstatus);
        Spinner v = (Spinner) d.findViewById(R.id.spinnervendor);
        System.out.println("SCRATCH " + s.getAdapter().getCount() + " " + v.getAdapter().getCount() + " " + v.getSelectedItem());
        d.findViewById(R.id.img_FromDate).performClick();
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dp.updateDate(2024, 0, 5);
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        System.out.println("SCRATCH from=" + ((TextView) d.findViewById(R.id.tv_FromDate)).getText()
            + " counter=" + ((TextView) d.findViewById(R.id.tv_Action_Counter)).getText());
        System.out.println("SCRATCH bar=" + d.getActionBar().getCustomView());
    }
}
