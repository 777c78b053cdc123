/*
 * Translates between small integer ids, one per fixed camera size, and that size's width, height,
 * plain "WxH" text, display label and shape class (4:3, square or wider). A "WxH" string enters
 * through getResolutionID, which yields an id. getIntWidth and getIntHeight turn the id into
 * pixels, and compare, getAspectRatio and getIntResolution are built on those two lookups. The
 * class holds no mutable state and every method is static. Unknown input falls to fixed defaults:
 * id -1, dimensions 0, text "176x144" and false from the shape predicates.
 */
package com.sec.android.app.bcocr;

import android.util.Log;

public class CameraResolution {
	/**
	 * Each constant is an id from 0 to 60 with no gaps and no repeats. Every switch below keys on
	 * these values, so an existing number must not change. The digits in a name are the width and
	 * height the lookups return, for example 3264 by 2448 for id 0.
	 */
	public static final int RESOLUTION_3264X2448 =0;
	public static final int RESOLUTION_3264X1968 =1;
	public static final int RESOLUTION_3072X2304 =2;
	public static final int RESOLUTION_3072X1856 =3;
	public static final int RESOLUTION_2560X1920 =4;
	public static final int RESOLUTION_2560X1536 =5;
	public static final int RESOLUTION_2048X1536 =6;
	public static final int RESOLUTION_2048X1232 =7;
	public static final int RESOLUTION_1600X1200 =8;
	public static final int RESOLUTION_1600X960  =9;
	public static final int RESOLUTION_1280X960  =10;
	public static final int RESOLUTION_640X480   =11;
	public static final int RESOLUTION_800X480   =12;
	public static final int RESOLUTION_1920X1080 =13;
	public static final int RESOLUTION_1280X720  =14;
	public static final int RESOLUTION_720X480   =15;
	public static final int RESOLUTION_400X240   =16;
	public static final int RESOLUTION_352X288   =17;
	public static final int RESOLUTION_320X240   =18;
	public static final int RESOLUTION_176X144   =19;
	public static final int RESOLUTION_3264X1836 =20;
	public static final int RESOLUTION_2560X1440 =21;
	public static final int RESOLUTION_1280X800  =22;
	public static final int RESOLUTION_2048X1152 =23;
	public static final int RESOLUTION_1392X1392 =24;
	public static final int RESOLUTION_2592X1944 =25;
	public static final int RESOLUTION_2048X1104 =26;
	public static final int RESOLUTION_1632X880  =27;
	public static final int RESOLUTION_1536X864  =28;
	public static final int RESOLUTION_1248X672  =29;
	public static final int RESOLUTION_4096X3072 =30;
	public static final int RESOLUTION_1440X1080 =31;
	public static final int RESOLUTION_4128X3096 =32;
	public static final int RESOLUTION_4128X2322 =33;
	public static final int RESOLUTION_960X720   =34;
	public static final int RESOLUTION_800X450   =35;
	public static final int RESOLUTION_4096X2304 =36;
	public static final int RESOLUTION_1024X768  =37;
	public static final int RESOLUTION_960X540   =38;
	public static final int RESOLUTION_1024X576  =39;
	public static final int RESOLUTION_3840X2160 =40;
	public static final int RESOLUTION_640X360   =41;
	/**
	 * Has its own id but the same 1920 by 1080 dimensions as RESOLUTION_1920X1080. Only
	 * getResolutionID tells the two apart, through the literal "1920x1080_60FPS".
	 */
	public static final int RESOLUTION_1920X1080_60FPS =42;
	public static final int RESOLUTION_3096X3096 =43;
	public static final int RESOLUTION_5312X2988 =44;
	public static final int RESOLUTION_3984X2988 =45;
	public static final int RESOLUTION_2976X2976 =46;
	public static final int RESOLUTION_1072X1072 =47;
	public static final int RESOLUTION_2448X2448 =48;
	public static final int RESOLUTION_4608X2592 =49;
	public static final int RESOLUTION_3456X2592 =50; 
	public static final int RESOLUTION_2592X2592 =51;
	public static final int RESOLUTION_1440X1440 =52;
	public static final int RESOLUTION_1920X1440 =53;
	public static final int RESOLUTION_5952X3348 =54;
	public static final int RESOLUTION_2592X1458 =55;
	public static final int RESOLUTION_4464X3348 =56;
	public static final int RESOLUTION_3344X3344 =57;
	public static final int RESOLUTION_1936X1936 =58;
	public static final int RESOLUTION_1920X1920 =59;
	public static final int RESOLUTION_1088X1088 =60;
	/**
	 * Returns the pixel width for an id by a plain switch. It shares no data with getIntHeight, so
	 * each id needs a matching case in both methods, or its width and height will disagree.
	 */
	public static int getIntWidth (int mainSize) {                
		// Stays 0 when no case matches. This includes the -1 that getResolutionID returns for an
		// unrecognised string, and it makes such ids sort below every known size in compare.
		int width =0;                
		switch(mainSize) {                
			case RESOLUTION_3264X2448: width = 3264; break;                
			case RESOLUTION_3264X1968: width = 3264; break; 
			case RESOLUTION_3264X1836: width = 3264; break;
			case RESOLUTION_3072X2304: width = 3072; break; 
			case RESOLUTION_3072X1856: width = 3072; break; 
			case RESOLUTION_2560X1920: width = 2560; break; 
			case RESOLUTION_2560X1536: width = 2560; break;
			case RESOLUTION_2560X1440: width = 2560; break;
			case RESOLUTION_2048X1536: width = 2048; break; 
			case RESOLUTION_2048X1232: width = 2048; break;
			case RESOLUTION_2048X1152: width = 2048; break;
			case RESOLUTION_2048X1104: width = 2048; break;
			case RESOLUTION_1600X1200: width = 1600; break; 
			case RESOLUTION_1600X960 : width = 1600; break; 
			case RESOLUTION_1280X960 : width = 1280; break; 
			case RESOLUTION_640X480  : width = 640;  break; 
			case RESOLUTION_800X480  : width = 800;  break; 
			case RESOLUTION_1920X1080: width = 1920; break;
			case RESOLUTION_1280X720 : width = 1280; break;
			case RESOLUTION_1280X800 : width = 1280; break;
			case RESOLUTION_720X480  : width = 720;  break;
			case RESOLUTION_400X240  : width = 400;  break;
			case RESOLUTION_352X288  : width = 352;  break;
			case RESOLUTION_320X240  : width = 320;  break;
			case RESOLUTION_176X144  : width = 176;  break;
			case RESOLUTION_1392X1392: width = 1392; break;
			case RESOLUTION_2592X1944: width = 2592; break;
			case RESOLUTION_1632X880 : width = 1632; break;
			case RESOLUTION_1536X864 : width = 1536; break;
			case RESOLUTION_1248X672 : width = 1248; break;
			case RESOLUTION_4096X3072: width = 4096; break;
			case RESOLUTION_1440X1080: width = 1440; break;
			case RESOLUTION_4128X3096: width = 4128; break;
			case RESOLUTION_4128X2322: width = 4128; break;
			case RESOLUTION_960X720  : width = 960;  break;
			case RESOLUTION_800X450  : width = 800;  break;
			case RESOLUTION_4096X2304: width = 4096; break;
			case RESOLUTION_1024X768 : width = 1024; break;
			case RESOLUTION_960X540  : width = 960;  break;
			case RESOLUTION_1024X576 : width = 1024; break;
			case RESOLUTION_3840X2160: width = 3840; break;
			case RESOLUTION_640X360  : width = 640;  break;
			case RESOLUTION_1920X1080_60FPS: width = 1920; break;
			case RESOLUTION_3096X3096: width = 3096; break;
			case RESOLUTION_5312X2988: width = 5312; break;
			case RESOLUTION_3984X2988: width = 3984; break;
			case RESOLUTION_2976X2976: width = 2976; break;
			case RESOLUTION_1072X1072: width = 1072; break;
			case RESOLUTION_2448X2448: width = 2448; break;
			case RESOLUTION_4608X2592: width = 4608; break;
			case RESOLUTION_3456X2592: width = 3456; break;
			case RESOLUTION_2592X2592: width = 2592; break;
			case RESOLUTION_1440X1440: width = 1440; break;
			case RESOLUTION_1920X1440: width = 1920; break;
			case RESOLUTION_5952X3348: width = 5952; break;
			case RESOLUTION_2592X1458: width = 2592; break;
			case RESOLUTION_4464X3348: width = 4464; break;
			case RESOLUTION_3344X3344: width = 3344; break;
			case RESOLUTION_1936X1936: width = 1936; break;
			case RESOLUTION_1920X1920: width = 1920; break;
			case RESOLUTION_1088X1088: width = 1088; break;
		}                
		return width;       
	}
	
