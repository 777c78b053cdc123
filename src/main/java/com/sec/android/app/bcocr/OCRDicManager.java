/*
 * Maps the app's language numbers to the recognition engine's numbers and to positions in resource
 * arrays, and builds the default engine language string. The OCR_DIC_LANG_* constants run 0 to 48
 * and feed getLangID2MocrID, a fixed switch. The two index lookups search the
 * ocrengine_language_id and ocrengine_language arrays. getDefaultOCREngineLanguageSet takes an
 * index found in the first array and reads the second with it, so both arrays must list languages
 * in the same order.
 */
package com.sec.android.app.bcocr;

import android.content.Context;

public class OCRDicManager {
	
	protected static final String TAG = "OCRDicManager";
	
	/**
	 * Numbers are contiguous from 0 to 48. A language added here needs a case in getLangID2MocrID,
	 * or it maps to 16.
	 */
	public static final int OCR_DIC_LANG_ENGLISH_US = 0;	 
	public static final int OCR_DIC_LANG_ENGLISH_UK = 1;
	public static final int OCR_DIC_LANG_ARABIC = 2;
	public static final int OCR_DIC_LANG_CHINESE_SIM = 3;
	public static final int OCR_DIC_LANG_CHINESE_TRA = 4;
	public static final int OCR_DIC_LANG_CROATIAN = 5;
	public static final int OCR_DIC_LANG_CZECH = 6;
	public static final int OCR_DIC_LANG_DANISH = 7;
	public static final int OCR_DIC_LANG_DUTCH = 8;
	public static final int OCR_DIC_LANG_FINNISH = 9;
	public static final int OCR_DIC_LANG_FRENCH = 10;
	public static final int OCR_DIC_LANG_GERMAN = 11;
	public static final int OCR_DIC_LANG_GREEK = 12;
	public static final int OCR_DIC_LANG_HINDI = 13;
	public static final int OCR_DIC_LANG_INDONESIA = 14;
	public static final int OCR_DIC_LANG_ITALIAN = 15;
	public static final int OCR_DIC_LANG_IRISH = 16;
	public static final int OCR_DIC_LANG_JAPANESE = 17;
	public static final int OCR_DIC_LANG_KOREAN =18;
	public static final int OCR_DIC_LANG_MALAY = 19;
	public static final int OCR_DIC_LANG_NORWEGIAN = 20;
	public static final int OCR_DIC_LANG_FARSI = 21;
	public static final int OCR_DIC_LANG_POLISH = 22;
	public static final int OCR_DIC_LANG_PORTUGUESE = 23;
	public static final int OCR_DIC_LANG_PORTUGUESE_BRA = 24;
	public static final int OCR_DIC_LANG_RUSSIAN = 25;
	public static final int OCR_DIC_LANG_SPANISH = 26;
	public static final int OCR_DIC_LANG_SPANISH_RATIN = 27;
	public static final int OCR_DIC_LANG_SWEDISH = 28;
	public static final int OCR_DIC_LANG_THAI = 29;
	public static final int OCR_DIC_LANG_TURKISH = 30;
	public static final int OCR_DIC_LANG_UKRAINIAN = 31;
	public static final int OCR_DIC_LANG_URDU = 32;
	public static final int OCR_DIC_LANG_VIETNAMESE = 33;
	public static final int OCR_DIC_LANG_AFRIKAANS = 34;
	public static final int OCR_DIC_LANG_BULGARIAN = 35;
	public static final int OCR_DIC_LANG_CATALAN = 36;
	public static final int OCR_DIC_LANG_ESTONIAN = 37;
	public static final int OCR_DIC_LANG_BASQUE = 38;
	public static final int OCR_DIC_LANG_HUNGARIAN = 39;
	public static final int OCR_DIC_LANG_ICELANDIC = 40;
	public static final int OCR_DIC_LANG_LITHUANIAN = 41;
	public static final int OCR_DIC_LANG_LATVIAN = 42;
	public static final int OCR_DIC_LANG_MACEDONIAN = 43;
	public static final int OCR_DIC_LANG_ROMANIAN = 44;
	public static final int OCR_DIC_LANG_SLOVAK = 45;
	public static final int OCR_DIC_LANG_SLOVENIAN = 46;
	public static final int OCR_DIC_LANG_ALBANIAN = 47;
	public static final int OCR_DIC_LANG_SERBIAN = 48;
	
