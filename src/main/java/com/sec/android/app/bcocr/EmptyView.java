/*
 * Menu layer that allows capture, lets preview touches through and forwards the back key to the
 * activity.
 */
package com.sec.android.app.bcocr;

import android.view.ViewGroup;

public class EmptyView extends MenuBase
{
    public EmptyView(AbstractOCRActivity activityContext, int n_Resource, ViewGroup vgRootTop,
                     MenuResourceDepot resourceDepot, int nZOrder)
    {
        super(activityContext, n_Resource, vgRootTop, resourceDepot, nZOrder);
        setCaptureEnabled(true);
        setTouchHandled(true);
    }

    @Override
    public void clear()
    {
        mActivityContext = null;

        super.clear();
    }

    @Override
    public void onBack()
    {
        // After clear() the activity reference is null, so back is ignored and the base onBack is
        // skipped.
        if (mActivityContext != null)
        	mActivityContext.processBack();
        else
            return;
        super.onBack();
    }
}
