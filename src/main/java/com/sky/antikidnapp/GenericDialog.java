package com.sky.antikidnapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class GenericDialog extends DialogFragment {
	private int titelResId;
	private int textResId;
	private int positiveButtonTextResId;
	private int negativButtonTextResId;

	public GenericDialog() {

	}

	/*
	 * The activity that creates an instance of this dialog fragment must
	 * implement this interface inorder to receive event callbacks. Each method
	 * passes the DialogFragment in case the host needs to query it.
	 */
	public interface GenericDialogListener {
		public void onGenericDialogPositiveClick(DialogFragment dialog);

		public void onGenericDialogNegativeClick(DialogFragment dialog);
	}

	// Use this instance of the interface to deliver action events
	private GenericDialogListener mListener;

	/*
	 * Override the Fragment.onAttach() method to instantiate the
	 * GenericDialogListener
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Verify that the host activity implements the callback interface
		try {
			// Instantiate the GenericDialogListener so we can send events to the
			// host
			mListener = (GenericDialogListener) context;

		} catch (ClassCastException e) {
			// The context doesn't implement the interface, throw exception
			throw new ClassCastException(context.toString()
					+ " must implement GenericDialogListener");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// Instantiate the GenericDialogListener so we can send events to the
			// host
			mListener = (GenericDialogListener) activity;

		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement GenericDialogListener");
		}
	}

	public static GenericDialog newInstance(int title, int textResId,
			int positiveButtonTextResId, int negativButtonTextResId) {
		GenericDialog frag = new GenericDialog();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("text", textResId);
		args.putInt("positive", positiveButtonTextResId);
		args.putInt("negative", negativButtonTextResId);
		frag.setArguments(args);
		frag.setTitelResId(title);
		frag.setTextResId(textResId);
		frag.setPositiveButtonTextResId(positiveButtonTextResId);
		frag.setNegativButtonTextResId(negativButtonTextResId);
		return frag;
	}

	private void success() {
		// Send the positive button event back to the host activity
		mListener.onGenericDialogPositiveClick(GenericDialog.this);
		dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// the ids come from the arguments, which a recreated dialog gets back
		setTitelResId(getArguments().getInt("title"));
		setTextResId(getArguments().getInt("text"));
		setPositiveButtonTextResId(getArguments().getInt("positive"));
		setNegativButtonTextResId(getArguments().getInt("negative"));
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View view = inflater.inflate(R.layout.generic_dialog, null);

		// Set titel from resource ...
		TextView titel = (TextView) view.findViewById(R.id.lbl_titel);
		titel.setText(getString(titelResId));

		// Set the text
		TextView body = (TextView) view.findViewById(R.id.info_txt);
		body.setText(getString(textResId));

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		builder.setView(view)

		// Add action buttons
		.setPositiveButton(positiveButtonTextResId,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Send the positive button event back to the host
						// activity
						success();
					}
				})
				.setNegativeButton(negativButtonTextResId,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Send the negative button event back to the
								// host activity
								mListener
										.onGenericDialogNegativeClick(GenericDialog.this);
								dismiss();
							}
						});

		return builder.create();
	}

	public int getTitelResId() {
		return titelResId;
	}

	private void setTitelResId(int titelResId) {
		this.titelResId = titelResId;
	}

	public int getTextResId() {
		return textResId;
	}

	private void setTextResId(int textResId) {
		this.textResId = textResId;
	}

	public int getPositiveButtonTextResId() {
		return positiveButtonTextResId;
	}

	private void setPositiveButtonTextResId(int positiveButtonTextResId) {
		this.positiveButtonTextResId = positiveButtonTextResId;
	}

	public int getNegativButtonTextResId() {
		return negativButtonTextResId;
	}

	private void setNegativButtonTextResId(int negativButtonTextResId) {
		this.negativButtonTextResId = negativButtonTextResId;
	}

}
