package com.paytm.paytmwalletekyc.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * The prebuilt pincode database shipped in assets (table pincode: Pincode, CityName, StateName).
 * createDataBase copies it to the app's databases on first use; openDataBase opens the copy
 * read-only.
 */
public class PinCodeDatabase {

	private static final String DB_NAME = "pincode.sqlite";

	private final Context myContext;
	private SQLiteDatabase myDataBase;

	public PinCodeDatabase(Context context) {
		this.myContext = context;
	}

	/** Copies the database from assets unless a copy already exists. */
	public void createDataBase() throws IOException {
		File dbFile = myContext.getDatabasePath(DB_NAME);
		if (dbFile.exists()) {
			return;
		}
		dbFile.getParentFile().mkdirs();
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		OutputStream myOutput = new FileOutputStream(dbFile);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	public void openDataBase() throws SQLException {
		try {
			myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (android.database.SQLException e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	/** City and state of a pincode: columns CityName and StateName, no row when it is unknown. */
	public Cursor getAdddressDetailsByPincoode(String pincode) {
		return myDataBase.rawQuery("SELECT CityName, StateName FROM pincode WHERE Pincode = ?",
				new String[]{pincode});
	}
}