	/**
	 * Returns the pixel height for an id, mirroring getIntWidth case for case. For example
	 * RESOLUTION_4128X2322 gives 2322 here and 4128 there.
	 */
	public static int getIntHeight (int mainSize) {                
		// Stays 0 for an id with no case. getAspectRatio divides by this value and
		// getIntResolution multiplies by it, so both see the 0.
		int height =0;                
		switch(mainSize) {                
			case RESOLUTION_3264X2448: height = 2448; break;                
			case RESOLUTION_3264X1968: height = 1968; break;    
			case RESOLUTION_3264X1836: height = 1836; break;
			case RESOLUTION_3072X2304: height = 2304; break;    
			case RESOLUTION_3072X1856: height = 1856; break;
			case RESOLUTION_2560X1920: height = 1920; break;    
			case RESOLUTION_2560X1536: height = 1536; break;  
			case RESOLUTION_2560X1440: height = 1440; break;
			case RESOLUTION_2048X1536: height = 1536; break;    
			case RESOLUTION_2048X1232: height = 1232; break;
			case RESOLUTION_2048X1152: height = 1152; break;
			case RESOLUTION_2048X1104: height = 1104; break;
			case RESOLUTION_1600X1200: height = 1200; break;    
			case RESOLUTION_1600X960 : height = 960; break; 
			case RESOLUTION_1280X960 : height = 960; break; 
			case RESOLUTION_640X480  : height = 480; break; 
			case RESOLUTION_800X480  : height = 480; break; 
			case RESOLUTION_1920X1080: height = 1080; break; 
			case RESOLUTION_1280X720 : height = 720; break;
			case RESOLUTION_1280X800 : height = 800; break;
			case RESOLUTION_720X480  : height = 480; break;
			case RESOLUTION_400X240  : height = 240;  break;
			case RESOLUTION_352X288  : height = 288;  break;
			case RESOLUTION_320X240  : height = 240;  break;
			case RESOLUTION_176X144  : height = 144;  break;
			case RESOLUTION_1392X1392: height = 1392; break;
			case RESOLUTION_2592X1944: height = 1944; break;
			case RESOLUTION_1632X880 : height = 880; break;
			case RESOLUTION_1536X864 : height = 864; break;
			case RESOLUTION_1248X672 : height = 672; break;
			case RESOLUTION_4096X3072: height = 3072; break;
			case RESOLUTION_1440X1080: height = 1080; break;			
			case RESOLUTION_4128X3096: height = 3096; break;
			case RESOLUTION_4128X2322: height = 2322; break;
			case RESOLUTION_960X720  : height = 720; break;
			case RESOLUTION_800X450  : height = 450; break;
			case RESOLUTION_4096X2304: height = 2304; break;
			case RESOLUTION_1024X768: height = 768; break;
			case RESOLUTION_960X540  : height = 540; break;
			case RESOLUTION_1024X576 : height = 576; break;
			case RESOLUTION_3840X2160: height = 2160; break;
			case RESOLUTION_640X360  : height = 360; break;
			case RESOLUTION_1920X1080_60FPS: height = 1080; break;
			case RESOLUTION_3096X3096: height = 3096; break;
			case RESOLUTION_5312X2988: height = 2988; break;
			case RESOLUTION_3984X2988: height = 2988; break;
			case RESOLUTION_2976X2976: height = 2976; break;
			case RESOLUTION_1072X1072: height = 1072; break;
			case RESOLUTION_2448X2448: height = 2448; break;
			case RESOLUTION_4608X2592: height = 2592; break;
			case RESOLUTION_3456X2592: height = 2592; break;
			case RESOLUTION_2592X2592: height = 2592; break;
			case RESOLUTION_1440X1440: height = 1440; break;
			case RESOLUTION_1920X1440: height = 1440; break;
			case RESOLUTION_5952X3348: height = 3348; break;
			case RESOLUTION_2592X1458: height = 1458; break; 
			case RESOLUTION_4464X3348: height = 3348; break;
			case RESOLUTION_3344X3344: height = 3344; break;
			case RESOLUTION_1936X1936: height = 1936; break;
			case RESOLUTION_1920X1920: height = 1920; break;
			case RESOLUTION_1088X1088: height = 1088; break;
		}                
		return height;
	}
	   
