/*
 * Command that shows the zoom menu. The menu is built on first use and cached in the depot's
 * mMenus map under this command's id. Later executes reuse the cached menu and only update its
 * z-order and visibility. Nothing happens while the activity is capturing.
 */
package com.sec.android.app.bcocr.command;

import android.util.Log;
import android.view.ViewGroup;

import com.sec.android.app.bcocr.AbstractOCRActivity;
import com.sec.android.app.bcocr.MenuResourceDepot;
import com.sec.android.app.bcocr.R;
import com.sec.android.app.bcocr.widget.TwZoomMenu;

public class LaunchZoomMenuCommand extends MenuCommand {

    private static final String TAG = "LaunchZoomMenuCommand";
    private AbstractOCRActivity mActivityContext;
    private ViewGroup mParentView;
    private MenuResourceDepot mMenuDepot;

    private int mId                = CommandIdMap.MENUID_EMPTY;
    /**
     * Read only when the menu is first built, so it must be set before the first execute to have
     * any effect.
     */
    private int mSlideDirection = 0;

    public LaunchZoomMenuCommand(int id, AbstractOCRActivity cntx, ViewGroup parentView, MenuResourceDepot menuDepot) {
        mId = id;
        mActivityContext = cntx;
        mParentView = parentView;
        mMenuDepot = menuDepot;
    }

    public void setSliderDirection(int sliderDirection) {
        mSlideDirection = sliderDirection;
    }

    @Override
    public void execute() {
        if(mActivityContext.isCapturing()){
            Log.v(TAG, "return isCapturing..");
        } else {
            // The cast assumes that whatever is stored under this id is a TwZoomMenu.
            TwZoomMenu zoomMenu = (TwZoomMenu)mMenuDepot.mMenus.get(mId);
            if (zoomMenu == null) {
                zoomMenu = new TwZoomMenu(mActivityContext, R.layout.zoom_menu, mParentView, mMenuDepot, mZOrder, mSlideDirection);
                mMenuDepot.mMenus.put(mId, zoomMenu);
            }
            // Applied on every run because a cached menu keeps the z-order it had when it was
            // built.
            zoomMenu.setZorder(mZOrder);
            // Avoids calling showMenu again on a menu that is already active.
            if (!zoomMenu.isActive()) {
                zoomMenu.showMenu();
            }
        }
    }
}
