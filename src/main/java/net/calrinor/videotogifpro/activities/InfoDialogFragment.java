/*
 * Builds an alert titled with the app name that shows the info text. Its OK button has no
 * listener, so it only closes the dialog.
 */
package net.calrinor.videotogifpro.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import net.calrinor.videotogifpro.R;

/**
 * Says what the app does; BaseActivity shows it at the first start.
 */
public class InfoDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.app_name)
				.setMessage(R.string.info)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
