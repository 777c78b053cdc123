/*
 * Maps integer resolution ids to pixel width, pixel height, a wide-format flag and "WxH" text, and
 * maps such text back to an id. The ids are plain int constants, so each lookup is a separate
 * switch or if-chain keyed on them, and a new constant has to be added to every one. A constant
 * missing from a table gets that table's fallback: width or height 0, wide flag false, text
 * "176x144", or id -1. Example round trip: getResolutionID("2048x1536") gives 6, and for 6
 * getIntWidth returns 2048, getIntHeight 1536, isWideResolution false and getResolutionString
 * "2048x1536". The class has only static members and a private constructor, so it is never
 * instantiated.
 */
package com.sec.android.app.bcocr.camera;

public class CameraResolution {

	/** 3264x2448 4:3 */
	public final static int RESOLUTION_3264X2448 = 0;
	/** 3264x1968 16:9 */
	public final static int RESOLUTION_3264X1968 = 1;
	/** 3072x2304 4:3 */
	public final static int RESOLUTION_3072X2304 = 2;
	/** 3072x1856 16:9 */
	public final static int RESOLUTION_3072X1856 = 3;
	/** 2560x1920 4:3 */
	public final static int RESOLUTION_2560X1920 = 4;
	/** 2560x1536 16:9 */
	public final static int RESOLUTION_2560X1536 = 5;
	/** 2048x1536 4:3 */
	public final static int RESOLUTION_2048X1536 = 6;
	/** 2048x1232 16:9 */
	public final static int RESOLUTION_2048X1232 = 7;
	/** 1600x1200 4:3 */
	public final static int RESOLUTION_1600X1200 = 8;
	/** 1600x960 16:9 */
	public final static int RESOLUTION_1600X960 = 9;
	/** 1280x960 4:3 */
	public final static int RESOLUTION_1280X960 = 10;
	/** 640x480 4:3 */
	public final static int RESOLUTION_640X480 = 11;
	/** 800x480 16:9 */
	public final static int RESOLUTION_800X480 = 12;
	/** 1920x1080 16:9 */
	public final static int RESOLUTION_1920X1080 = 13;
	/** 1280x720 16:9 */
	public final static int RESOLUTION_1280X720 = 14;
	/** 720x480 16:9 */
	public final static int RESOLUTION_720X480 = 15;
	/** 400x240 16:9 */
	public final static int RESOLUTION_400X240 = 16;
	/** 352x288 4:3 */
	public final static int RESOLUTION_352X288 = 17;
	/** 320x240 4:3 */
	public final static int RESOLUTION_320X240 = 18;
	/** 176x144 4:3 */
	public final static int RESOLUTION_176X144 = 19;
	/** 3264x1836 16:9 */
	public final static int RESOLUTION_3264X1836 = 20;
	/** 2560x1440 16:9 */
	public final static int RESOLUTION_2560X1440 = 21;
	/** 1280x800 16:9 */
	public final static int RESOLUTION_1280X800 = 22;
	/** 2048x1152 16:9 */
	public final static int RESOLUTION_2048X1152 = 23;
	/** 1392x1392 1:1 */
	public final static int RESOLUTION_1392X1392 = 24;
	/** 2592x1944 4:3 */
	public final static int RESOLUTION_2592X1944 = 25;
	/** 2048x1104 16:9 */
	public final static int RESOLUTION_2048X1104 = 26;
	/** 1632x880 16:9 */
	public final static int RESOLUTION_1632X880 = 27;
	/** 1536x864 16:9 */
	public final static int RESOLUTION_1536X864 = 28;
	/**
	 * 1248x672 16:9
	 */
	public final static int RESOLUTION_1248X672 = 29;
	/** 4096x3072 4:3 */
	public final static int RESOLUTION_4096X3072 = 30;
	/** 1440x1080 4:3 */
	public final static int RESOLUTION_1440X1080 = 31;
	/**
	 * 4128x3096 4:3
	 */
	public final static int RESOLUTION_4128X3096 = 32;
	/** 4128x2322 16:9 */
	public final static int RESOLUTION_4128X2322 = 33;
	/**
	 * 960x720 4:3
	 */
	public final static int RESOLUTION_960X720 = 34;
	/**
	 * 800x450 16:9
	 */
	public final static int RESOLUTION_800X450 = 35;
	/**
	 * 4096x2304 16:9
	 */
	public final static int RESOLUTION_4096X2304 = 36;
	/**
	 * 1024x768 4:3
	 */
	public final static int RESOLUTION_1024X768 = 37;
	/** 960x540 16:9 */
	public final static int RESOLUTION_960X540 = 38;
	/** 1024x576 16:9 */
	public final static int RESOLUTION_1024X576 = 39;

