/*
 * Shows an alert with a title, a message and a single confirm button that just closes it.
 * newInstance stores both strings in the fragment arguments, which the framework keeps across
 * recreation, and onCreateDialog reads them back from there.
 */
package tsou.lib.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * 提示对话框
 */
public class MyDialog extends DialogFragment {

	public static DialogFragment newInstance(String title, String message) {
		MyDialog dialog = new MyDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString("title"))
				.setMessage(getArguments().getString("message")).setPositiveButton("确定", null).create();
	}
}