	/**
	 * Returns true only for the ids listed below, each of which has a 4:3 shape (for example
	 * 3984/2988 = 1.333). Every other id falls to default and returns false. This includes
	 * RESOLUTION_1024X768, which has no case here.
	 */
	public static boolean isNormalResolution(int aSize) {       
		boolean ret = false;                    
		switch(aSize) {        
			case RESOLUTION_4096X3072: 
			case RESOLUTION_4128X3096: 
			case RESOLUTION_3264X2448: 
			case RESOLUTION_3072X2304: 
			case RESOLUTION_2560X1920: 
			case RESOLUTION_2048X1536: 
			case RESOLUTION_1600X1200: 
			case RESOLUTION_1280X960 : 
			case RESOLUTION_640X480  : 
			case RESOLUTION_320X240  : 
			case RESOLUTION_2592X1944: 
			case RESOLUTION_960X720  :
			case RESOLUTION_1440X1080:
			case RESOLUTION_3984X2988:
			case RESOLUTION_3456X2592:           
			case RESOLUTION_1920X1440:
			case RESOLUTION_4464X3348:
				ret= true;                        
				break;            
			// Any id not listed, including negative or out-of-range values, reaches this branch
			// and leaves ret false.
			default:                               
				break;            
		}            
		return ret;       
	}
	