	/**
	 * From here on the constants carry no size comment; the size appears only in the name and in
	 * the switch tables below. Values keep rising by one except that 54 and 56 are skipped, so
	 * those two numbers reach the default branch of every lookup.
	 */
	public final static int RESOLUTION_3840X2160 = 40;
	public final static int RESOLUTION_640X360 = 41;
	/**
	 * Differs from RESOLUTION_1920X1080 (13) only in its id: every table gives it width 1920,
	 * height 1080, wide flag true and text "1920x1080". Text produced for it therefore maps back
	 * to 13, and only the string "1920x1080_60FPS" yields 42.
	 */
	public final static int RESOLUTION_1920X1080_60FPS = 42;
	/**
	 * Square sizes such as this one are absent from isWideResolution, so they report false there,
	 * like the 4:3 sizes.
	 */
	public final static int RESOLUTION_3096X3096 = 43;
	public final static int RESOLUTION_5312X2988 = 44;
	public final static int RESOLUTION_3984X2988 = 45;
	public final static int RESOLUTION_2976X2976 = 46;
	public final static int RESOLUTION_1072X1072 = 47;
	public final static int RESOLUTION_2448X2448 = 48;
	public final static int RESOLUTION_4608X2592 = 49;
	public final static int RESOLUTION_3456X2592 = 50;
	public final static int RESOLUTION_2592X2592 = 51;
	public final static int RESOLUTION_1440X1440 = 52;
	public final static int RESOLUTION_1920X1440 = 53;
	/**
	 * Value 54 is unused, so this constant is 55; value 56 is likewise unused before
	 * RESOLUTION_3344X3344.
	 */
	public final static int RESOLUTION_2592X1458 = 55;
	public final static int RESOLUTION_3344X3344 = 57;
	public final static int RESOLUTION_1936X1936 = 58;
	public final static int RESOLUTION_1920X1920 = 59;
	public final static int RESOLUTION_1088X1088 = 60;
	public final static int RESOLUTION_2576X1932 = 61;
	public final static int RESOLUTION_960X960 = 62;
	public final static int RESOLUTION_4608X3456 = 63;
	public final static int RESOLUTION_4032X3024 = 64;
	public final static int RESOLUTION_4032X2268 = 65;
	public final static int RESOLUTION_2880X2160 = 66;
	public final static int RESOLUTION_3024X3024 = 67;
	public final static int RESOLUTION_2160X2160 = 68;
	public final static int RESOLUTION_1066X800 = 69;
	public final static int RESOLUTION_800X800 = 70;
	public final static int RESOLUTION_1616X1212 = 71;
	public final static int RESOLUTION_1600X900 = 72;
	public final static int RESOLUTION_720X720 = 73;
	public final static int RESOLUTION_3456X3456 = 74;
	public final static int RESOLUTION_2688X1512 = 75;

	/** Do not construct a new Resolution Object */
	private CameraResolution() {
		/* Not Used */
	}

