/*
 * Keeps per-menu dim flags and per-reason flash-dim flags and turns them into visibility for menu
 * buttons. refreshButtonDim sets flags from the OCR mode, a result code, the capture type and
 * feature switches, then asks the activity to redraw; getVisibility reads them back. The flash
 * button's dim flag is derived and stays on while any flash-dim reason is set.
 */
package com.sec.android.app.bcocr;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class MenuDimController
{
    private static final String TAG = "OCRMenuDimController";
    private static final boolean DEBUG = false;
    private AbstractOCRActivity mActivityContext;

    private ArrayList<Boolean> mDimArray;
    private ArrayList<Boolean> mFlashStateArray;

    /**
     * Dimmed buttons are removed from layout rather than greyed out.
     */
    public static final int DIM_STATE_VISIBILITY = View.GONE;
    
    /**
     * 전체 메뉴를 보여주거나 감추는 bool
     */
    public boolean mbHideAllMenu = false;
    
    public MenuDimController(AbstractOCRActivity activityContext){
        mActivityContext = activityContext;
        
        mDimArray = new ArrayList<Boolean>();
        
        // Both lists are pre-filled with false so set() and get() can index them; their sizes fix
        // the valid menu and reason ranges.
        for(int i=0; i<Constant.ENDOF_MENU; i++){
            mDimArray.add(false);
        }
        
        mFlashStateArray = new ArrayList<Boolean>();
        
        for(int i=0; i<Constant.ENDOF_FLASH_DIM; i++){
            mFlashStateArray.add(false);
        }        
    }
    
    public void init()
    {
        if(mDimArray != null)
        {
            for(int i=0; i<mDimArray.size(); i++)
            {
                mDimArray.set(i, false);                
            }
        }
        
        if(mFlashStateArray != null)
        {        
            for(int i=0; i<mFlashStateArray.size(); i++)
            {
                mFlashStateArray.set(i, false);
            }
        }
    }

    public void restore()
    {
    	
    }
    
    public void clear(){
        Log.d(TAG, "clear");
        
        if(mDimArray != null)
        {
            mDimArray.clear();
        }
        
        // After clear() both lists are null, so every setter does nothing and every getter returns
        // false.
        mDimArray = null;
        
        if(mFlashStateArray != null)
        {
            mFlashStateArray.clear();
        }

        mFlashStateArray = null;
    }
    
    public void setDim(int menu, boolean isDim){
        // Indexes at or beyond the list size are ignored instead of throwing.
        if(mDimArray != null && mDimArray.size() > menu){
            mDimArray.set(menu, isDim);
        }
    }
    
    /**
     * Only dims; undimming needs setDim with false.
     */
    public void setDimMulti(int... dimValues){
        for(int dimValue : dimValues){
            setDim(dimValue, true);
        }
    }

    public void setDimAll(){
        if(mDimArray != null){
            for(int i=0; i<mDimArray.size(); i++){
                setDim(i, true);
            }
        }
    }
    
    public boolean getDim(int menu){
        if(mDimArray != null && mDimArray.size() > menu){
            return mDimArray.get(menu);
        }
        return false;
    }
    
    public int getVisibility(int menu){
        // Hiding all menus overrides every dim flag, so during pause every button gets GONE.
        return mbHideAllMenu || getDim(menu) ? DIM_STATE_VISIBILITY : View.VISIBLE;
    }

    public void setFlashState(int reason, boolean isDim){
        if(mFlashStateArray != null && mFlashStateArray.size() > reason){
            mFlashStateArray.set(reason, isDim);
            
            boolean currentFlashDim = false;
            
            // Recomputed from all reasons each time: with low battery and torch set, clearing
            // torch still leaves the flash button dimmed.
            for(int i=0; i<mFlashStateArray.size(); i++){
                currentFlashDim |= mFlashStateArray.get(i);
            }
            
            setDim(Constant.MENU_FLASH_MODE, currentFlashDim);
        }
    }
    
    public boolean getFlashState(int reason){
        if(mFlashStateArray != null && mFlashStateArray.size() > reason){
            return mFlashStateArray.get(reason);
        }
        
        return false;
    }
    
    public void refreshButtonDim(int menu, int result, boolean isPause){
        if(mActivityContext == null){
            Log.d(TAG, "can not refresh menu-button because activity is null");
        }
        else{
            OCRSettings ocrSettings = mActivityContext.getOCRSettings();
            
            // Pause hides every button without changing the stored flags.
            if(isPause){
                mbHideAllMenu = true;
                refreshButtonMenu();
            }else{
                mbHideAllMenu = false;   
                switch(menu){
                case Constant.MENU_OCR_MODE:
                    // In name-card mode the language menu is dimmed and the SIP language menu
                    // follows the capture-type flag; result 1 also dims capture mode, and OCR mode
                    // too when that flag is set.
                    if(ocrSettings.getOCRFuncMode() == OCRSettings.OCR_FUNC_MODE_NAMECARD){
                        setDimMulti( Constant.MENU_LANGUAGE_SETTING);
                        
                        if (mActivityContext.getnOCRNameCardCaptureModeType())
                        {
                        	setDim(Constant.MENU_SIP_LANGUAGE_SETTING, true);
                        }
                        else
                        {
                        	setDim(Constant.MENU_SIP_LANGUAGE_SETTING, false);
                        }
                        
                        if(result == 1)
                        {
                            setDimMulti( Constant.MENU_CAPTURE_MODE);
                            
                            if (mActivityContext.getnOCRNameCardCaptureModeType())
                            {
                            	setDimMulti(Constant.MENU_OCR_MODE);
                            }
                        }
                    }
                    else{
                        // In other modes the SIP language menu is dimmed, the language menu
                        // undimmed, and capture mode dimmed only for result 2.
                        setDimMulti( Constant.MENU_SIP_LANGUAGE_SETTING);
                        setDim( Constant.MENU_LANGUAGE_SETTING, false);
                        
                        if(result == 2)
                            setDim( Constant.MENU_CAPTURE_MODE, true);
                        else
                            setDim( Constant.MENU_CAPTURE_MODE, false);
                      }
                    break;
                    
                // Other menu ids change no mode flags and only pass through the feature checks and
                // the redraw.
                case Constant.MENU_CAPTURE_MODE:
                    break;
                }
                
                // Feature switches run after the mode rules, so a missing wide capture or flash
                // overrides what the switch set.
                if (!Feature.OCR_WIDE_CAPTURE_SUPPORT)
                {
                    setDimMulti(Constant.MENU_CAPTURE_MODE);
                }
                
                if (!Feature.CAMERA_FLASH)
                    setDimMulti(Constant.MENU_FLASH_MODE);

                refreshButtonMenu();
            }
        }
    }

    public void refreshButtonMenu()
    {
        if(mActivityContext != null)
            mActivityContext.refreshButtonMenu();
    }
}
