/*
 * Base for an overlay menu: the constructor inflates a layout and adds it hidden to a root view
 * group, and showMenu and hideMenu toggle it with optional animations. showMenu registers the menu
 * with the activity and then calls restoreMenu, which makes the view visible, shows any child,
 * fires onShow and the show listener and marks the menu active; hideMenu runs the same path in
 * reverse. The z-order field packs a level in its low four bits and a full-screen flag in the high
 * bits. Subclasses override the empty hooks and set the capture and touch flags.
 */
package com.sec.android.app.bcocr;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * Base class for menu resources<br>
 *
 */
public class MenuBase implements View.OnClickListener
{
    // --------------------------- static fields ---------------------------
    protected static final String TAG = MenuBase.class.getSimpleName();

    /**
     * Levels fit the low nibble of mZorder (0 to 15); Z_LEVEL_FULLSCREEN is 0x10, so it sits in
     * the high nibble and can be OR-ed with a level.
     */
    public static final int Z_LEVEL_0 = 0;
    public static final int Z_LEVEL_1 = 1;
    public static final int Z_LEVEL_2 = 2;
    public static final int Z_LEVEL_TOUCH_FOCUS = 3;
    public static final int Z_LEVEL_3 = 4;
    public static final int Z_LEVEL_4 = 5;
    public static final int Z_LEVEL_5 = 6;
    public static final int Z_LEVEL_6 = 7;
    public static final int Z_LEVEL_7 = 8;
    public static final int Z_LEVEL_8 = 9;
    public static final int Z_LEVEL_9 = 10;
    public static final int Z_LEVEL_10 = 11;
    public static final int Z_LEVEL_11 = 12;
    public static final int Z_LEVEL_12 = 13;
    public static final int Z_LEVEL_13 = 14;
    public static final int Z_LEVEL_TOP = 15;
    public static final int Z_LEVEL_FULLSCREEN = 16;

    // ---------------------------- data fields ----------------------------

    private boolean mActive = false;
    /**
     * A child is shown and hidden together with this menu by restoreMenu and hideMenu.
     */
    protected MenuBase mChild = null;

    // resources provided by user - setup MenuBase with these data
    protected AbstractOCRActivity mActivityContext;

    // layout - base view
    public int mLayoutId;
    public int mViewId;

    // base
    protected ViewGroup mMainView; // most recently inflated view
    /**
     * hideMenu and restoreMenu only touch the view when this flag changes, so repeated calls do
     * not restart animations.
     */
    protected boolean mVisibility;

    protected MenuResourceDepot mMenuResourceDepot = null;

    protected int mZorder = Z_LEVEL_1;

    private boolean mPreviewTouchEnabled = false;

    private boolean mCaptureEnabled = false;

    private boolean mEffect = false;

    protected float mLaunchX;
    protected float mLaunchY;

