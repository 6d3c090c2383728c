/*
 * An EditText that hands the Back key to a dialog before the soft keyboard consumes it; setDialog
 * must be called first, otherwise Back behaves as usual.
 */
package com.lantavel.barley.common;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class PreviewDialogEdit extends EditText {

	private Dialog mDialog;

	public PreviewDialogEdit(Context context) {
		super(context);
	}
	
	public PreviewDialogEdit(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public PreviewDialogEdit(Context context, AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
	}
	
	public void setDialog(Dialog dialog) {
		mDialog = dialog;
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
	    if (mDialog != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	        KeyEvent.DispatcherState state = getKeyDispatcherState();
	        if (state != null) {
	            // The first Back press is tracked and consumed so that the matching release can be
	            // recognised. Only an uncanceled, tracked release calls onBackPressed on the
	            // dialog, which keeps auto-repeats and stray releases from closing it.
	            if (event.getAction() == KeyEvent.ACTION_DOWN
	            		&& event.getRepeatCount() == 0) {
	                state.startTracking(event, this);
	                return true;
	            } else if (event.getAction() == KeyEvent.ACTION_UP
	            		&& !event.isCanceled() && state.isTracking(event)) {
	            	mDialog.onBackPressed();
	                return true;
	            }
	        }
	    }
	    return super.dispatchKeyEventPreIme(event);
	}
}
