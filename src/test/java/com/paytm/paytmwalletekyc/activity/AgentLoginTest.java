package com.paytm.paytmwalletekyc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.paytm.paytmwalletekyc.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in refused online and offline sign-in; the online sign-in into the dashboard is in DashboardTest. */
@RunWith(RobolectricTestRunner.class)
public class AgentLoginTest {

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        AppTestSupport.setOnline(true);
        assertNull(AppTestSupport.signIn("AGENT01", "agent02pass"));
        assertEquals("Invalid user id or password.", AppTestSupport.lastToast());
    }

    @Test
    public void offlineSignInChecksTheAgentSavedAtTheLastOnlineSignIn() {
        AppTestSupport.setOnline(true);
        AppTestSupport.signIn("AGENT01", "agent01pass");
        AppTestSupport.setOnline(false);
        assertNull(AppTestSupport.signIn("AGENT01", "agent02pass"));
        assertEquals("Invalid Agent ID or Password.", AppTestSupport.lastToast());
        Intent next = AppTestSupport.signIn("AGENT01", "agent01pass");
        assertEquals(Dashboard_Main_View.class.getName(), next.getComponent().getClassName());
    }
}
