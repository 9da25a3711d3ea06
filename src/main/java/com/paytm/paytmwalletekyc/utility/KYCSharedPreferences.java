/*
 * Stores kiosk session and customer values in one private SharedPreferences file named by
 * APP_PREFERENCES, as strings, a string set and an int. Each value has a static getter and setter
 * pair that reopens the file through the Context passed in, so the class keeps no instance or
 * cached state. Every String getter returns "0" when its key is missing or holds an empty string,
 * so callers can't tell those cases apart from a stored "0". Every setter uses commit, which
 * writes to disk before returning and so blocks the calling thread.
 */
package com.paytm.paytmwalletekyc.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KYCSharedPreferences {
    /**
     * The key strings below are what sits on disk; renaming one strands any value already saved
     * under the old name.
     */
    protected static final String APP_PREFERENCES = "app_preference";
    protected static final String TnC_STRING = "tnc_string";
    protected static final String TnC_ID = "tnc_id";
    protected static final String LOGIN_DATE = "login_date";
    protected static final String VENDORLIST = "vendor_list";
    /**
     * Authenticator reads this value and compares it case-insensitively with "Live" and "PreProd".
     */
    protected static final String EKYC_MODE = "ekyc_mode";
    protected static final String AGENT_ID = "agent_id";
    protected static final String TXN_ID = "txn_id";
    protected static final String CUST_MOB_NO = "cust_mob_no";
    protected static final String TENANT_COUNT = "tenant_count";
    protected static final String CUST_AADHAAR_NO = "cust_aadhaar_no";
    protected static final String CUST_UUID = "cust_uuid";

    public static String getTnC_Text(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // Example: a never-set key and a stored "" both come back as "0".
        String tnc_text = preferences.getString(TnC_STRING, "0");
        if (tnc_text.length() == 0) {
            tnc_text = "0";
        }
        return tnc_text;
    }

    public static void setTnC_Text(String tnc_Text, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Under SharedPreferences rules, putting null removes the key, after which getTnC_Text
        // returns "0".
        editor.putString(TnC_STRING, tnc_Text);
        editor.commit();
    }

    public static String getTnC_ID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        String tnc_id = preferences.getString(TnC_ID, "0");
        if (tnc_id.length() == 0) {
            tnc_id = "0";
        }
        return tnc_id;
    }

    public static void setTnC_ID(String tnc_Id, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TnC_ID, tnc_Id);
        editor.commit();
    }

    public static List<String> getVendorList(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        List<String> vendorList = new ArrayList<String>();
        // getStringSet returns null when the key is missing, and the set it does return must not
        // be modified. The items are therefore copied into a fresh list, which the caller may
        // change freely. They come back in set order, not in the order saved.
        Set<String> vendorSet = sharedPreferences.getStringSet(VENDORLIST, null);
        // No vendor list stored yet
        if (vendorSet != null) {
            vendorList.addAll(vendorSet);
        }
        return vendorList;
    }

    public static void setVendorList(List<String> vendorList, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Passing through a set drops duplicates and order. Saving ["b","a","b"] stores two items,
        // which may read back as ["a","b"]. A null list throws NullPointerException from addAll.
        Set<String> set = new HashSet<String>();
        set.addAll(vendorList);
        editor.putStringSet(VENDORLIST, set);
        editor.commit();
    }

    public static String geServerTxnID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // The same rule as the other String getters: a missing or empty value reads as "0", which
        // is also what a missing transaction id looks like.
        String txn_id = preferences.getString(TXN_ID, "0");
        if (txn_id.length() == 0) {
            txn_id = "0";
        }
        return txn_id;
    }

    public static void setServerTxnID(String txnid, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TXN_ID, txnid);
        editor.commit();
    }

    public static String getAgentID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        String agent_id = preferences.getString(AGENT_ID, "0");
        if (agent_id.length() == 0) {
            agent_id = "0";
        }
        return agent_id;
    }

    public static void setAgentID(String agentId, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(AGENT_ID, agentId);
        editor.commit();
    }

    public static String getCustMobileNo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // A stored "0" and a missing number look the same to callers; both give "0".
        String cust_Mob_No = preferences.getString(CUST_MOB_NO, "0");
        if (cust_Mob_No.length() == 0) {
            cust_Mob_No = "0";
        }
        return cust_Mob_No;
    }

    public static void setCustMobileNo(String custMobNo, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CUST_MOB_NO, custMobNo);
        editor.commit();
    }

    public static String geteKYCAadhaarNo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // MODE_PRIVATE limits the file to this app, but the number is kept as plain text in it.
        String cust_Aadhaar_No = preferences.getString(CUST_AADHAAR_NO, "0");
        if (cust_Aadhaar_No.length() == 0) {
            cust_Aadhaar_No = "0";
        }
        return cust_Aadhaar_No;
    }

    public static void seteKYCAadhaarNo(String cust_Aadhaar_No, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CUST_AADHAAR_NO, cust_Aadhaar_No);
        editor.commit();
    }

    public static String getUUIDFromPrefernces(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // A missing or empty id comes back as "0", not null, so a null check never detects an
        // unset id.
        String cust_uuid = preferences.getString(CUST_UUID, "0");
        if (cust_uuid.length() == 0) {
            cust_uuid = "0";
        }
        return cust_uuid;
    }

    public static void setUUIDToPrefernces(String cust_uuid, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CUST_UUID, cust_uuid);
        editor.commit();
    }

    public static String getLogin_Date(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // Whatever string the setter stored is returned as-is; no date parsing happens here.
        String login_Date = preferences.getString(LOGIN_DATE, "0");
        if (login_Date.length() == 0) {
            login_Date = "0";
        }
        return login_Date;
    }

    public static void setLogin_Date(String login_Date, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LOGIN_DATE, login_Date);
        editor.commit();
    }

    public static String getEkyc_Mode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // With no mode saved this returns "0", which matches neither mode string that
        // Authenticator checks, so it opens no certificate there.
        String ekyc_Mode = preferences.getString(EKYC_MODE, "0");
        if (ekyc_Mode.length() == 0) {
            ekyc_Mode = "0";
        }
        return ekyc_Mode;
    }

    public static void setEkyc_Mode(String ekyc_Mode, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(EKYC_MODE, ekyc_Mode);
        editor.commit();
    }

    public static int getTenant_Count(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // An unset count reads as 0. getInt throws ClassCastException if the key holds a non-int
        // value.
        int tenant_Count = preferences.getInt(TENANT_COUNT, 0);
        if (tenant_Count == 0) {
            tenant_Count = 0;
        }
        return tenant_Count;
    }

    public static void setTenant_Count(int tenant_Count, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The count is stored as an int, so reading this key with getString would throw
        // ClassCastException.
        editor.putInt(TENANT_COUNT, tenant_Count);
        editor.commit();
    }
}