	/**
	 * Returns true for the listed ids, whose width equals their height, and false for every other
	 * id. The check uses only the id and does not compare getIntWidth with getIntHeight.
	 */
	public static boolean isSquareResolution(int resSize) {        
		boolean ret = false;        
		switch (resSize) {        
			case RESOLUTION_2976X2976:
			case RESOLUTION_3096X3096:
			case RESOLUTION_2448X2448:
			case RESOLUTION_1072X1072:
			case RESOLUTION_2592X2592:
			case RESOLUTION_3344X3344:
			case RESOLUTION_1920X1920:
			case RESOLUTION_1936X1936:
			case RESOLUTION_1088X1088:
			case RESOLUTION_1392X1392:
			case RESOLUTION_1440X1440:
				ret = true;                 
				break;                
			default:
				break;        
		}       
		return ret;
	}   

	/**
	 * Returns true for the listed ids. Each of them is wider than 4:3, ranging from 3:2 (720X480)
	 * through 5:3 and 16:10 to 16:9. RESOLUTION_400X240, RESOLUTION_352X288, RESOLUTION_176X144
	 * and RESOLUTION_1024X768 appear in none of the three shape predicates, so all three return
	 * false for them.
	 */
	public static boolean isWideResolution(int resSize) {        
		boolean ret = false;        
		switch(resSize) {
			case RESOLUTION_3264X1968: 
			case RESOLUTION_3264X1836: 
			case RESOLUTION_3072X1856: 
			case RESOLUTION_2560X1440: 
			case RESOLUTION_2560X1536: 
			case RESOLUTION_2592X1458:
			case RESOLUTION_2048X1232:
			case RESOLUTION_2048X1152:
			case RESOLUTION_2048X1104: 
			case RESOLUTION_1600X960 : 
			case RESOLUTION_1280X720 : 
			case RESOLUTION_1280X800 : 
			case RESOLUTION_1632X880 : 
			case RESOLUTION_1536X864 : 
			case RESOLUTION_1248X672 : 
			case RESOLUTION_800X480  : 
			case RESOLUTION_1920X1080_60FPS:
			case RESOLUTION_1920X1080: 
			case RESOLUTION_720X480  :                                       
			case RESOLUTION_4128X2322: 
			case RESOLUTION_800X450  : 
			case RESOLUTION_960X540  : 
			case RESOLUTION_1024X576 : 
			case RESOLUTION_3840X2160: 
			case RESOLUTION_640X360  :                
			case RESOLUTION_5952X3348:            
			case RESOLUTION_4096X2304: 
			case RESOLUTION_4608X2592:
			case RESOLUTION_5312X2988:
				ret = true;                       
				break;            
			default: 
				break;        
		}        
		return ret;    
	}

