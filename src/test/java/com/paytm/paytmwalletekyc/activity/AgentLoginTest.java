/*
 * Tests the agent sign-in screen through AppTestSupport.signIn, with AppTestSupport.setOnline
 * switching the connection between steps; a refused sign-in gives null here and an accepted one
 * the intent of the next screen. A refusal while online shows the server's own message as a toast.
 * Offline sign-in is checked against the agent row that an earlier online sign-in stored in the
 * user table, so each offline case first signs in online.
 */
package com.paytm.paytmwalletekyc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.paytm.paytmwalletekyc.AppTestSupport;
import com.paytm.paytmwalletekyc.bean.User;
import com.paytm.paytmwalletekyc.database.UserTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // Offline, the wrong password is checked against the saved row, so the toast is the app's
        // own message, not the server's.
        AppTestSupport.setOnline(false);
        assertNull(AppTestSupport.signIn("AGENT01", "agent02pass"));
        assertEquals("Invalid Agent ID or Password.", AppTestSupport.lastToast());
        Intent next = AppTestSupport.signIn("AGENT01", "agent01pass");
        assertEquals(Dashboard_Main_View.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onlineSignInReplacesTheSavedPasswordOfTheAgent() {
        // A stale row for the same agent is stored first; the later offline sign-in with the new
        // password passes only if the online sign-in overwrote this row's password.
        User old = new User();
        old.setUserId("AGENT01");
        old.setPassword("oldpass");
        old.setImei("0");
        old.setMaxOfflineRecord("5");
        new UserTable(RuntimeEnvironment.getApplication()).addOrUpdateUser(old);
        AppTestSupport.setOnline(true);
        AppTestSupport.signIn("AGENT01", "agent01pass");
        AppTestSupport.setOnline(false);
        Intent next = AppTestSupport.signIn("AGENT01", "agent01pass");
        assertEquals(Dashboard_Main_View.class.getName(), next.getComponent().getClassName());
    }
}
