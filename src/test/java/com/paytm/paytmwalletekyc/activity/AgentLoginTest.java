package com.paytm.paytmwalletekyc.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.paytm.paytmwalletekyc.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgentLoginTest {

    @Test
    public void signInOnlineOpensTheDashboard() {
        Intent next = AppTestSupport.signIn("AGENT01", "agent01pass");
        assertEquals(Dashboard_Main_View.class.getName(), next.getComponent().getClassName());
    }
}