	/**
	 * Builds the lowercase "WxH" text for an id, using the same spelling that getResolutionID
	 * accepts. So getResolutionID(getResolutionString(id)) returns id for most ids; the 60FPS
	 * exception is explained at its case below.
	 */
	public static String getResolutionString(int resSize) {                
		// The result for an unknown id, so an unknown id and RESOLUTION_176X144 give the same text
		// and both map back to id 19.
		String str = "176x144";                 
		switch(resSize) {                 
			case RESOLUTION_3264X2448: str = "3264x2448"; break;       
			case RESOLUTION_3264X1968: str = "3264x1968"; break;  
			case RESOLUTION_3264X1836: str = "3264x1836"; break;
			case RESOLUTION_3072X2304: str = "3072x2304"; break;
			case RESOLUTION_3072X1856: str = "3072x1856"; break;
			case RESOLUTION_2560X1920: str = "2560x1920"; break;
			case RESOLUTION_2560X1536: str = "2560x1536"; break;
			case RESOLUTION_2560X1440: str = "2560x1440"; break;
			case RESOLUTION_2048X1536: str = "2048x1536"; break;  
			case RESOLUTION_2048X1232: str = "2048x1232"; break;  
			case RESOLUTION_2048X1152: str = "2048x1152"; break;  
			case RESOLUTION_2048X1104: str = "2048x1104"; break;
			case RESOLUTION_1600X1200: str = "1600x1200"; break;  
			case RESOLUTION_1600X960 : str = "1600x960" ; break;  
			case RESOLUTION_1280X960 : str = "1280x960" ; break;
			case RESOLUTION_640X480  : str = "640x480"  ; break;
			case RESOLUTION_800X480  : str = "800x480"  ; break;
			// Falls through to the 1920x1080 case, so this id's text maps back through
			// getResolutionID to RESOLUTION_1920X1080 (13), not to 42.
			case RESOLUTION_1920X1080_60FPS:
			case RESOLUTION_1920X1080: str = "1920x1080"; break;
			case RESOLUTION_1280X720 : str = "1280x720" ; break;
			case RESOLUTION_1280X800 : str = "1280x800" ; break;
			case RESOLUTION_720X480  : str = "720x480"  ; break;
			case RESOLUTION_400X240  : str = "400x240"  ; break;
			case RESOLUTION_352X288  : str = "352x288"  ; break;
			case RESOLUTION_320X240  : str = "320x240"  ; break;
			case RESOLUTION_176X144  : str = "176x144"  ; break;
			case RESOLUTION_1392X1392: str = "1392x1392"; break;
			case RESOLUTION_2592X1944: str = "2592x1944"; break;
			case RESOLUTION_1632X880 : str = "1632x880" ; break;
			case RESOLUTION_1536X864 : str = "1536x864" ; break;
			case RESOLUTION_1248X672 : str = "1248x672" ; break;
			case RESOLUTION_4096X3072: str = "4096x3072"; break;
			case RESOLUTION_1440X1080: str = "1440x1080"; break;
			case RESOLUTION_4128X3096: str = "4128x3096"; break;
			case RESOLUTION_4128X2322: str = "4128x2322"; break;
			case RESOLUTION_960X720  : str = "960x720"  ; break;
			case RESOLUTION_800X450  : str = "800x450"  ; break;
			case RESOLUTION_4096X2304: str = "4096x2304"; break;
			case RESOLUTION_1024X768 : str = "1024x768" ; break;
			case RESOLUTION_960X540  : str = "960x540"  ; break;
			case RESOLUTION_1024X576 : str = "1024x576" ; break;
			case RESOLUTION_3840X2160: str = "3840x2160"; break;
			case RESOLUTION_640X360  : str = "640x360" ; break;
			case RESOLUTION_3096X3096: str = "3096x3096"; break;
			case RESOLUTION_5312X2988: str = "5312x2988"; break;
			case RESOLUTION_3984X2988: str = "3984x2988"; break;
			case RESOLUTION_2976X2976: str = "2976x2976"; break;
			case RESOLUTION_1072X1072: str = "1072x1072"; break;
			case RESOLUTION_2448X2448: str = "2448x2448"; break;
			case RESOLUTION_4608X2592: str = "4608x2592"; break;
			case RESOLUTION_3456X2592: str = "3456x2592"; break;
			case RESOLUTION_2592X2592: str = "2592x2592"; break;
			case RESOLUTION_1440X1440: str = "1440x1440"; break;
			case RESOLUTION_1920X1440: str = "1920x1440"; break;
			case RESOLUTION_5952X3348: str = "5952x3348"; break;
			case RESOLUTION_2592X1458: str = "2592x1458"; break;
			case RESOLUTION_4464X3348: str = "4464x3348"; break;
			case RESOLUTION_3344X3344: str = "3344x3344"; break;
			case RESOLUTION_1936X1936: str = "1936x1936"; break;
			case RESOLUTION_1920X1920: str = "1920x1920"; break;
			case RESOLUTION_1088X1088: str = "1088x1088"; break;
		} 
		return str;
	}
	
