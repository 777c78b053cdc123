/*
 * Integer ids for menu commands, switched on by CommandBuilder and used as keys into the menu
 * depot's map.
 */
package com.sec.android.app.bcocr.command;

public class CommandIdMap {
    public static final int MENUID_ZOOM                = 0x01;
    public static final int MENUID_WIDE_CAPTURE        = 0x02;
    public static final int MENUID_EMPTY_VIEW          = 0x03;

    public static final int MENUID_BASE             = 0;
    public static final int MENUID_EMPTY               = 99;
}