	/**
	 * Returns the width of the image per the camera resolutions
	 * 
	 * @param resolutionId the camera resolution id
	 * @return int - the width of the image
	 */
	public static int getIntWidth(int resolutionId) {
		// Ids that share a width are grouped as fall-through case labels, so a new id with an
		// existing width only needs another label in that group.
		int width;
		switch (resolutionId) {
		// Example: getIntWidth(14), which is RESOLUTION_1280X720, falls through the labels for 960
		// and 720 heights alike and returns 1280.
		case RESOLUTION_1280X960:
		case RESOLUTION_1280X720:
		case RESOLUTION_1280X800:
			width = 1280;
			break;
		case RESOLUTION_1600X1200:
		case RESOLUTION_1600X960:
		case RESOLUTION_1600X900:
			width = 1600;
			break;
		case RESOLUTION_2048X1536:
		case RESOLUTION_2048X1232:
		case RESOLUTION_2048X1152:
		case RESOLUTION_2048X1104:
			width = 2048;
			break;
		case RESOLUTION_2560X1920:
		case RESOLUTION_2560X1536:
		case RESOLUTION_2560X1440:
			width = 2560;
			break;
		case RESOLUTION_3264X2448:
		case RESOLUTION_3264X1968:
		case RESOLUTION_3264X1836:
			width = 3264;
			break;
		case RESOLUTION_3072X2304:
		case RESOLUTION_3072X1856:
			width = 3072;
			break;
		case RESOLUTION_640X480:
		case RESOLUTION_640X360:
			width = 640;
			break;
		case RESOLUTION_800X480:
		// Groups are by width alone, so 480, 800 and 450 pixel heights all share this branch.
		case RESOLUTION_800X800:
		case RESOLUTION_800X450:
			width = 800;
			break;
		case RESOLUTION_1920X1080:
		// The 60 fps id has the same frame size as plain 1920x1080, so it returns the same width.
		case RESOLUTION_1920X1080_60FPS:
		case RESOLUTION_1920X1440:
		case RESOLUTION_1920X1920:
			width = 1920;
			break;
		case RESOLUTION_720X480:
		case RESOLUTION_720X720:
			width = 720;
			break;
		case RESOLUTION_400X240:
			width = 400;
			break;
		case RESOLUTION_320X240:
			width = 320;
			break;
		case RESOLUTION_352X288:
			width = 352;
			break;
		case RESOLUTION_176X144:
			width = 176;
			break;
		case RESOLUTION_1392X1392:
			width = 1392;
			break;
		case RESOLUTION_2592X1944:
		case RESOLUTION_2592X2592:
		case RESOLUTION_2592X1458:
			width = 2592;
			break;
		case RESOLUTION_1632X880:
			width = 1632;
			break;
		case RESOLUTION_1536X864:
			width = 1536;
			break;
		case RESOLUTION_1248X672:
			width = 1248;
			break;
		case RESOLUTION_4096X3072:
		case RESOLUTION_4096X2304:
			width = 4096;
			break;
		case RESOLUTION_1440X1080:
		case RESOLUTION_1440X1440:
			width = 1440;
			break;
		case RESOLUTION_4128X3096:
		case RESOLUTION_4128X2322:
			width = 4128;
			break;
		case RESOLUTION_960X720:
		case RESOLUTION_960X540:
		case RESOLUTION_960X960:
			width = 960;
			break;
		case RESOLUTION_1024X768:
		case RESOLUTION_1024X576:
			width = 1024;
			break;
		case RESOLUTION_3840X2160:
			width = 3840;
			break;
		case RESOLUTION_3096X3096:
			width = 3096;
			break;
		case RESOLUTION_5312X2988:
			width = 5312;
			break;
		case RESOLUTION_3984X2988:
			width = 3984;
			break;
		case RESOLUTION_2976X2976:
			width = 2976;
			break;
		case RESOLUTION_1072X1072:
			width = 1072;
			break;
		case RESOLUTION_2448X2448:
			width = 2448;
			break;
		case RESOLUTION_4608X2592:
		case RESOLUTION_4608X3456:
			width = 4608;
			break;
		case RESOLUTION_3456X2592:
		case RESOLUTION_3456X3456:
			width = 3456;
			break;
		case RESOLUTION_3344X3344:
			width = 3344;
			break;
		case RESOLUTION_1936X1936:
			width = 1936;
			break;
		case RESOLUTION_1088X1088:
			width = 1088;
			break;
		case RESOLUTION_2576X1932:
			width = 2576;
			break;
		case RESOLUTION_4032X2268:
		case RESOLUTION_4032X3024:
			width = 4032;
			break;
		case RESOLUTION_2160X2160:
			width = 2160;
			break;
		case RESOLUTION_2880X2160:
			width = 2880;
			break;
		case RESOLUTION_3024X3024:
			width = 3024;
			break;
		case RESOLUTION_1616X1212:
			width = 1616;
			break;
		case RESOLUTION_2688X1512:
			width = 2688;
			break;
		case RESOLUTION_1066X800:
			width = 1066;
			break;
		// Any other value, including a -1 passed on from getResolutionID or the unused 54 and 56,
		// gives width 0 rather than an exception.
		default:
			width = 0;
		}

		return width;
	}

