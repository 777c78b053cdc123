/*
 * Holds the activity's menus by integer tag and tears them down for rotation, back handling and
 * destroy. It reaches the activity only through a weak reference and creates at most one EmptyView
 * on demand through getMenuByLayoutId. Each removal takes the menu out of the map, detaches it
 * from the activity and clears its views.
 */
package com.sec.android.app.bcocr;

import android.util.Log;
import android.view.ViewGroup;

import com.sec.android.app.bcocr.command.CommandIdMap;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class MenuResourceDepot
{
    // ----------------------------- constants -----------------------------

    /**
     * TAG
     */
    private static final String TAG = "MenuResourceDepot";

    // ---------------------------- data fields ----------------------------
    /**
     * mActivityContext
     */
    protected WeakReference<AbstractOCRActivity> mActivityContext = null;
    /**
     * Created lazily and reused on every later request for the empty-view id.
     */
    private EmptyView mEmptyView = null;

    /**
     * Keys are menu tags; getMenuByLayoutId never adds to this map.
     */
    public HashMap<Integer, MenuBase> mMenus = null;

    // --------------------------- constructors ----------------------------
    /**
     * MenuResourceDepot 생성자
     *
     * @param context context
     */
    public MenuResourceDepot(AbstractOCRActivity context)
    {
        mActivityContext = new WeakReference<AbstractOCRActivity>(context);
        mMenus = new HashMap<Integer, MenuBase>();
    }
    
    public void clearInvisibleViews()
    {
        Log.v(TAG, "clearInvisibleViews");
        
        // Iterating over a shallow clone lets entries be removed from mMenus inside the loop;
        // lookups still go to the live map.
        @SuppressWarnings("unchecked")
        HashMap<Integer, MenuBase> clonedHash = (HashMap<Integer, MenuBase>)mMenus.clone();
        
        Iterator<Integer> iter = clonedHash.keySet().iterator();
        
        while(iter.hasNext())
        {
            int tag = iter.next();
            MenuBase menu = mMenus.get(tag);
            
            // Only inactive menus are removed, meaning those hidden by hideMenu or never shown.
            if(menu != null && !menu.isActive())
            {
                mMenus.remove(tag); 
                mActivityContext.get().removeMenu(menu);
                menu.clear();
            }
        }
    }
    
    public void closeVisibleViews()
    {
        Log.v(TAG, "closeVisibleViews");
        
        Iterator<Integer> iter = mMenus.keySet().iterator();
        
        while(iter.hasNext())
        {
            int tag = iter.next();
            MenuBase menu = mMenus.get(tag);
            
            // Each visible menu above level 1, other than the touch-focus level, triggers one
            // processBack, so two such menus give two back presses.
            if(menu.getVisibility() 
                    && menu.getZorder() > MenuBase.Z_LEVEL_1
                    && menu.getZorder() != MenuBase.Z_LEVEL_TOUCH_FOCUS)
            {
                mActivityContext.get().processBack();
            }
        }
    }
    /**
     * getMenuByLayoutId
     *
     * @param layoutId layoutId
     *
     * @return menuStackBase Menu 스택
     */
    public MenuBase getMenuByLayoutId(int layoutId, ViewGroup baseViewGroup)
    {        
        MenuBase ret = null;
        if (mActivityContext != null)
        {
            AbstractOCRActivity context = mActivityContext.get();

            MenuBase menuStackBase = null;
            switch (layoutId)
            {
            
            // Only the empty-view id is handled; any other id returns null.
            case CommandIdMap.MENUID_EMPTY_VIEW:
                if(mEmptyView == null){
                    mEmptyView = new EmptyView(context, R.layout.emptyview,
                            baseViewGroup, this,
                            MenuBase.Z_LEVEL_4);
                }
                menuStackBase = mEmptyView;
                break;

            default:
                break;
            }

            if (menuStackBase != null)
            {
                ret = menuStackBase;
            }
        }
        else
        {
            ret = null;
        }

        return ret;
    }

    private void clearAllMenus()
    {
        Log.v(TAG, "clearAllMenus");
        
        // Iterating the live map works here since nothing is removed inside the loop; onDestroy
        // empties the map afterwards.
        Iterator<Integer> iter = mMenus.keySet().iterator();

        while (iter.hasNext())
        {
            int tag = iter.next();
            MenuBase menu = mMenus.get(tag);
            if (menu != null)
            {
                menu.clear();
            }
            Log.v(TAG, "clearing...");
        }
    }
    
    public void clearAllMenusForRotate(){
    	Log.v(TAG, "clearAllMenusForRotate");
    	
    	@SuppressWarnings("unchecked")
        HashMap<Integer, MenuBase> clonedHash = (HashMap<Integer, MenuBase>)mMenus.clone();
        
    	Iterator<Integer> iter = clonedHash.keySet().iterator();
    	
        while(iter.hasNext())
        {
            int tag = iter.next();
            // Unlike clearInvisibleViews, active menus are removed too.
            MenuBase menu = mMenus.get(tag);
            
            if(menu != null)
            {
                mMenus.remove(tag);
                mActivityContext.get().removeMenu(menu);
                menu.clear();
            }
        }
    }
    /**
     * onDestroy, UI 종료
     */
    public void onDestroy()
    {
        Log.v(TAG, "onDestroy");
        
        // The activity reference is dropped first; the EmptyView is cleared on its own because
        // getMenuByLayoutId never puts it in the map.
        mActivityContext = null;

        if(mEmptyView != null){
            mEmptyView.clear();
            mEmptyView = null;
        }
        
        if (mMenus != null)
        {
            clearAllMenus();
            mMenus.clear();
            mMenus = null;
        }

    }
}
