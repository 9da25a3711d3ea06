package com.cynevio.api;

import android.app.Dialog;
import android.view.View;

/*
 * OK button of Setup's licence dialog: closes the dialog.
 */
final class DialogCloseListener implements View.OnClickListener
{
	private final Dialog dialog;

	DialogCloseListener(Dialog dialog)
	{
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