	/**
	 * Aliases of FRENCH (10) and ENGLISH_US (0), so they follow any renumbering of those.
	 */
	public static final int SECOND_DIC_LANG = OCR_DIC_LANG_FRENCH;
	public static final int DEFAULT_DIC_LANG = OCR_DIC_LANG_ENGLISH_US;
	
	
	/**
	 * Plain literal keys and values; any code that writes or reads them must use the same text.
	 */
	public static final String EXTRA_NAME_HTML_SOURCE_TEXT = "html_source_text";
	public static final String EXTRA_NAME_SOURCE_TEXT = "source_text";
	public static final String EXTRA_NAME_EDITABLE_SOURCETEXT = "editable_source_text";
	public static final String EXTRA_NAME_SOURCE_LANGUAGE = "source_language";
	public static final String EXTRA_NAME_TARGET_LANGUAGE = "target_language";
	public static final String EXTRA_NAME_SUPPORTED_LANGUAGES = "supported_languages";
	public static final String EXTRA_NAME_TARGET_TEXT = "target_text";
	public static final String EXTRA_NAME_MODE = "mode";
	public static final String EXTRA_VALUE_VIEWER_MODE = "viewer";
	public static final String EXTRA_VALUE_INPUT_MODE = "input";
	
	public static final int EXTRA_VALUE_RESULT_OK = 1;
	public static final int EXTRA_VALUE_RESULT_CANCEL = 0;
	
	public static final String EXTRA_NAME_ENABLE_SHARE_VIA_MENU = "enable_share_via_menu";
	public static final String EXTRA_NAME_RESULT_CODE = "result_code";
	public static final String EXTRA_NAME_CALLER = "caller";
	public static final String EXTRA_NAME_USE_BROADCAST_RECEIVER = "use_broadcast_receiver";
	public static final String EXTRA_NAME_TUTORIAL_MODE = "tutorial_mode";

	/**
	 * Fuction for convert Language type to MDIC ID. MDIC Engine uses number to find language model.
	 * 
	 * @param : language ID
	 * @return : MDIC language ID 
	 * 
	 * */
	 public static int getLangID2MocrID(Context context, int aLangID)
	   {

		// Starts at 16, the ENGLISH_US value, which a null context and the default branch also
		// return.
		int mocrID = 16; 

		// The context is read only for this check; the result comes from the fixed switch below.
		if (context == null)
		{
			return mocrID;
		}

		// Several languages share an engine number: SPANISH and SPANISH_RATIN both give 55, and
		// ENGLISH_US, ARABIC, HINDI and FARSI all give 16. ENGLISH_UK, THAI, URDU and VIETNAMESE
		// have no case and fall to the default. Example: FRENCH (10) gives 20.
		switch(aLangID)
		{
			// The cases are not in numeric order, so search for a language by its name.
			case(OCRDicManager.OCR_DIC_LANG_AFRIKAANS): 
				mocrID = 2;
				break;

			case(OCRDicManager.OCR_DIC_LANG_ALBANIAN): 
				mocrID = 3;
				break;			

			case(OCRDicManager.OCR_DIC_LANG_BASQUE): 
				mocrID = 4;
				break;
				
			case(OCRDicManager.OCR_DIC_LANG_BULGARIAN): 
				mocrID = 6;
				break;
				
			case(OCRDicManager.OCR_DIC_LANG_CATALAN): 
				mocrID = 8;
				break;
				
			case(OCRDicManager.OCR_DIC_LANG_ESTONIAN): 
				mocrID = 17;
			break;
				
			case(OCRDicManager.OCR_DIC_LANG_HUNGARIAN): 
				mocrID = 25;
				break;
			
			case(OCRDicManager.OCR_DIC_LANG_ICELANDIC): 
				mocrID = 26;
				break;
				
			case(OCRDicManager.OCR_DIC_LANG_LITHUANIAN): 
				mocrID = 33;				
				break;
			
			case(OCRDicManager.OCR_DIC_LANG_LATVIAN): 
				mocrID = 32;
				break;

			case(OCRDicManager.OCR_DIC_LANG_MACEDONIAN): 
				mocrID = 34;
				break;

			case(OCRDicManager.OCR_DIC_LANG_ROMANIAN): 
				mocrID = 49;
				break;

			case(OCRDicManager.OCR_DIC_LANG_SLOVAK): 
				mocrID = 53;
				break;
				
			case(OCRDicManager.OCR_DIC_LANG_SERBIAN): 
				mocrID = 52;
				break;	
				
			case(OCRDicManager.OCR_DIC_LANG_SLOVENIAN): 
				mocrID = 54;
				break;	
				
			case(OCRDicManager.OCR_DIC_LANG_ENGLISH_US):
				mocrID = 16;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_ARABIC):
				mocrID =16;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_CHINESE_SIM):
				mocrID =65;
				break;
				
