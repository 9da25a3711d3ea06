package com.paytm.paytmwalletekyc.bean;

/**
 * Consent flags shared by every screen. They are static and live in memory only, so after a
 * restart they read false until set again.
 */
public class CheckBoxFlagBean {

    private static boolean printPvcCard;
    private static boolean iAgreeForConsent;
    private static boolean fetchUidaiData;
    private static boolean useUidaiData;

    public static boolean isPrintPvcCard() {
        return printPvcCard;
    }

    public static void setPrintPvcCard(boolean printPvcCard) {
        CheckBoxFlagBean.printPvcCard = printPvcCard;
    }

    public static boolean isiAgreeForConsent() {
        return iAgreeForConsent;
    }

    public static void setiAgreeForConsent(boolean iAgreeForConsent) {
        CheckBoxFlagBean.iAgreeForConsent = iAgreeForConsent;
    }

    /**
     * Nothing sets this flag, so it reads false.
     */
    public static boolean isFetchUidaiData() {
        return fetchUidaiData;
    }

    /**
     * Nothing sets this flag, so it reads false.
     */
    public static boolean isUseUidaiData() {
        return useUidaiData;
    }

}
