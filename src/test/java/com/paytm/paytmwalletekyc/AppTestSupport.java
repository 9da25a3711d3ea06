package com.paytm.paytmwalletekyc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.paytm.paytmwalletekyc.activity.AgentLogin;
import com.paytm.paytmwalletekyc.utility.Config;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the app's tests share: waiting for background work as a user waits for the screen, the
 * network switch, sign-in through AgentLogin, and what the replacement server (stubs/server, at
 * Config.BASE_URL) holds and printed as OTP.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Runs the main looper until cond holds (background tasks run on their own threads meanwhile). */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", cond.getAsBoolean());
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Signs in through the launcher as the agent does; returns the activity it opened next (or null). */
    public static Intent signIn(String agentId, String password) {
        AgentLogin login = Robolectric.buildActivity(AgentLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.editText1)).setText(agentId);
        ((EditText) login.findViewById(R.id.editText2)).setText(password);
        int toasts = ShadowToast.shownToastCount();
        login.onSignIn(null);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts
                || ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(login).peekNextStartedActivity();
    }

    /** The last OTP the server's SMS stand-in wrote to its log. */
    public static String lastOtp() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("kyc.otp_log")));
        return lines.get(lines.size() - 1).split(" ")[1];
    }

    /** What the replacement server recorded for a transaction. */
    public static JSONObject serverState(String txnId) throws Exception {
        try (InputStream in = new URL(Config.BASE_URL + "state?TxnId=" + txnId).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
