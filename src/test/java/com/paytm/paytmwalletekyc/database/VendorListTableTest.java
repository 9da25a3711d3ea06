/*
 * Checks that saving a vendor list twice updates vendors by code instead of adding duplicates. The
 * second list renames one vendor and adds a third. The stored list keeps the three codes in
 * first-seen order, with the new name.
 */
package com.paytm.paytmwalletekyc.database;

import static org.junit.Assert.assertEquals;

import com.paytm.paytmwalletekyc.bean.VendorListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VendorListTableTest {

    /**
     * Builds a bean from alternating code and name arguments, appending one entry per pair to each
     * parallel list. An odd number of arguments would index past the end of the array.
     */
    private static VendorListBean vendors(String... codeAndName) {
        VendorListBean bean = new VendorListBean();
        for (int i = 0; i < codeAndName.length; i += 2) {
            bean.setVENDOR_CODE_LIST(codeAndName[i]);
            bean.setVendorNameList(codeAndName[i + 1]);
            // Logo path and logo name are derived from the code: NW gives /logos/NW.png and
            // NW.png.
            bean.setVendorLogoPathList("/logos/" + codeAndName[i] + ".png");
            bean.setVendorLogoNameList(codeAndName[i] + ".png");
            bean.setPostURLList("");
            bean.setHaveKUAStatus("Y");
        }
        return bean;
    }

    @Test
    public void aRefreshedListUpdatesEachVendorByItsCodeAndAddsNewOnes() {
        VendorListTable table = new VendorListTable(RuntimeEnvironment.getApplication());
        table.addOrUpdateVenodrList(vendors("NW", "Northwind Pay", "BJ", "Bluejay Money"));
        // In this list NW is unchanged, BJ gets a new name and CW is new.
        table.addOrUpdateVenodrList(vendors("NW", "Northwind Pay", "BJ", "Bluejay Money 2", "CW", "Cedar Wallet"));
        VendorListBean saved = table.getVendorList();
        assertEquals(Arrays.asList("NW", "BJ", "CW"), saved.getVendorCodeList());
        assertEquals(Arrays.asList("Northwind Pay", "Bluejay Money 2", "Cedar Wallet"), saved.getVendorNameList());
    }
}