	/**
	 * Returns the height of the image per the camera resolutions
	 * 
	 * @param resolutionId the camera resolution id
	 * @return int - the height of the image
	 */
	public static int getIntHeight(int resolutionId) {
		// Here ids are grouped by shared height instead, across different widths, so the groups
		// differ from those in getIntWidth.
		int height;
		switch (resolutionId) {
		case RESOLUTION_3264X2448:
			height = 2448;
			break;
		case RESOLUTION_3264X1968:
			height = 1968;
			break;
		case RESOLUTION_3072X2304:
		// Example: RESOLUTION_3072X2304 (2) and RESOLUTION_4096X2304 (36) have different widths
		// but both return 2304.
		case RESOLUTION_4096X2304:
			height = 2304;
			break;
		case RESOLUTION_3072X1856:
			height = 1856;
			break;
		case RESOLUTION_2560X1920:
		case RESOLUTION_1920X1920:
			height = 1920;
			break;
		case RESOLUTION_2560X1536:
		case RESOLUTION_2048X1536:
			height = 1536;
			break;
		case RESOLUTION_2048X1232:
			height = 1232;
			break;
		case RESOLUTION_1600X1200:
			height = 1200;
			break;
		case RESOLUTION_1600X960:
		case RESOLUTION_1280X960:
		// A square id can sit in a group with non-square ones; here 960x960 shares 960 with
		// 1600x960 and 1280x960.
		case RESOLUTION_960X960:
			height = 960;
			break;
		case RESOLUTION_640X480:
		case RESOLUTION_800X480:
		case RESOLUTION_720X480:
			height = 480;
			break;
		case RESOLUTION_1920X1080:
		case RESOLUTION_1440X1080:
		// The 60 fps id returns the same height as plain 1920x1080, matching its width entry.
		case RESOLUTION_1920X1080_60FPS:
			height = 1080;
			break;
		case RESOLUTION_1280X720:
		case RESOLUTION_960X720:
		case RESOLUTION_720X720:
			height = 720;
			break;
		case RESOLUTION_400X240:
		case RESOLUTION_320X240:
			height = 240;
			break;
		case RESOLUTION_352X288:
			height = 288;
			break;
		case RESOLUTION_176X144:
			height = 144;
			break;
		case RESOLUTION_3264X1836:
			height = 1836;
			break;
		case RESOLUTION_2560X1440:
		case RESOLUTION_1440X1440:
		case RESOLUTION_1920X1440:
			height = 1440;
			break;
		case RESOLUTION_1280X800:
		case RESOLUTION_1066X800:
		// 1280x800, 1066x800 and 800x800 share 800 even though their widths and shapes differ.
		case RESOLUTION_800X800:
			height = 800;
			break;
		case RESOLUTION_2048X1152:
			height = 1152;
			break;
		case RESOLUTION_1392X1392:
			height = 1392;
			break;
		case RESOLUTION_2592X1944:
			height = 1944;
			break;
		case RESOLUTION_2048X1104:
			height = 1104;
			break;
		case RESOLUTION_1632X880:
			height = 880;
			break;
		case RESOLUTION_1536X864:
			height = 864;
			break;
		case RESOLUTION_1248X672:
			height = 672;
			break;
		case RESOLUTION_4096X3072:
			height = 3072;
			break;
		case RESOLUTION_4128X3096:
		case RESOLUTION_3096X3096:
			height = 3096;
			break;
		case RESOLUTION_4128X2322:
			height = 2322;
			break;
		case RESOLUTION_800X450:
			height = 450;
			break;
		case RESOLUTION_1024X768:
			height = 768;
			break;
		case RESOLUTION_960X540:
			height = 540;
			break;
		case RESOLUTION_1024X576:
			height = 576;
			break;
		case RESOLUTION_3840X2160:
		case RESOLUTION_2880X2160:
		// The square 2160x2160 shares its height with the wide 3840x2160 and with 2880x2160.
		case RESOLUTION_2160X2160:
			height = 2160;
			break;
		case RESOLUTION_640X360:
			height = 360;
			break;
		case RESOLUTION_5312X2988:
		case RESOLUTION_3984X2988:
			height = 2988;
			break;
		case RESOLUTION_2976X2976:
			height = 2976;
			break;
		case RESOLUTION_1072X1072:
			height = 1072;
			break;
		case RESOLUTION_2448X2448:
			height = 2448;
			break;
		case RESOLUTION_4608X2592:
		case RESOLUTION_3456X2592:
		case RESOLUTION_2592X2592:
			height = 2592;
			break;
		case RESOLUTION_2592X1458:
			height = 1458;
			break;
		case RESOLUTION_3344X3344:
			height = 3344;
			break;
		case RESOLUTION_1936X1936:
			height = 1936;
			break;
		case RESOLUTION_1088X1088:
			height = 1088;
			break;
		case RESOLUTION_2576X1932:
			height = 1932;
			break;
		case RESOLUTION_4608X3456:
		// 4608x3456 and the square 3456x3456 share 3456; width comes from the other table.
		case RESOLUTION_3456X3456:
			height = 3456;
			break;
		case RESOLUTION_4032X3024:
		case RESOLUTION_3024X3024:
			height = 3024;
			break;
		case RESOLUTION_4032X2268:
			height = 2268;
			break;
		case RESOLUTION_1616X1212:
			height = 1212;
			break;
		case RESOLUTION_1600X900:
			height = 900;
			break;
		case RESOLUTION_2688X1512:
			height = 1512;
			break;
		// Unknown ids give height 0; with the width table also giving 0, an unknown id yields a 0
		// by 0 size.
		default:
			height = 0;
		}
		return height;
	}

