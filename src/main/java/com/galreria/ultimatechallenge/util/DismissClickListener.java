/*
 * Dialog button listener that closes the dialog through IconListPreference.dismissDialog,
 * whichever button was pressed.
 */
package com.galreria.ultimatechallenge.util;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		IconListPreference.dismissDialog(dialog, which);
	}
}
