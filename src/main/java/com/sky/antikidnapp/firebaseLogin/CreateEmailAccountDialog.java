/*
 * Asks for the e-mail address of a new e-mail/password account, prefilled by setEmailVorbelegung.
 * OK hands the address to the host's onDialogPositiveClick, which creates the account and mails a
 * link to set the password; Cancel calls onDialogNegativeClick.
 */
package com.sky.antikidnapp.firebaseLogin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.sky.antikidnapp.R;

public class CreateEmailAccountDialog extends DialogFragment {
	private String mEmailVorbelegung;

	/*
	 * The activity that creates an instance of this dialog fragment must
	 * implement this interface in order to receive event callbacks.
	 */
	public interface NoticeDialogListener {
		void onDialogPositiveClick(String emailAddress);

		void onDialogNegativeClick(DialogFragment dialog);
	}

	private NoticeDialogListener mListener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Verify that the host activity implements the callback interface
		try {
			mListener = (NoticeDialogListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement NoticeDialogListener");
		}
	}

	public void setEmailVorbelegung(String email) {
		mEmailVorbelegung = email;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_create_email_account, null);
		final EditText emailField = (EditText) view.findViewById(R.id.field_new_account_email);
		emailField.setText(mEmailVorbelegung);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.sign_up)
				.setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						mListener.onDialogPositiveClick(emailField.getText().toString());
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						mListener.onDialogNegativeClick(CreateEmailAccountDialog.this);
					}
				});
		return builder.create();
	}
}