	/**
	 * Returns true if this resolution is in 16:9 formats
	 * 
	 * @param resolutionId the resolution id
	 * @return true if the resolution is in wide format (like 2560x1440) and
	 *         false if the resolution is in 4:3 format (like 2048x1536)
	 */
	public static boolean isWideResolution(int resolutionId) {
		// The result is true only for the ids listed below; 4:3, square and unknown ids all fall
		// to the default and give false.
		boolean result;
		switch (resolutionId) {
		case RESOLUTION_3264X1836:
		case RESOLUTION_3264X1968:
		case RESOLUTION_3072X1856:
		case RESOLUTION_2560X1536:
		case RESOLUTION_2560X1440:
		case RESOLUTION_2048X1152:
		case RESOLUTION_2048X1104:
		case RESOLUTION_2048X1232:
		case RESOLUTION_1600X960:
		case RESOLUTION_1632X880:
		case RESOLUTION_1536X864:
		case RESOLUTION_1248X672:
		case RESOLUTION_1280X720:
		// Example: isWideResolution(13), which is 1920x1080, returns true; isWideResolution(6),
		// which is 2048x1536, and isWideResolution(24), which is 1392x1392, return false.
		case RESOLUTION_1920X1080:
		case RESOLUTION_1280X800:
		case RESOLUTION_800X480:
		case RESOLUTION_4096X2304:
		case RESOLUTION_4128X2322:
		case RESOLUTION_1024X576:
		case RESOLUTION_800X450:
		case RESOLUTION_720X480:
		// The 60 fps variant is listed as well, so both 1920x1080 ids agree on the wide flag.
		case RESOLUTION_1920X1080_60FPS:
		case RESOLUTION_960X540:
		case RESOLUTION_3840X2160:
		case RESOLUTION_640X360:
		case RESOLUTION_5312X2988:
		case RESOLUTION_4608X2592:
		case RESOLUTION_2592X1458:
		case RESOLUTION_4032X2268:
		case RESOLUTION_1600X900:
		case RESOLUTION_2688X1512:
			result = true;
			break;
		// Also reached for -1 and the unused values 54 and 56, so an unmatched id never counts as
		// wide.
		default:
			result = false;
		}
		return result;
	}

