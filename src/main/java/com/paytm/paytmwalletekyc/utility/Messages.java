/*
 * Looks up text by key in the messages resource bundle, which is loaded once when the class
 * initializes. A missing key comes back wrapped in exclamation marks, so "title" gives "!title!".
 */
package com.paytm.paytmwalletekyc.utility;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    private static final String BUNDLE_NAME = "com.paytm.paytmwalletekyc.messages";

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
        String string;
        try {
            string = RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            string =  '!' + key + '!';

        }
        return string;
    }
}