			case(OCRDicManager.OCR_DIC_LANG_CHINESE_TRA):
				mocrID =66;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_CROATIAN):
				mocrID =11;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_CZECH):
				mocrID =12;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_DANISH):
				mocrID =13;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_DUTCH):
				mocrID =14;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_FINNISH):
				mocrID =19;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_FRENCH):
				mocrID =20;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_GERMAN):
				mocrID =21;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_GREEK):
				mocrID =23;
				break;
				
			case(OCRDicManager.OCR_DIC_LANG_HINDI):
				mocrID =16;
				break;
				
			case(OCRDicManager.OCR_DIC_LANG_INDONESIA):
				mocrID =27;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_ITALIAN):
				mocrID =29;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_IRISH):
				mocrID =28;
				break;
		
			case(OCRDicManager.OCR_DIC_LANG_JAPANESE):
	
				mocrID =67;
				 
				break;
				
			case(OCRDicManager.OCR_DIC_LANG_KOREAN):
					mocrID =68;
				 
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_MALAY):
				mocrID =35;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_NORWEGIAN):
				mocrID =40;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_FARSI):
				mocrID =16;
				break;
			
			case(OCRDicManager.OCR_DIC_LANG_POLISH):
				mocrID =44;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_PORTUGUESE):
				mocrID =45;
				break;
				
			case(OCRDicManager.OCR_DIC_LANG_PORTUGUESE_BRA):
				mocrID =46;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_RUSSIAN):
				mocrID =50;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_SPANISH):
				mocrID =55;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_SPANISH_RATIN):
				mocrID =55;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_SWEDISH):
				mocrID =57;
				break;
	
			case(OCRDicManager.OCR_DIC_LANG_TURKISH):
				mocrID = 60;
				break;
				
			case(OCRDicManager.OCR_DIC_LANG_UKRAINIAN):
				mocrID = 61;
				break;
							
			// Negative numbers, numbers above 48 and the uncased languages all land here.
			default:
				mocrID = 16;
			break;
		}
		
		
		return mocrID;
	 }
	 
	 /**
	  * Linear search of the ocrengine_language_id resource that returns the first matching index,
	  * so the earliest of any duplicates wins. Example: for {16, 20, 65}, engineID 20 gives 1 and
	  * 99 gives -1.
	  */
	 public static int getOCREngineIndexLanguageID(Context context, int engineID)
	 {
		 
		 if (context != null)
		 {	    
		    int[] engine_id = context.getResources().getIntArray(R.array.ocrengine_language_id);
		    int i= 0;
            for(; i<engine_id.length; i++)
            {
            	if (engine_id[i] == engineID)
            		    return i;
            }
            
            // A missing ID and a null context both give -1, so callers cannot tell the two apart.
            return -1;
            
		 }
		 
		 return -1;
	 }
	 
	 
	 /**
	  * Runs the same search over ocrengine_language and matches with equals, so case and spelling
	  * must match exactly. language must be non-null when the array has entries, because equals is
	  * called on it.
	  */
	 public static int getOCREngineIndexLanguageString(Context context, String language)
	 {
		 
		 if (context != null)
		 {	    
		    String[] engine_language = context.getResources().getStringArray(R.array.ocrengine_language);
		    int i= 0;
            for(; i<engine_language.length; i++)
            {
            	if (language.equals(engine_language[i] ))
            		    return i;
            }
            
            return -1;
            
		 }
		 
		 return -1;
	 }
	 
	 /**
	  * Reads the engine IDs in ocrengine_default_language and turns each into an index with
	  * getOCREngineIndexLanguageID. That index picks the name from ocrengine_language, and the
	  * names are joined with "^". A null context gives null, and an empty default array gives an
	  * empty string.
	  */
	 public static String getDefaultOCREngineLanguageSet(Context context)
	 {
		 if (context == null)
				return null;
		 
		 String[] engine_language = context.getResources().getStringArray(R.array.ocrengine_language);			
		 int[] engine_default_language = context.getResources().getIntArray(R.array.ocrengine_default_language);
		 String default_language = "";
		 int langId = 0;
		 
		 // Only the first 27 default IDs are considered, however long the array is.
		 for(int i= 0; i<engine_default_language.length && i<27; i++)
		 {
			// Each pass searches the id resource array again.
			langId = OCRDicManager.getOCREngineIndexLanguageID(context, engine_default_language[i]);
			
			// Drops IDs that are missing from the id array (-1) and indexes past the end of the
			// name array, without any log.
			if (langId >= 0 && langId < engine_language.length)
			{
				// Only position 0 is added without a separator, so if it does not resolve the
				// result starts with a caret. Example: defaults {16, 20, 90}, with ids {16, 20,
				// 90} mapped to names {"P", "Q", "R"}, give "P^Q".
				if(i == 0)
					default_language += engine_language[langId];
				else if(engine_default_language[i] < 81) // later entries are joined only for engine IDs below 81
					default_language += "^" + engine_language[langId];

			}

		 }
		 
		 return default_language;
	 }

	 
	 	       
	}
