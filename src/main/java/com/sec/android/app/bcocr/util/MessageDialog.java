/*
 * Shows the permission dialog and sends the user either to the app's settings screen or out of the
 * activity. newInstance packs the title, message and permission-group list into the fragment's
 * argument bundle, and onCreateDialog reads them back each time the dialog is built. Because the
 * values travel in the arguments, the framework can rebuild the fragment after the activity is
 * recreated.
 */
package com.sec.android.app.bcocr.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.app.bcocr.PermissionListAdapter;
import com.sec.android.app.bcocr.PermissionUtils;
import com.sec.android.app.bcocr.R;
import com.sec.android.app.bcocr.RequestPermissionsActivity;

import java.util.ArrayList;

/**
 * Tells the user which permission groups were denied for good, and offers the app's settings
 * screen, where they can be granted, or closing.
 */
public class MessageDialog extends DialogFragment {
    /**
     * Bundle keys shared by newInstance, which writes the values, and onCreateDialog, which reads
     * them; both sides must use the same constant.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_GROUPS = "groups";

    /**
     * groups may be null, in which case the list view is left without an adapter.
     */
    public static MessageDialog newInstance(int type, String appName, String message, ArrayList<String> groups) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putString(KEY_TITLE, appName);
        args.putString(KEY_MESSAGE, message);
        args.putStringArrayList(KEY_GROUPS, groups);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The root is null because AlertDialog.Builder.setView attaches the view to the dialog's
        // own container.
        View view = getActivity().getLayoutInflater().inflate(R.layout.permission_dialog, null);
        ((TextView) view.findViewById(R.id.permission_body)).setText(args.getString(KEY_MESSAGE));
        ArrayList<String> groups = args.getStringArrayList(KEY_GROUPS);
        // A null list skips the adapter, leaving the permission list empty instead of failing.
        if (groups != null) {
            ((ListView) view.findViewById(R.id.permission_list)).setAdapter(
                    new PermissionListAdapter(getActivity(), R.layout.permission_list_item, groups));
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(KEY_TITLE))
                .setView(view)
                .setPositiveButton(R.string.ocr_request_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request screen checks the permissions again when the settings screen returns.
                        PermissionUtils.startAppInfo(getActivity(), RequestPermissionsActivity.PERMISSIONS_REQUEST_CAMERA);
                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Close ends the host activity, not just the dialog.
                        getActivity().finish();
                    }
                })
                .create();
    }
}
