package com.sky.antikidnapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class JustMapMeInfoDialog extends DialogFragment {

	private int positiveButtonTextResId;
	private int negativButtonTextResId;

	/* The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it. */
    public interface JustMapMeInfoDialogListener {
        public void onJustMapMeInfoDialogPositiveClick(DialogFragment dialog);
        public void onJustMapMeInfoDialogNegativeClick(DialogFragment dialog);
    }
	
	// Use this instance of the interface to deliver action events
    private JustMapMeInfoDialogListener mListener;
    
    // Override the Fragment.onAttach() method to instantiate the JustMapMeInfoDialogListener
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the JustMapMeInfoDialogListener so we can send events to the host
            mListener = (JustMapMeInfoDialogListener) context;
        } catch (ClassCastException e) {
            // The context doesn't implement the interface, throw exception
            throw new ClassCastException(context.toString()
                    + " must implement JustMapMeInfoDialogListener");
        }
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the JustMapMeInfoDialogListener so we can send events to the host
            mListener = (JustMapMeInfoDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement JustMapMeInfoDialogListener");
        }
    }

    public static JustMapMeInfoDialog newInstance(int positiveButtonTextResId, int negativButtonTextResId) {
        JustMapMeInfoDialog frag = new JustMapMeInfoDialog();
        Bundle args = new Bundle();
        args.putInt("positive", positiveButtonTextResId);
        args.putInt("negative", negativButtonTextResId);
        frag.setArguments(args);
        frag.setPositiveButtonTextResId(positiveButtonTextResId);
        frag.setNegativButtonTextResId(negativButtonTextResId);
        return frag;
    }

    private void success() {
    	mListener.onJustMapMeInfoDialogPositiveClick(JustMapMeInfoDialog.this);
        dismiss();
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // the ids come from the arguments, which a recreated dialog gets back
        setPositiveButtonTextResId(getArguments().getInt("positive"));
        setNegativButtonTextResId(getArguments().getInt("negative"));
        // Create the dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate the layout to use as dialog, passing null as the parent view because it goes in the dialog layout
        View view = getActivity().getLayoutInflater().inflate(R.layout.justmapme_info_dialog, null);
        
        // Look up the text views
        TextView tvTitel = (TextView) view.findViewById(R.id.lbl_titel);
        TextView tvInfo = (TextView) view.findViewById(R.id.info_txt);
          
        // Set the layout and buttons for the dialog
        builder.setView(view)
               .setPositiveButton(this.positiveButtonTextResId, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   success();
                   }
               })
               .setNegativeButton(this.negativButtonTextResId, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   mListener.onJustMapMeInfoDialogNegativeClick(JustMapMeInfoDialog.this);
                	   dismiss();
                   }
               });
        
        return builder.create();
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