    /**
     * These parts are per instance and are assembled into the set only when the constructor's
     * effect flag is true; otherwise no show animation runs unless one is set.
     */
    private final AlphaAnimation mShowAlphaViewAnimation = new AlphaAnimation(0.0f, 1.0f);
    private final ScaleAnimation mShowScaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                                                                          Animation.RELATIVE_TO_SELF,
                                                                          0.5f,
                                                                          Animation.RELATIVE_TO_SELF,
                                                                          0.5f);
    private final AnimationSet mShowAnimationSet = new AnimationSet(false);
    private Animation mShowAnimation;
    private Animation mHideAnimation;

    private OnShowListener mOnShowListener;
    private OnHideListener mOnHideListener;

    public interface OnShowListener
    {
        public void onShow(MenuBase view);
    }

    public interface OnHideListener
    {
        public void onHide(MenuBase view);
    }

    /**
     * Base class MenuBase for menu resources
     *
     * @param activityContext AbstractOCRActivity
     * @param n_Resource layout resource id
     */
    public MenuBase(AbstractOCRActivity activityContext, int n_Resource, ViewGroup vgRootTop,
                    MenuResourceDepot resourceDepot, int nZOrder)
    {
        this(activityContext, n_Resource, vgRootTop, resourceDepot, nZOrder, true);
    }

    public MenuBase(AbstractOCRActivity activityContext, int n_Resource, ViewGroup vgRootTop,
                    MenuResourceDepot resourceDepot, int nZOrder, boolean hasEffect)
    {
        mActivityContext = activityContext;
        mLayoutId = n_Resource;
        mMenuResourceDepot = resourceDepot;
        mZorder = nZOrder;

        // Inflated without a parent and then added to vgRootTop, starting GONE so the menu stays
        // hidden until restoreMenu.
        mMainView = (ViewGroup)mActivityContext.getLayoutInflater().inflate(mLayoutId, null);
        mMainView.setVisibility(View.GONE);

        vgRootTop.addView(mMainView);

        mVisibility = false;
        
        mEffect = hasEffect;

        if (mEffect)
        {
            // The overshoot makes the 0.9 to 1.0 scale briefly pass full size around the view
            // centre while alpha fades in over the same 200 ms.
            mShowScaleAnimation.setInterpolator(new OvershootInterpolator());

            mShowAnimationSet.addAnimation(mShowAlphaViewAnimation);
            mShowAnimationSet.addAnimation(mShowScaleAnimation);

            mShowAlphaViewAnimation.setDuration(200);
            mShowScaleAnimation.setDuration(200);

            mShowAnimation = mShowAnimationSet;
        }
    }

    public boolean isActive()
    {
        return mActive;
    }

    public void setOnShowListener(OnShowListener l)
    {
        mOnShowListener = l;
    }

    public void setOnHideListener(OnHideListener l)
    {
        mOnHideListener = l;
    }

    public void setShowAnimation(Animation a)
    {
        mShowAnimation = a;
    }

    public void setHideAnimation(Animation a)
    {
        mHideAnimation = a;
        // With a hide animation the view is set GONE only when the animation ends, so it stays
        // drawn while fading; without one, hideMenu hides it at once.
        mHideAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                if (mMainView != null)
                    mMainView.setVisibility(View.GONE);
            }
        });
    }

    public void showMenu()
    {
        if (mActivityContext != null)
        {
            // Registration with the activity comes first; after clear() the activity is null and
            // the call does nothing.
            mActivityContext.pushMenu(this);

            restoreMenu();
        }
    }

    public void hideMenu()
    {
        if (mVisibility)
        {
            if (mHideAnimation == null)
            {
                mMainView.setVisibility(View.GONE);
            }
            else
            {
                mMainView.startAnimation(mHideAnimation);
            }

            mVisibility = false;
        }

        // The child is hidden even when this menu was already hidden, and the hook and listener
        // fire on every call.
        if (mChild != null)
            mChild.hideMenu();

        onHide();

        if (mOnHideListener != null)
            mOnHideListener.onHide(this);

        mActive = false;
    }

    /**
     * Restore view for now<br>
     *
     */
    public void restoreMenu()
    {
        if (!mVisibility)
        {
            if (mShowAnimation != null)
            {
                mMainView.startAnimation(mShowAnimation);
            }
            mMainView.setVisibility(View.VISIBLE);
            mVisibility = true;
        }

        // The child goes through showMenu, so it is also pushed onto the activity.
        if (mChild != null)
            mChild.showMenu();

        onShow();

        if (mOnShowListener != null)
            mOnShowListener.onShow(this);

        mActive = true;
    }

    /**
     * getBaseResourceId
     *
     * @return base resource id
     */
    public final int getBaseResourceId()
    {
        return mLayoutId;
    }

    public final void setBaseResourceId(int resId)
    {
        mLayoutId = resId;
    }

    public final int getBaseViewId()
    {
        return mViewId;
    }

    public final void setBaseViewId(int viewId)
    {
        mViewId = viewId;
    }

    public final boolean getVisibility()
    {
        return mVisibility;
    }

    public final void setChild(MenuBase mChld)
    {
        mChild = mChld;
    }

    public final int getZorder()
    {
        // Only the level nibble is returned; for example mZorder 0x15 gives 5 while isFullScreen
        // is true.
        return mZorder & 0x0f;
    }

    public final void setZorder(int nZorder)
    {
        // The high nibble is kept and the low one replaced: with mZorder 0x15, setZorder(3) gives
        // 0x13. Arguments above 15 would OR bits into the flag part.
        mZorder = mZorder & 0xf0 | nZorder;
    }

    public final void setLaunchPosition(float x, float y)
    {
        mLaunchX = x;
        mLaunchY = y;
    }

    /**
     * 상위 Zorder에 따른 전체 화면 여부를 지정해준다.
     *
     * @return 전체 화면 터치 여부
     */
    public final boolean isFullScreen()
    {
        // True only when the high nibble is exactly 0x10.
        return (mZorder & 0xf0) == Z_LEVEL_FULLSCREEN;
    }

    /**
     * Preview 화면의 터치를 제어위해 사용한다.
     *
     * @return 프리뷰 화면 터치를 허용할 경우 true, 터치 Event 를 DISPATCH 하고 싶지 않은 경우 FALSE
     */
    public final boolean isPreviewTouchEnabled()
    {
        return mPreviewTouchEnabled;
    }

    /**
     * Preview 화면의 Capture를 제어위해 사용한다.
     *
     * @return Capture의 허용 여부 만약 TRUE면 capture button 활성화 FALSE면 capture button 비활성화
     */
    public final boolean isCaptureEnabled()
    {
        return mCaptureEnabled;
    }

    protected void setTouchHandled(boolean isHandled)
    {
        mPreviewTouchEnabled = isHandled;
    }

    protected void setCaptureEnabled(boolean isEnable)
    {
        mCaptureEnabled = isEnable;
    }

    @Override
    public void onClick(View v)
    {
    }

    /**
     * OnResume
     */
    public void onResume()
    {
    }

    /**
     * OnPause
     */
    public void onPause()
    {
    }

    public void onStop()
    {
    }

    public void onBack()
    {
    }

    protected void onShow()
    {
    }

    protected void onHide()
    {
    }

    /**
     * clear
     */
    public void clear()
    {
        if (mMainView != null)
        {
            // Drops the animation and child views before releasing the references; afterwards
            // showMenu does nothing.
            mMainView.setAnimation(null);
            mMainView.removeAllViews();
            mMainView = null;
        }
        mActivityContext = null;
        mChild = null;
        mMenuResourceDepot = null;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return false;
    }

    /**
     * 현재 화면에서 Event 처리가 필요할경우 event를 intercept 한다.
     *
     * @param event touch event
     *
     * @return touch event를 다시 dispatch 할경우 true, 손대지 않고 z-order 낮은 menu로 이동할 경우
     *         false
     */
    public boolean onActivityTouchEvent(MotionEvent event)
    {
        // The default does not intercept, so touches pass on to menus with lower z-order.
        return false;
    }
}
