/*
 * Fills a list with the fixed vendor ids and, on a tap, starts PostProcessWebView with the tapped
 * id as the ID extra, then finishes.
 */
package com.paytm.paytmwalletekyc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.paytm.paytmwalletekyc.R;

/**
 * Lists the vendors whose closure page PostProcessWebView shows and opens the one tapped.
 */
public class ShowClosure extends Activity {

	/** The "ID" values PostProcessWebView knows; it matches them ignoring case. */
	static final String[] VENDOR_IDS = {"Paytm", "Oxigen", "MobiKwik", "Airtel"};

	ListView lstView_Vendors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_closure);

		lstView_Vendors = (ListView) findViewById(R.id.vendor_ID_closure);
		// The same array supplies the labels and, below, the extra, so position i always shows and
		// sends VENDOR_IDS[i].
		lstView_Vendors.setAdapter(new ArrayAdapter<String>(ShowClosure.this,
				R.layout.post_process_vendor_list, R.id.img_vendor_name, VENDOR_IDS));

		lstView_Vendors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShowClosure.this, PostProcessWebView.class);
				intent.putExtra("ID", VENDOR_IDS[position]);
				startActivity(intent);
				// Finishing removes this list, so Back from the web view skips it.
				finish();
			}
		});
	}
}