	/**
	 * Returns a display label that usually holds a megapixel figure, the size and a ratio, for
	 * example "13M 4128x3096 (4:3)" for RESOLUTION_4128X3096. The labels are fixed text written
	 * per case and are not computed from getIntWidth or getIntHeight. Because their format varies
	 * between cases, getResolutionID does not accept them.
	 */
	public static String getPictureSizeFullString(int aSize) {                 
		// Returned unchanged when the id has no case, matching the default in getResolutionString.
		String sizeStr = "176x144";                        
		switch(aSize) {                 
			case RESOLUTION_3264X2448: sizeStr = "8.0M 3264x2448 (4:3)"; break;       
			case RESOLUTION_3264X1968: sizeStr = "6.5M 3264x1968 (16:9)"; break;  
			case RESOLUTION_3264X1836: sizeStr = "6.0M 3264x1836 (16:9)"; break;
			case RESOLUTION_3072X2304: sizeStr = "7.1M 3072x2304 (4:3)"; break;
			case RESOLUTION_3072X1856: sizeStr = "5.7M 3072x1856 (16:9)"; break;
			case RESOLUTION_2560X1920: sizeStr = "5.0M 2560x1920 (4:3)"; break;
			case RESOLUTION_2560X1536: sizeStr = "4.0M 2560x1536 (16:9)"; break;
			case RESOLUTION_2560X1440: sizeStr = "3.7M 2560x1440 (16:9)"; break;
			case RESOLUTION_2048X1536: sizeStr = "3.0M 2048x1536 (4:3)"; break;  
			case RESOLUTION_2048X1232: sizeStr = "2.6M 2048x1232 (16:9)"; break;  
			case RESOLUTION_2048X1152: sizeStr = "2.4M 2048x1152 (16:9)"; break;  
			case RESOLUTION_2048X1104: sizeStr = "2.3M 2048x1104 (16:9)"; break;
			case RESOLUTION_1600X1200: sizeStr = "2.0M 1600x1200 (4:3)"; break;  
			case RESOLUTION_1600X960 : sizeStr = "1.6M 1600x960 (16:9)"; break;  
			case RESOLUTION_1280X960 : sizeStr = "1.3M 1280x960 (4:3)"; break;
			case RESOLUTION_640X480  : sizeStr = "0.3M 640x480 (4:3)"; break;
			case RESOLUTION_800X480  : sizeStr = "0.4M 800x480 (16:9)"; break;
			// Shares the 1920x1080 label by falling through, so the two ids with these dimensions
			// show identical text.
			case RESOLUTION_1920X1080_60FPS:
			case RESOLUTION_1920X1080: sizeStr = "2.0M 1920x1080 (16:9)"; break;
			case RESOLUTION_1280X720 : sizeStr = "0.9M 1280x720 (16:9)"; break;
			case RESOLUTION_1280X800 : sizeStr = "1.0M 1280x800 (16:9)"; break;
			case RESOLUTION_720X480  : sizeStr = "0.4M 720x480 (4:3)"; break;
			// The four smallest sizes get bare "WxH" text, with no megapixel figure or ratio.
			case RESOLUTION_400X240  : sizeStr = "400x240"  ; break;
			case RESOLUTION_352X288  : sizeStr = "352x288"  ; break;
			case RESOLUTION_320X240  : sizeStr = "320x240"  ; break;
			case RESOLUTION_176X144  : sizeStr = "176x144"  ; break;
			case RESOLUTION_1392X1392: sizeStr = "1.9M 1392x1392 (1:1)"; break;
			case RESOLUTION_2592X1944: sizeStr = "5.0M 2592x1944 (4:3)"; break;
			case RESOLUTION_1632X880 : sizeStr = "1.5M 1632x880 (16:9)"; break;
			case RESOLUTION_1536X864 : sizeStr = "1.4M 1536x864 (16:9)"; break;
			case RESOLUTION_1248X672 : sizeStr = "0.8M 1248x672 (16:9)"; break;
			case RESOLUTION_4096X3072: sizeStr = "13.0M 4096x3072 (4:3)"; break;
			case RESOLUTION_1440X1080: sizeStr = "1.6M 1440x1080 (4:3)"; break;
			case RESOLUTION_4128X3096: sizeStr = "13M 4128x3096 (4:3)"; break;
			case RESOLUTION_4128X2322: sizeStr = "9.6M 4128x2322 (16:9)"; break;
			case RESOLUTION_960X720  : sizeStr = "0.7M 960x720 (4:3)"; break;
			case RESOLUTION_800X450  : sizeStr = "0.4M 800x450 (16:9)"; break;
			case RESOLUTION_4096X2304: sizeStr = "9.4M 4096x2304 (16:9)"; break;
			case RESOLUTION_1024X768 : sizeStr = "0.8M 1024x768 (4:3)"; break;
			case RESOLUTION_960X540  : sizeStr = "0.5M 960x540 (16:9)"; break;
			case RESOLUTION_1024X576 : sizeStr = "0.6M 1024x576 (16:9)"; break;
			case RESOLUTION_3840X2160: sizeStr = "8.3M 3840x2160 (16:9)"; break;
			case RESOLUTION_640X360  : sizeStr = "0.3M 640x360 (16:9)"; break;
			case RESOLUTION_3096X3096: sizeStr = "9.1M 3096x3096 (1:1)"; break;
			case RESOLUTION_5312X2988: sizeStr = "16M 5312x2988 (16:9)"; break;
			case RESOLUTION_3984X2988: sizeStr = "12M 3984x2988 (4:3)"; break;
			case RESOLUTION_2976X2976: sizeStr = "8.9M 2976x2976 (1:1)"; break;
			case RESOLUTION_1072X1072: sizeStr = "1.2M 1072x1072 (1:1)"; break;
			case RESOLUTION_2448X2448: sizeStr = "6.0M (2448x2448)"; break;
			case RESOLUTION_4608X2592: sizeStr = "12M 4608x2592 (16:9)"; break;
			case RESOLUTION_3456X2592: sizeStr = "9M 3456x2592 (4:3)"; break;
			case RESOLUTION_2592X2592: sizeStr = "6.7M 2592x2592 (1:1)"; break;
			case RESOLUTION_1440X1440: sizeStr = "2.1M 1440X1440 (1:1)"; break;
			case RESOLUTION_1920X1440: sizeStr = "2.8M 1920x1440 (4:3)"; break;
			case RESOLUTION_5952X3348: sizeStr = "20M 5952x3348 (16:9)"; break;
			case RESOLUTION_2592X1458: sizeStr = "3.8M 2592x1458 (16:9)"; break;
			case RESOLUTION_4464X3348: sizeStr = "15M 4464x3348 (4:3)"; break;
			case RESOLUTION_3344X3344: sizeStr = "11M 3344x3344 (1:1)"; break;
			case RESOLUTION_1936X1936: sizeStr = "3.7M 1936x1936 (1:1)"; break;
			case RESOLUTION_1920X1920: sizeStr = "3.7M 1920x1920 (1:1)"; break;
			case RESOLUTION_1088X1088: sizeStr = "1.2M 1088x1088 (1:1)"; break;
		} 
		return sizeStr;  
	}