	/**
	 * Returns the String form of this resolution
	 * 
	 * @param resolution the resolution id
	 * @return the string form (like 2048x1536)
	 */
	public static String getResolutionString(int resolution) {
		// Text is the width, a lowercase "x" and the height, the same form that getResolutionID
		// compares against.
		String textResolution;

		switch (resolution) {
		case RESOLUTION_3264X2448:
			textResolution = "3264x2448";
			break;
		case RESOLUTION_3264X1968:
			textResolution = "3264x1968";
			break;
		case RESOLUTION_3072X2304:
			textResolution = "3072x2304";
			break;
		case RESOLUTION_3072X1856:
			textResolution = "3072x1856";
			break;
		case RESOLUTION_2560X1920:
			textResolution = "2560x1920";
			break;
		case RESOLUTION_2560X1536:
			textResolution = "2560x1536";
			break;
		case RESOLUTION_2048X1536:
			textResolution = "2048x1536";
			break;
		case RESOLUTION_2048X1232:
			textResolution = "2048x1232";
			break;
		case RESOLUTION_1600X1200:
			textResolution = "1600x1200";
			break;
		case RESOLUTION_1600X960:
			textResolution = "1600x960";
			break;
		case RESOLUTION_1280X960:
			textResolution = "1280x960";
			break;
		case RESOLUTION_640X480:
			textResolution = "640x480";
			break;
		case RESOLUTION_800X480:
			textResolution = "800x480";
			break;
		case RESOLUTION_1920X1080:
		// Both 1920x1080 ids produce the same text, so getResolutionID(getResolutionString(42))
		// returns 13 rather than 42.
		case RESOLUTION_1920X1080_60FPS:
			textResolution = "1920x1080";
			break;
		case RESOLUTION_1280X720:
			textResolution = "1280x720";
			break;
		case RESOLUTION_720X480:
			textResolution = "720x480";
			break;
		case RESOLUTION_400X240:
			textResolution = "400x240";
			break;
		case RESOLUTION_320X240:
			textResolution = "320x240";
			break;
		case RESOLUTION_176X144:
			textResolution = "176x144";
			break;
		case RESOLUTION_3264X1836:
			textResolution = "3264x1836";
			break;
		case RESOLUTION_2560X1440:
			textResolution = "2560x1440";
			break;
		case RESOLUTION_1280X800:
			textResolution = "1280x800";
			break;
		case RESOLUTION_2048X1152:
			textResolution = "2048x1152";
			break;
		case RESOLUTION_1392X1392:
			textResolution = "1392x1392";
			break;
		case RESOLUTION_2592X1944:
			textResolution = "2592x1944";
			break;
		case RESOLUTION_2048X1104:
			textResolution = "2048x1104";
			break;
		case RESOLUTION_1632X880:
			textResolution = "1632x880";
			break;
		case RESOLUTION_1536X864:
			textResolution = "1536x864";
			break;
		case RESOLUTION_1248X672:
			textResolution = "1248x672";
			break;
		case RESOLUTION_4096X3072:
			textResolution = "4096x3072";
			break;
		case RESOLUTION_1440X1080:
			textResolution = "1440x1080";
			break;
		case RESOLUTION_4128X3096:
			textResolution = "4128x3096";
			break;
		case RESOLUTION_4128X2322:
			textResolution = "4128x2322";
			break;
		case RESOLUTION_960X720:
			textResolution = "960x720";
			break;
		case RESOLUTION_800X450:
			textResolution = "800x450";
			break;
		case RESOLUTION_4096X2304:
			textResolution = "4096x2304";
			break;
		case RESOLUTION_1024X768:
			textResolution = "1024x768";
			break;
		case RESOLUTION_960X540:
			textResolution = "960x540";
			break;
		case RESOLUTION_1024X576:
			textResolution = "1024x576";
			break;
		case RESOLUTION_3840X2160:
			textResolution = "3840x2160";
			break;
		case RESOLUTION_640X360:
			textResolution = "640x360";
			break;
		case RESOLUTION_3096X3096:
			textResolution = "3096x3096";
			break;
		case RESOLUTION_5312X2988:
			textResolution = "5312x2988";
			break;
		case RESOLUTION_3984X2988:
			textResolution = "3984x2988";
			break;
		case RESOLUTION_2976X2976:
			textResolution = "2976x2976";
			break;
		case RESOLUTION_1072X1072:
			textResolution = "1072x1072";
			break;
		case RESOLUTION_2448X2448:
			textResolution = "2448x2448";
			break;
		case RESOLUTION_4608X2592:
			textResolution = "4608x2592";
			break;
		case RESOLUTION_3456X2592:
			textResolution = "3456x2592";
			break;
		case RESOLUTION_2592X2592:
			textResolution = "2592x2592";
			break;
		case RESOLUTION_1440X1440:
			textResolution = "1440x1440";
			break;
		case RESOLUTION_1920X1440:
			textResolution = "1920x1440";
			break;
		case RESOLUTION_2592X1458:
			textResolution = "2592x1458";
			break;
		case RESOLUTION_3344X3344:
			textResolution = "3344x3344";
			break;
		case RESOLUTION_1936X1936:
			textResolution = "1936x1936";
			break;
		case RESOLUTION_1920X1920:
			textResolution = "1920x1920";
			break;
		case RESOLUTION_1088X1088:
			textResolution = "1088x1088";
			break;
		case RESOLUTION_2688X1512:
			textResolution = "2688x1512";
			break;
		// This case is out of numeric order in the switch; the order of cases has no effect on the
		// result.
		case RESOLUTION_352X288:
			textResolution = "352x288";
			break;
		case RESOLUTION_2576X1932:
			textResolution = "2576x1932";
			break;
		case RESOLUTION_960X960:
			textResolution = "960x960";
			break;
		case RESOLUTION_4608X3456:
			textResolution = "4608x3456";
			break;
		case RESOLUTION_4032X3024:
			textResolution = "4032x3024";
			break;
		case RESOLUTION_4032X2268:
			textResolution = "4032x2268";
			break;
		case RESOLUTION_2880X2160:
			textResolution = "2880x2160";
			break;
		case RESOLUTION_3024X3024:
			textResolution = "3024x3024";
			break;
		case RESOLUTION_2160X2160:
			textResolution = "2160x2160";
			break;
		case RESOLUTION_1066X800:
			textResolution = "1066x800";
			break;
		case RESOLUTION_800X800:
			textResolution = "800x800";
			break;
		case RESOLUTION_1616X1212:
			textResolution = "1616x1212";
			break;
		case RESOLUTION_1600X900:
			textResolution = "1600x900";
			break;
		case RESOLUTION_720X720:
			textResolution = "720x720";
			break;
		case RESOLUTION_3456X3456:
			textResolution = "3456x3456";
			break;
		// Unknown ids return "176x144" instead of null or empty text. Example:
		// getResolutionString(54) gives "176x144", and getResolutionID maps that back to 19, not
		// to 54.
		default:
			textResolution = "176x144";
		}

		return textResolution;
	}

