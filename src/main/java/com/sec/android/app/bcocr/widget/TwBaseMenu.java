/*
 * Menu fixed at Z_LEVEL_1 that passes the back action to the activity's processBack. When there is
 * no activity context, the back action is ignored.
 */
package com.sec.android.app.bcocr.widget;

import android.view.ViewGroup;

import com.sec.android.app.bcocr.AbstractOCRActivity;
import com.sec.android.app.bcocr.MenuBase;
import com.sec.android.app.bcocr.MenuResourceDepot;

public class TwBaseMenu extends MenuBase {

    public TwBaseMenu(AbstractOCRActivity activityContext,
            int layoutResourceId,
            ViewGroup baseLayout,
            MenuResourceDepot menuResourceDepot) {
        super(activityContext, layoutResourceId, baseLayout, menuResourceDepot, Z_LEVEL_1, false);
    }

    @Override
    public void onBack() {
        if (mActivityContext != null) {
            mActivityContext.processBack();
        }
    }
}