	/**
	 * Maps a "WxH" string back to its id by exact, case-sensitive comparison against fixed
	 * literals. "1280x720" returns 14, while "1280X720", " 1280x720" or a full label from
	 * getPictureSizeFullString return -1. Calling equals on the literal means a null argument
	 * matches nothing, so it returns -1 rather than throwing.
	 */
	public static int getResolutionID (String resolutionStr) {      
		// The result when no literal matches. Passed on to getIntWidth or getIntHeight, it yields
		// 0.
		int id = -1;             
		// The branches are tested top to bottom and the first match wins, so a string listed more
		// than once always takes its earliest branch.
		if      ("3264x2448".equals(resolutionStr))  id = RESOLUTION_3264X2448;
		else if ("3264x1968".equals(resolutionStr))  id = RESOLUTION_3264X1968;
		else if ("3264x1836".equals(resolutionStr))  id = RESOLUTION_3264X1836;
		else if ("3072x2304".equals(resolutionStr))  id = RESOLUTION_3072X2304;
		else if ("3072x1856".equals(resolutionStr))  id = RESOLUTION_3072X1856;
		else if ("2560x1920".equals(resolutionStr))  id = RESOLUTION_2560X1920;
		else if ("2560x1536".equals(resolutionStr))  id = RESOLUTION_2560X1536;
		else if ("2560x1440".equals(resolutionStr))  id = RESOLUTION_2560X1440;
		else if ("2048x1536".equals(resolutionStr))  id = RESOLUTION_2048X1536;
		else if ("2048x1232".equals(resolutionStr))  id = RESOLUTION_2048X1232;
		else if ("2048x1152".equals(resolutionStr))  id = RESOLUTION_2048X1152;
		else if ("2048x1104".equals(resolutionStr))  id = RESOLUTION_2048X1104;
		else if ("1600x1200".equals(resolutionStr))  id = RESOLUTION_1600X1200;
		else if ("1600x960".equals(resolutionStr))   id = RESOLUTION_1600X960;
		else if ("1280x960".equals(resolutionStr))   id = RESOLUTION_1280X960;
		else if ("640x480".equals(resolutionStr))    id = RESOLUTION_640X480;
		else if ("800x480".equals(resolutionStr))    id = RESOLUTION_800X480;
		else if ("1920x1080".equals(resolutionStr))  id = RESOLUTION_1920X1080;
		else if ("1920x1080_60FPS".equals(resolutionStr))  id = RESOLUTION_1920X1080_60FPS;
		else if ("1280x720".equals(resolutionStr))   id = RESOLUTION_1280X720;
		else if ("800x480".equals(resolutionStr))    id = RESOLUTION_800X480;
		else if ("1280x800".equals(resolutionStr))   id = RESOLUTION_1280X800;
		else if ("720x480".equals(resolutionStr))    id = RESOLUTION_720X480;
		else if ("400x240".equals(resolutionStr))    id = RESOLUTION_400X240;
		else if ("352x288".equals(resolutionStr))    id = RESOLUTION_352X288;
		else if ("320x240".equals(resolutionStr))    id = RESOLUTION_320X240;
		else if ("176x144".equals(resolutionStr))    id = RESOLUTION_176X144;
		else if ("1392x1392".equals(resolutionStr))  id = RESOLUTION_1392X1392;
		else if ("2592x1944".equals(resolutionStr))  id = RESOLUTION_2592X1944;
		else if ("1632x880".equals(resolutionStr))   id = RESOLUTION_1632X880;
		else if ("1536x864".equals(resolutionStr))   id = RESOLUTION_1536X864;
		else if ("1248x672".equals(resolutionStr))   id = RESOLUTION_1248X672;		
		else if ("4096x3072".equals(resolutionStr))  id = RESOLUTION_4096X3072;
		else if ("1440x1080".equals(resolutionStr))  id = RESOLUTION_1440X1080;
		else if ("4128x3096".equals(resolutionStr))  id = RESOLUTION_4128X3096;
		else if ("4128x2322".equals(resolutionStr))  id = RESOLUTION_4128X2322;
		else if ("960x720".equals(resolutionStr))    id = RESOLUTION_960X720;
		else if ("800x450".equals(resolutionStr))    id = RESOLUTION_800X450;
		else if ("4096x2304".equals(resolutionStr))  id = RESOLUTION_4096X2304;
		else if ("1024x768".equals(resolutionStr))   id = RESOLUTION_1024X768;
		else if ("960x540".equals(resolutionStr))   id = RESOLUTION_960X540;
		else if ("1024x576".equals(resolutionStr))  id = RESOLUTION_1024X576;
		else if ("3840x2160".equals(resolutionStr))  id = RESOLUTION_3840X2160;
		else if ("640x360".equals(resolutionStr))   id = RESOLUTION_640X360;
		else if ("800x450".equals(resolutionStr))   id = RESOLUTION_800X450;
		else if ("5312x2988".equals(resolutionStr))  id = RESOLUTION_5312X2988;
		else if ("3096x3096".equals(resolutionStr))  id = RESOLUTION_3096X3096;
		else if ("3984x2988".equals(resolutionStr))  id = RESOLUTION_3984X2988;
		else if ("2976x2976".equals(resolutionStr))  id = RESOLUTION_2976X2976;
		else if ("1072x1072".equals(resolutionStr))  id = RESOLUTION_1072X1072;
		else if ("2448x2448".equals(resolutionStr))  id = RESOLUTION_2448X2448;
		else if ("4608x2592".equals(resolutionStr))  id = RESOLUTION_4608X2592;
		else if ("3456x2592".equals(resolutionStr))  id = RESOLUTION_3456X2592;
		else if ("2592x2592".equals(resolutionStr))  id = RESOLUTION_2592X2592;
		else if ("1440x1440".equals(resolutionStr))  id = RESOLUTION_1440X1440;
		else if ("1920x1440".equals(resolutionStr))  id = RESOLUTION_1920X1440;
		else if ("5952x3348".equals(resolutionStr))  id = RESOLUTION_5952X3348;
		else if ("2592x1458".equals(resolutionStr))  id = RESOLUTION_2592X1458;
		else if ("4464x3348".equals(resolutionStr))  id = RESOLUTION_4464X3348;
		else if ("3344x3344".equals(resolutionStr))  id = RESOLUTION_3344X3344;
		else if ("1936x1936".equals(resolutionStr))  id = RESOLUTION_1936X1936;
		else if ("1920x1920".equals(resolutionStr))  id = RESOLUTION_1920X1920;
		else if ("1088x1088".equals(resolutionStr))  id = RESOLUTION_1088X1088;
		// Either a value from 0 to 60 or -1; no other result is possible.
		return id;
	}
	