	/**
	 * Returns the resolution id for the String representation
	 * 
	 * @param resolution the String representation of the resolution
	 * @return return the resolution id, or -1 if the resolution not found
	 */
	public static int getResolutionID(String resolution) {
		// Stays -1 when no branch matches, which is the value the method's contract promises for
		// text it does not know.
		int resolutionId = -1;
		// Each test calls equals on the literal, so a null argument fails every test and returns
		// -1 without throwing. Matching is exact and case-sensitive with no trimming: "2048X1536"
		// or " 2048x1536" returns -1. Branches are tried in order, and the first match wins.
		if ("4128x3096".equals(resolution)) {
			resolutionId = RESOLUTION_4128X3096;
		} else if ("5312x2988".equals(resolution)) {
			resolutionId = RESOLUTION_5312X2988;
		} else if ("4608x2592".equals(resolution)) {
			resolutionId = RESOLUTION_4608X2592;
		} else if ("3984x2988".equals(resolution)) {
			resolutionId = RESOLUTION_3984X2988;
		} else if ("3456x2592".equals(resolution)) {
			resolutionId = RESOLUTION_3456X2592;
		} else if ("2976x2976".equals(resolution)) {
			resolutionId = RESOLUTION_2976X2976;
		} else if ("1088x1088".equals(resolution)) {
			resolutionId = RESOLUTION_1088X1088;
		} else if ("3096x3096".equals(resolution)) {
			resolutionId = RESOLUTION_3096X3096;
		} else if ("4128x2322".equals(resolution)) {
			resolutionId = RESOLUTION_4128X2322;
		} else if ("4096x3072".equals(resolution)) {
			resolutionId = RESOLUTION_4096X3072;
		} else if ("4096x2304".equals(resolution)) {
			resolutionId = RESOLUTION_4096X2304;
		} else if ("3344x3344".equals(resolution)) {
			resolutionId = RESOLUTION_3344X3344;
		} else if ("3264x2448".equals(resolution)) {
			resolutionId = RESOLUTION_3264X2448;
		} else if ("3264x1968".equals(resolution)) {
			resolutionId = RESOLUTION_3264X1968;
		} else if ("3264x1836".equals(resolution)) {
			resolutionId = RESOLUTION_3264X1836;
		} else if ("3072x2304".equals(resolution)) {
			resolutionId = RESOLUTION_3072X2304;
		} else if ("3072x1856".equals(resolution)) {
			resolutionId = RESOLUTION_3072X1856;
		} else if ("2592x2592".equals(resolution)) {
			resolutionId = RESOLUTION_2592X2592;
		} else if ("2592x1944".equals(resolution)) {
			resolutionId = RESOLUTION_2592X1944;
		} else if ("2592x1458".equals(resolution)) {
			resolutionId = RESOLUTION_2592X1458;
		} else if ("2560x1920".equals(resolution)) {
			resolutionId = RESOLUTION_2560X1920;
		} else if ("2560x1536".equals(resolution)) {
			resolutionId = RESOLUTION_2560X1536;
		} else if ("2560x1440".equals(resolution)) {
			resolutionId = RESOLUTION_2560X1440;
		} else if ("2048x1536".equals(resolution)) {
			resolutionId = RESOLUTION_2048X1536;
		} else if ("2048x1232".equals(resolution)) {
			resolutionId = RESOLUTION_2048X1232;
		} else if ("2048x1152".equals(resolution)) {
			resolutionId = RESOLUTION_2048X1152;
		} else if ("2048x1104".equals(resolution)) {
			resolutionId = RESOLUTION_2048X1104;
		} else if ("1936x1936".equals(resolution)) {
			resolutionId = RESOLUTION_1936X1936;
		} else if ("1920x1920".equals(resolution)) {
			resolutionId = RESOLUTION_1920X1920;
		} else if ("1920x1440".equals(resolution)) {
			resolutionId = RESOLUTION_1920X1440;
		} else if ("1920x1080".equals(resolution)) {
			resolutionId = RESOLUTION_1920X1080;
		} else if ("1920x1080_60FPS".equals(resolution)) {
			resolutionId = RESOLUTION_1920X1080_60FPS;
		} else if ("1440x1080".equals(resolution)) {
			resolutionId = RESOLUTION_1440X1080;
		} else if ("1632x880".equals(resolution)) {
			resolutionId = RESOLUTION_1632X880;
		} else if ("1600x1200".equals(resolution)) {
			resolutionId = RESOLUTION_1600X1200;
		} else if ("1600x960".equals(resolution)) {
			resolutionId = RESOLUTION_1600X960;
		} else if ("1536x864".equals(resolution)) {
			resolutionId = RESOLUTION_1536X864;
		} else if ("1392x1392".equals(resolution)) {
			resolutionId = RESOLUTION_1392X1392;
		} else if ("1280x960".equals(resolution)) {
			resolutionId = RESOLUTION_1280X960;
		} else if ("960x720".equals(resolution)) {
			resolutionId = RESOLUTION_960X720;
		} else if ("800x480".equals(resolution)) {
			resolutionId = RESOLUTION_800X480;
		} else if ("800x450".equals(resolution)) {
			resolutionId = RESOLUTION_800X450;
		} else if ("640x480".equals(resolution)) {
			resolutionId = RESOLUTION_640X480;
		} else if ("640x360".equals(resolution)) {
			resolutionId = RESOLUTION_640X360;
		} else if ("1280x800".equals(resolution)) {
			resolutionId = RESOLUTION_1280X800;
		} else if ("1280x720".equals(resolution)) {
			resolutionId = RESOLUTION_1280X720;
		} else if ("1248x672".equals(resolution)) {
			resolutionId = RESOLUTION_1248X672;
		} else if ("800x450".equals(resolution)) {
			resolutionId = RESOLUTION_800X450;
		} else if ("720x480".equals(resolution)) {
			resolutionId = RESOLUTION_720X480;
		} else if ("400x240".equals(resolution)) {
			resolutionId = RESOLUTION_400X240;
		} else if ("320x240".equals(resolution)) {
			resolutionId = RESOLUTION_320X240;
		} else if ("176x144".equals(resolution)) {
			resolutionId = RESOLUTION_176X144;
		} else if ("1024x768".equals(resolution)) {
			resolutionId = RESOLUTION_1024X768;
		} else if ("1024x576".equals(resolution)) {
			resolutionId = RESOLUTION_1024X576;
		} else if ("960x540".equals(resolution)) {
			resolutionId = RESOLUTION_960X540;
		} else if ("3840x2160".equals(resolution)) {
			resolutionId = RESOLUTION_3840X2160;
		} else if ("1072x1072".equals(resolution)) {
			resolutionId = RESOLUTION_1072X1072;
		} else if ("2448x2448".equals(resolution)) {
			resolutionId = RESOLUTION_2448X2448;
		} else if ("1440x1440".equals(resolution)) {
			resolutionId = RESOLUTION_1440X1440;
		} else if ("2688x1512".equals(resolution)) {
			resolutionId = RESOLUTION_2688X1512;
		} else if ("352x288".equals(resolution)) {
			resolutionId = RESOLUTION_352X288;
		} else if ("2576x1932".equals(resolution)) {
			resolutionId = RESOLUTION_2576X1932;
		} else if ("960x960".equals(resolution)) {
			resolutionId = RESOLUTION_960X960;
		} else if ("4608x3456".equals(resolution)) {
			resolutionId = RESOLUTION_4608X3456;
		} else if ("4032x3024".equals(resolution)) {
			resolutionId = RESOLUTION_4032X3024;
		} else if ("4032x2268".equals(resolution)) {
			resolutionId = RESOLUTION_4032X2268;
		} else if ("2880x2160".equals(resolution)) {
			resolutionId = RESOLUTION_2880X2160;
		} else if ("3024x3024".equals(resolution)) {
			resolutionId = RESOLUTION_3024X3024;
		} else if ("2160x2160".equals(resolution)) {
			resolutionId = RESOLUTION_2160X2160;
		} else if ("1066x800".equals(resolution)) {
			resolutionId = RESOLUTION_1066X800;
		} else if ("800x800".equals(resolution)) {
			resolutionId = RESOLUTION_800X800;
		} else if ("1616x1212".equals(resolution)) {
			resolutionId = RESOLUTION_1616X1212;
		} else if ("1600x900".equals(resolution)) {
			resolutionId = RESOLUTION_1600X900;
		} else if ("720x720".equals(resolution)) {
			resolutionId = RESOLUTION_720X720;
		} else if ("3456x3456".equals(resolution)) {
			resolutionId = RESOLUTION_3456X3456;
		}
		// Callers that pass the result on get 0 from getIntWidth and getIntHeight and "176x144"
		// from getResolutionString when the value is -1.
		return resolutionId;
	}

}
