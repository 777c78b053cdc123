/*
 * Base for menu commands: holds a launch position and a z-order that starts at Z_LEVEL_2, and
 * leaves the action to execute.
 */
package com.sec.android.app.bcocr.command;

import com.sec.android.app.bcocr.MenuBase;

public abstract class MenuCommand {
    protected float mLaunchX;
    protected float mLaunchY;
    protected int mZOrder = MenuBase.Z_LEVEL_2;

    public void setLaunchPosition(float x, float y) {
        mLaunchX = x;
        mLaunchY = y;
    }

    public void setZOrder(int zOrder) {
        mZOrder = zOrder;
    }

    public abstract void execute();
}
