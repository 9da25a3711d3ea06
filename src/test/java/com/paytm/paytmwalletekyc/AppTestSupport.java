package com.paytm.paytmwalletekyc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.paytm.paytmwalletekyc.activity.AgentLogin;
import com.paytm.paytmwalletekyc.activity.Dashboard_Main_View;
import com.paytm.paytmwalletekyc.activity.MainActivity;
import com.paytm.paytmwalletekyc.fragments.Frag_Ekyc_Consent;
import com.paytm.paytmwalletekyc.fragments.Frag_Enter_Aadhaar_No;
import com.paytm.paytmwalletekyc.fragments.Frag_OTP_Verified;
import com.paytm.paytmwalletekyc.utility.Config;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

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
        return shadowOf(login).getNextStartedActivity();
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

    /** No progress dialog that was shown is still up. */
    public static void assertNoProgressDialogShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }

    /** A stand-in for one middleware call, on a port of its own, for answers the replacement server never gives. */
    public static HttpServer middleware(String path, HttpHandler reply) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/KYC/" + path, reply);
        server.start();
        return server;
    }

    public static void answer(HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** What make gives while Config.BASE_URL names the stand-in, so a screen made there sends its requests to it. */
    public static <T> T madeFor(HttpServer server, Supplier<T> make) {
        String base = Config.BASE_URL;
        Config.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/KYC/";
        try {
            return make.get();
        } finally {
            Config.BASE_URL = base;
        }
    }

    /** Runs the main looper for a second, so that fragment transitions finish. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The text of the last toast the app showed (Config.showToastAlert's toast_layout). */
    public static String lastToast() {
        idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** The step the KYC stepper shows. */
    public static Fragment step(Activity main) {
        idle();
        return main.getFragmentManager().findFragmentById(R.id.fragment_mainfragment);
    }

    /**
     * The way the program gets to the Aadhaar number: the tablet's position fixed, the finger on the
     * sensor stand-in, AGENT01 signs in, Start KYC, the mobile verified by the OTP the server sent,
     * the Aadhaar method, the T&Cs accepted. Returns the KYC stepper.
     */
    public static MainActivity toAadhaarScreen(String finger, String mobile) throws Exception {
        System.setProperty("kyc.fp_template", new File("stubs/server/data/fingers/" + finger).getAbsolutePath());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6315);
        here.setLongitude(77.2167);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Dashboard_Main_View dash = Robolectric.buildActivity(Dashboard_Main_View.class,
                signIn("AGENT01", "agent01pass")).setup().get();
        dash.findViewById(R.id.btn_Start_KYC).performClick();
        waitUntil(() -> shadowOf(dash).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(dash).getNextStartedActivity()).setup().get();
        idle();
        ((EditText) main.findViewById(R.id.etPhoneNumber)).setText(mobile);
        main.findViewById(R.id.btn_Send_Otp).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.etOTP) != null);
        AlertDialog otp = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) otp.findViewById(R.id.etOTP)).setText(lastOtp());
        otp.findViewById(R.id.btn_Verify_Otp).performClick();
        waitUntil(() -> step(main) instanceof Frag_OTP_Verified);

        main.findViewById(R.id.btn_Aadhaar_Verify).performClick();
        waitUntil(() -> step(main) instanceof Frag_Ekyc_Consent);
        ListView tncs = (ListView) main.findViewById(R.id.lstView_TnC_withoutOTP);
        waitUntil(() -> tncs.getAdapter() != null && tncs.getAdapter().getCount() > 0);
        ((CheckBox) main.findViewById(R.id.chk_IAccept_TnC_withoutOTP)).setChecked(true);
        main.findViewById(R.id.btn_Continue_TnC_withoutOTP).performClick();
        waitUntil(() -> step(main) instanceof Frag_Enter_Aadhaar_No);
        return main;
    }
}
