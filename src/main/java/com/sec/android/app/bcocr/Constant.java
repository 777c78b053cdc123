/*
 * Shared integer codes for menu slots, recognition states, result codes and flash-dim reasons,
 * several used as list indexes by the dim controller.
 */
package com.sec.android.app.bcocr;

import android.graphics.Rect;

public class Constant
{
    public static final Rect DUMMY_RECT = new Rect(0, 0, 0, 0);
    
    /**
     * Menu codes 0 to 4 index MenuDimController's dim list, whose size is ENDOF_MENU.
     */
    public static final int MENU_OCR_MODE       = 0;
    public static final int MENU_CAPTURE_MODE   = 1;
    public static final int MENU_FLASH_MODE = 2;
    public static final int MENU_LANGUAGE_SETTING = 3;
    public static final int MENU_SIP_LANGUAGE_SETTING = 4;
    
    public static final int RECOGNIZE_INITIALIZED = 0;    
    public static final int REGOGNIZE_PROCESSING = 1;
    
    public static final int GET_RESULT_OK = 0;
    public static final int GET_RESULT_NO_TEXT = 1;
    public static final int GET_RESULT_ERROR = 2;
    public static final int GET_RESULT_ERROR_SIZE = 3;
    public static final int GET_RESULT_ERROR_FORMAT = 4;
    
    /**
     * Flash-dim reasons index MenuDimController's flash-state list, which holds ENDOF_FLASH_DIM
     * entries, so only reasons below that count are stored.
     */
    public static final int FLASH_DIM_LOW_BATTERY = 0x0;
    public static final int FLASH_DIM_HIGH_TEMPORATURE = 0x1;
    public static final int FLASH_DIM_TORCH_LIGHT = 0x2;
    public static final int ENDOF_FLASH_DIM = 0x3;
    public static final int FLASH_DIM_LOW_TEMPORATURE = 0x4;
    
    public static final int ENDOF_MENU = 0x5;
    
}
