/*
 * Shows an AlertDialog with the policy message and one Accept button, whose click is handed on to
 * the listener given by setListener.
 */
package com.jalnoza.dots;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * First-start dialog with the policy text and one accept button. PlatformResolver stores keyAccept
 * when the listener hears the accept.
 */
public class AcceptPopup extends DialogFragment {
    public static final String keyAccept = "isAcceptedPolicy";

    public interface IAcceptPopupListener {
        void onPositiveClick();
    }

    /**
     * A plain field, not saved in the Bundle, so a dialog the system recreates has no listener
     * until setListener runs again.
     */
    private IAcceptPopupListener listener;

    public void setListener(IAcceptPopupListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("To play, please accept the privacy policy.")
                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener the click only closes the dialog and nothing is
                        // recorded.
                        if (listener != null) listener.onPositiveClick();
                    }
                })
                .create();
    }
}
