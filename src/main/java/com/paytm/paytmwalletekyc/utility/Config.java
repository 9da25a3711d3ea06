/*
 * Gathers static helpers used across the screens: the server base address, a connectivity check,
 * toast and alert dialogs, and date pickers that write dd-MM-yyyy text into a TextView. It also
 * holds the blocking JSON POST that the server tasks call from background threads, and the exit
 * path back to the dashboard. cancelProcess and showAlertDialogLeavingProcess both end in
 * leaveProcess, and the date helpers share showDatePicker and DATE_FORMAT.
 */
package com.paytm.paytmwalletekyc.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.paytm.paytmwalletekyc.R;

import org.apache.commons.io.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Settings and helpers shared by every screen: the server address, connectivity, dialogs, dates
 * and the JSON transport.
 */
public class Config {

    /** The middleware's address, always ending in "/"; set with -Dkyc.base_url, default this machine. */
    public static String BASE_URL = withSlash(System.getProperty("kyc.base_url", "http://127.0.0.1:8080/KYC/"));

    /**
     * The single log tag that both writeLog overloads use.
     */
    public static String TAG = "WalletEKYC";

    /** One format for today's date, the date pickers and the dashboard's StartDt/EndDt. */
    public static final String DATE_FORMAT = "dd-MM-yyyy";

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Shows msg in toast_layout; may be called from any thread. */
    public static void showToastAlert(final Context context, final String msg) {
        // Posting to the main looper lets background threads call this; the toast appears once the
        // UI thread runs the post.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                View layout = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
                ((TextView) layout.findViewById(R.id.text)).setText(msg);
                Toast toast = new Toast(context.getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
            }
        });
    }

    /**
     * Unlike showToastAlert, this builds the dialog on the calling thread, so call it from the UI
     * thread, as the onPostExecute handlers do. The dialog can't be dismissed with Back.
     */
    public static void showAlertDialog(Context context, String msg) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }

    /** An alert whose OK leaves the KYC process, for answers after which it can't go on. */
    public static void showAlertDialogLeavingProcess(final Activity activity, String msg) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK is the only way out of this dialog, since it isn't cancelable.
                        leaveProcess(activity);
                    }
                })
                .show();
    }

    /** POSTs json to url; returns the answer's body, or null when there is none. */
    public static String sendJsonRequest(String json, String url) {
        // Returns null on every failure: a non-200 status, a timeout, an unreachable host and a
        // malformed URL all end here as null. An empty 200 reply returns an empty string instead.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows up to 15 s to connect and 60 s to read. The call blocks, so run it off the UI
            // thread.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            // Any status other than 200 is logged with the URL and yields null; the body of such
            // an answer is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                writeLog("HTTP " + conn.getResponseCode() + " from " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 only after it has been fully read, so a multi-byte
            // character split across 4096-byte reads stays intact.
            return body.toString("UTF-8");
        } catch (Exception e) {
            writeLog(e);
            return null;
        } finally {
            // Runs on every path, including the early null return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static void writeLog(String msg) {
        // String.valueOf turns a null message into "null" instead of failing.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void writeLog(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    public static String getCurrentTimeStamp() {
        // Uses a 24-hour clock with seconds, e.g. 14:05:09.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Date of birth: no date after today. */
    public static void showBirthDatePickerDialog(TextView view, Context context) {
        // The limit is set on the already-shown dialog that showDatePicker returns; a maximum of
        // now keeps future dates out.
        showDatePicker(view, context).getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /** Dashboard ranges. */
    public static void showDatePickerDialog(TextView view, Context context) {
        showDatePicker(view, context);
    }

    /** Document expiry: no date before today. */
    public static void showExpiryDatePickerDialog(TextView view, Context context) {
        // The floor sits one second before now, so today stays the earliest selectable day.
        showDatePicker(view, context).getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
    }

    /**
     * Opens on today's date; the chosen day replaces the TextView's text in DATE_FORMAT.
     */
    private static DatePickerDialog showDatePicker(final TextView view, Context context) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                // The picker's month is 0-based, as Calendar.set expects, so no adjustment is
                // needed: month 2 formats as 03.
                picked.set(year, month, day);
                view.setText(new SimpleDateFormat(DATE_FORMAT, Locale.US).format(picked.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        return dialog;
    }

    public static void showLargeImageBitmap(Activity activity, Bitmap bitmap) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.custom_fullimage_dialog, null);
        ((ImageView) layout.findViewById(R.id.fullimage)).setImageBitmap(bitmap);
        new AlertDialog.Builder(activity).setView(layout).setPositiveButton("OK", null).show();
    }

    public static void setKeyboardFocus(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard only implicitly, so the system may still keep it hidden.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Asks, then leaves the KYC flow for the dashboard. */
    public static void cancelProcess(final Activity activity) {
        // No leaves the dialog and the current screen as they were.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("Do you want to cancel this KYC?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        leaveProcess(activity);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    private static void leaveProcess(Activity activity) {
        // The dashboard is named by a class string. CLEAR_TOP closes any activities above an
        // existing dashboard instance before it is shown, and finish also ends the calling
        // activity.
        Intent intent = new Intent().setClassName(activity, "com.paytm.paytmwalletekyc.activity.Dashboard_Main_View");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Copies the KYC.sqlite database to external storage. */
    public static void exportDB(Context context) {
        try {
            File db = context.getDatabasePath("KYC.sqlite");
            // Writes to KYC/KYC.sqlite under external storage. FileUtils.copyFile creates the KYC
            // folder if needed and overwrites an earlier export; any failure is only logged.
            File dir = new File(Environment.getExternalStorageDirectory(), "KYC");
            FileUtils.copyFile(db, new File(dir, "KYC.sqlite"));
        } catch (Exception e) {
            writeLog(e);
        }
    }

    public static String getIMEINo(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // Returns "0" when no device ID is available or the call throws, for example when the
            // phone-state permission is missing.
            return imei == null ? "0" : imei;
        } catch (Exception e) {
            writeLog(e);
            return "0";
        }
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Any lookup failure yields an empty string rather than an exception.
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
