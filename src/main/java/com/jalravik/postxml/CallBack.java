/*
 * Single-method callback that hands a received response string onward.
 */
package com.jalravik.postxml;

public interface CallBack {
        void onResponseReceived(String response);
    }
