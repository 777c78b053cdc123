/*
 * Factory that maps a command id to a MenuCommand and applies a z-order to it. Only MENUID_ZOOM
 * yields a command here. Any other id returns null, which callers must handle.
 */
package com.sec.android.app.bcocr.command;

import android.view.ViewGroup;

import com.sec.android.app.bcocr.AbstractOCRActivity;
import com.sec.android.app.bcocr.MenuBase;
import com.sec.android.app.bcocr.MenuResourceDepot;

public class CommandBuilder {

    public static MenuCommand buildCommand(int id, AbstractOCRActivity cntx, ViewGroup parentView, MenuResourceDepot depot) {
        // Defaults to Z_LEVEL_2, the same value MenuCommand starts with.
        return buildCommand(id, cntx, parentView, depot, MenuBase.Z_LEVEL_2);
    }

    public static MenuCommand buildCommand(int id, AbstractOCRActivity cntx, ViewGroup parentView, MenuResourceDepot depot, int zOrder) {
        MenuCommand cmd = null;

        switch (id) {
            case CommandIdMap.MENUID_ZOOM:
                cmd = new LaunchZoomMenuCommand(id, cntx, parentView, depot);
                break;
            default:
                break;
        }
        // The null check is needed because ids without a case leave cmd null.
        if (cmd != null) {
            cmd.setZOrder(zOrder);
        }

        return cmd;
    }
}
