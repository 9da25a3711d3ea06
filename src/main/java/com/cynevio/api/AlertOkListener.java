package com.cynevio.api;

import android.content.DialogInterface;

/*
 * OK button of Setup's alert: closes it.
 */
final class AlertOkListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
