/*
 * List adapter that shows each permission string as its permission group's label and icon, looked
 * up through the package manager each time a row is bound.
 */
package com.sec.android.app.bcocr;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class PermissionListAdapter extends ArrayAdapter<String>
{
    private final LayoutInflater mInflater;
    private final int mResource;
    private Context mContext;
    
    public PermissionListAdapter(Context context, int resource,
                                 ArrayList<String> permissionList)
    {
        super(context, resource, permissionList);

        mContext = context;
        mResource = resource;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Recycled rows are reused and inflated only when none is given, so every field is set on
        // each bind to overwrite the previous row's values.
        View rowView = convertView;

        /**
         * Inflate view if it is null.
         */
        if (rowView == null)
            rowView = mInflater.inflate(mResource, null);

        String permissionText = null;
        Drawable permissionIcon = null;
        String permissionValue = getItem(position);
        TextView tv =
                        rowView.findViewById(R.id.permission_text);
        ImageView iv =
                        rowView.findViewById(R.id.permission_icon);

        try
        {
            PackageManager packageManager = mContext.getPackageManager();
            // Without a package manager the method returns no row view.
            if (packageManager == null)
                return null;

            // The permission's group name selects the PermissionGroupInfo whose label and icon are
            // shown; an unknown permission or group throws NameNotFoundException.
            PermissionInfo permissinInfo =
                            packageManager.getPermissionInfo(permissionValue,
                                                             PackageManager.GET_PERMISSIONS);

            PermissionGroupInfo pgi =
                            packageManager.getPermissionGroupInfo(permissinInfo.group,
                                                                  PackageManager.GET_PERMISSIONS);
            // The group's label lives in the package that defines it, usually the system.
            permissionText = pgi.loadLabel(packageManager).toString();
            // An icon id of 0 means the group has none, so the image stays null.
            if (pgi.icon != 0)
                permissionIcon = pgi.loadIcon(packageManager);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // On lookup failure text and icon stay null, so the row shows blank text and no image
            // instead of the recycled row's content.
            e.printStackTrace();
        }

        tv.setText(permissionText);

        // Both the text view and the row are tagged with the list position.
        tv.setTag(position);
        iv.setImageDrawable(permissionIcon);

        rowView.setTag(position);

        return rowView;
    }
}