	// Orders by width first, then by height when the widths are equal
	public static int compare(int res1, int res2) {        
		// Differences of pixel widths, so the sign gives the order and the size is the gap in
		// pixels. compare(RESOLUTION_3264X2448, RESOLUTION_640X480) is 3264 - 640 = 2624. Every
		// known dimension is below 6000, so the subtraction cannot overflow.
		int ret = getIntWidth(res1) - getIntWidth(res2);        
		// A wider first id wins at once, without looking at the heights.
		if (ret > 0) {
			return ret;
		}                
		// Height breaks the tie only when the widths are equal. compare(RESOLUTION_1920X1080,
		// RESOLUTION_1920X1440) gives 0 here, then 1080 - 1440 = -360 below.
		if (ret == 0) {        
			// Ids that share both dimensions, such as RESOLUTION_1920X1080 and
			// RESOLUTION_1920X1080_60FPS, get 0 and rank as equal.
			ret = getIntHeight(res1) - getIntHeight(res2);        
			if (ret > 0) {        
				return ret;                
			}       
			if (ret == 0) {        
				return 0;        
			}       
		// Reached only when the height difference is negative, so the first id ranks lower.
		return ret;        
		}        
		// Reached only when the width difference is negative, so a narrower first id always ranks
		// lower whatever the heights are.
		return ret;
	}
	
	/**
	 * Width divided by height for an id. RESOLUTION_1920X1080 gives 1920 / 1080 = 1.777..., and
	 * RESOLUTION_1440X1440 gives 1.0.
	 */
	public static double getAspectRatio (int mainSize) {
		int w = getIntWidth(mainSize);
		int h = getIntHeight(mainSize);
		// Both values are cast to double before dividing; integer division would cut 1920 / 1080
		// to 1. For an id with no case both values are 0, and 0.0 / 0.0 in double arithmetic gives
		// NaN instead of throwing.
		return (double)w / (double)h;
	}
	
	/**
	 * Returns the pixel count of a "WxH" string by chaining getResolutionID, getIntWidth and
	 * getIntHeight. For example "4128x3096" gives 4128 * 3096 = 12,780,288. A string that
	 * getResolutionID does not match becomes id -1 and so returns 0.
	 */
	public static int getIntResolution(String size) {
		// The string must use the lowercase spelling that getResolutionID accepts. Any other form
		// ends up as 0 here.
		int id = getResolutionID (size);
		int w = getIntWidth(id);
		int h = getIntHeight(id);
		
		// Writes the input and both dimensions to the Android log at info level on every call,
		// including for unmatched input, where it shows 0 for each.
		Log.i("CameraResolution", "!!!!! value : "+size+
				" , width : "+w+" , height : "+h);
		
		// The largest known size, 5952 * 3348 = 19,927,296, fits well within an int, so the
		// product cannot overflow for any known id.
		return w*h;
	}

}
