/*
 * Shows a bundled HTML closure page chosen by the "ID" extra and offers two exits that both finish
 * the activity. Submit clears the fragment back stack and opens ChooseVendor, while Back opens
 * ShowClosure. A helper sets a WebViewClient that keeps links inside the view and shows a loading
 * dialog while the first page loads.
 */
package com.paytm.paytmwalletekyc.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.paytm.paytmwalletekyc.R;

public class PostProcessWebView extends Activity {
    private WebView webView;
    Button btn_Submit, btn_Back;
    String ID, URL = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_process_web_view);

        webView = (WebView) findViewById(R.id.web_View);
        btn_Submit = (Button) findViewById(R.id.btn_Submit);
        btn_Back = (Button) findViewById(R.id.btn_Back_Post_process);
        Intent i = getIntent();
        // Requires an extras bundle that holds "ID"; an intent without extras throws here.
        ID = i.getExtras().getString("ID");

        webView.getSettings().setJavaScriptEnabled(true);

        // Matching ignores case; any other ID loads nothing and the view stays blank.
        if (ID.equalsIgnoreCase("paytm")) {
            webView.loadUrl("file:///android_asset/paytmClosure.html");
        } else if (ID.equalsIgnoreCase("oxigen")) {
            webView.loadUrl("file:///android_asset/oxigenClosure.html");
        } else if (ID.equalsIgnoreCase("mobikwik")) {
            webView.loadUrl("file:///android_asset/MobiKwikClosure.html");
        } else if (ID.equalsIgnoreCase("airtel")) {
            webView.loadUrl("file:///android_asset/airtelMoneyClosure.html");
        }

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every entry on the
                // fragment back stack before ChooseVendor starts.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Intent intent = new Intent(PostProcessWebView.this, ChooseVendor.class);
                startActivity(intent);
                finish();
            }
        });

        btn_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only takes effect after onClick returns, so ShowClosure still starts.
                finish();
                Intent intent = new Intent(PostProcessWebView.this, ShowClosure.class);
                startActivity(intent);
            }
        });
    }

    private void startWebView(String url) {
        // The new client replaces any client set earlier on this WebView.
        webView.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;

            // Keeps links inside this WebView instead of opening them in a browser
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // The dialog is created on the first resource only; the field stays set after it
                // is dismissed, so later pages load without a dialog.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PostProcessWebView.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // If a page finishes before any resource has loaded, progressDialog is still
                    // null, and the NullPointerException is caught here.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        });
        // JavaScript enabled on webview
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
