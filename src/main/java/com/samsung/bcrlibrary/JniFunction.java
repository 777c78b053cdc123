package com.samsung.bcrlibrary;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JniFunction {
    private final static String TAG = JniFunction.class.getSimpleName();
    /**
     * This is a per-instance lock, separate from the class lock the synchronized natives take, so
     * holding it does not keep another thread out of native code.
     */
    private final Lock lock = new ReentrantLock();

    /**
     * volatile makes a reference written by one thread visible to other threads without taking a
     * lock.
     */
    private volatile static JniFunction jniFunction;

    /**
     * Language codes run without gaps from 0 to 21. The langType passed to BCRInitialization is a
     * plain int, so nothing here rejects a value outside that range.
     */
    public static final int BCR_LANG_ENGLISH = 0;        //English
    public static final int BCR_LANG_FRENCH = 1;        //French
    public static final int BCR_LANG_GERNAM = 2;        //Gernam
    public static final int BCR_LANG_ITALIAN = 3;    //Italian
    public static final int BCR_LANG_SPANISH = 4;    //Spanish
    public static final int BCR_LANG_KOREAN = 5;    //Korean
    public static final int BCR_LANG_CHINESE = 6;    //Chinese
    public static final int BCR_LANG_PORTUGUESE = 7;    // 포르투칼어
    public static final int BCR_LANG_RUSSIAN = 8;    //Russian
    public static final int BCR_LANG_JAPANESE = 9;    //Japanese
    public static final int BCR_LANG_CZECH = 10;   //체코어
    public static final int BCR_LANG_SWEDISH = 11;   //스웨덴어
    public static final int BCR_LANG_INDONESIAN = 12; //인도네시아어
    public static final int BCR_LANG_ESTONIAN = 13;   //에스토니아어
    public static final int BCR_LANG_TURKISH = 14;    //터키어
    public static final int BCR_LANG_UKRAINIAN = 15;  //우크라이나어
    public static final int BCR_LANG_POLISH = 16;      //폴란드어
    public static final int BCR_LANG_NORWEGIAN = 17;    //노르웨기어
    public static final int BCR_LANG_SLOVAK = 18;      //슬로바키아어
    public static final int BCR_LANG_DANISH = 19;    //덴마크어
    public static final int BCR_LANG_FINNISH = 20;    //핀란드어
    public static final int BCR_LANG_DUTCH = 21;        //네덜란드어

    public static final int TYPE_BizCARD = 0x0;
    public static final int TYPE_NON_BizCARD = 0x1;

    public static final int PAGE_AUTO = 0x00;
    public static final int PAGE_BCR = 0x01;
    public static final int PAGE_OCR = 0x02;

    /* BCR_ITEM_NAME 의 세부 항목 우선순위 */
    public static final int ITEM_NONE = 0;    //정보 아님
    public static final int ITEM_NAME = 1;  //통합 이름
    public static final int ITEM_FIRST_NAME = 2;  //이름
    public static final int ITEM_LAST_NAME = 3;    //성
    public static final int ITEM_WORKTEL = 4;        //사무실 전화번호
    public static final int ITEM_HOMETEL = 5;        //주거래 전화번호
    public static final int ITEM_FAX = 6;                //팩스 번호
    public static final int ITEM_MOBILE = 7;            //핸드폰 번호
    public static final int ITEM_EMAIL = 8;                //이메일
    public static final int ITEM_WEB = 9;                //웹사이트 주소
    public static final int ITEM_JOBTITLE = 10;        //직책
    public static final int ITEM_COMPANY = 11;        //회사명
    public static final int ITEM_ADDRESS = 12;        //주소
    public static final int ITEM_POSTCODE = 13;        //우편번호
    public static final int ITEM_NOTE = 14;            //기타
    public static final int ITEM_IM = 15;            //인스턴스 메시징
    public static final int ITEM_SNS = 16;            //소셜 네트워크 서비스
    public static final int ITEM_DEPARTMENT = 17;      //부서
    public static final int ITEM_OTHERNAME = 18;    //호칭
    public static final int ITEM_COMPANY_REGISTER_CODE = 19;    //회사 등록번호
    public static final int ITEM_PHONETIC_FIRST_NAME = 20;    //이름 어음전사
    public static final int ITEM_PHONETIC_LAST_NAME = 21;    //성 어음전사
    public static final int ITEM_PHONETIC_COMPANY = 22;    //회사명 어음전사

    /**
     * One past the highest item code, ITEM_PHONETIC_COMPANY = 22, so 23 entries cover every code
     * from ITEM_NONE up. An array of this length can be indexed directly by item code.
     */
    public static final int ITEM_NUM = 23;   //전사된 전체 항목 수

    /**
     * @note Detection Result
     * coord = Object Coordinate (left-top x, y, right-bottom x, y)
     * confidence = Confidence (3.0 ~ 7.0, value should be over 5.0)
     */
    public static class DetectResult {
        public int[] coord;
        public float confidence;
    }

    /**
     * SDK Result Image.
     *
     * @note ImageData = BizCard image canny data.
     * width, height = image size
     */
    public static class BCRImage {
        public byte[] ImageData;
        public int width, height;
    }

    /**
     * @note Character 검출 결과
     * Unicode = Unicode도 보기
     * cRect = 영역 좌표
     * Conf = Confidence (0 ~ 100)
     */
    public static class ResultChar {
        /**
         * A single Java char is one UTF-16 code unit, so a character outside the Basic
         * Multilingual Plane cannot fit in one entry.
         */
        public char Unicode;
        public int reserved;
        public ResultRect cRect;
        public int Conf;
    };

    /**
     * @note Word 검출 결과
     * CharCount = Word 내의 Antialised Char 포함 char count
     * LangType = Word 언어  유형
     * Rect = Word 외곽 Box
     * AttrbStyle = Word style
     */
    public static class ResultWord {
        /**
         * Each new ResultWord starts with a four-element array of zeros, and ResultLine does the
         * same.
         */
        public int[] LangType = new int[4];
        public ResultRect Rect;
        public int AttrbStyle;
        public int CharCount;
        public int hasSpaceSuffix;
        public ResultChar[] Chars;
    }

    /**
     * @note Line 검출 결과
     * WordCount = Line 내의 Invisible Word을 포함한
     * Word Count
     * AttrbStyle = Line style
     * LangType = 언어  유형
     * Rect = Line 외곽 Box
     */
    public static class ResultLine {
        public int AttrbStyle;
        public int WordCount;
        public int[] LangType = new int[4];
        public ResultRect Rect;
        public ResultWord[] Words;
    }

    /**
     * @note Block 검출 결과
     * LineCount = Block 내의 Antialised line 을포함한
     * Line Count
     * blockID = Block Index
     * blkRect = Block 외곽 Box
     */
    public static class ResultBlock {
        public int blockID;
        public int LineCount;
        public ResultRect blkRect;
        public ResultLine[] Lines;
    }

    /**
     * @note Detection analysis result
     * BlockCount = result block count.
     * rotateAngle = detection image angle
     * pageType = analysis page type
     * docType = document language type
     */
    public static class ResultPage {
        public int BlockCount;
        public int rotateAngle;
        public int pageType;
        public int docType;
        public ResultBlock[] Blocks;
    }

    /**
     * @note Rect 에 대한 정보
     * left = Rectangle Left
     * right = Rectangle Right
     * top = Rectangle Top
     * bottom = Rectangle Bottom
     */
    public static class ResultRect {
        public int left;
        public int right;
        public int top;
        public int bottom;
    }

    /**
     * Every native entry point is static synchronized, so all of them lock the JniFunction class
     * object: two threads never run native code here at once, and a long BCRRecognize call holds
     * up frame detection until it returns.
     */
    public static synchronized native int BCRInitialization(String path, int langType);

    public static synchronized native int BCRRelease();

    public static synchronized native int BCRFrameDetectionYUV(byte[] inImage, int width, int height, DetectResult result);

    public static synchronized native int BCRFrameDetectionRGB(byte[] inImage, int width, int height, DetectResult result);

    public static synchronized native int BCRGetFrameImageYUV(byte[] inImage, int width, int height, int[] coord, BCRImage image);

    public static synchronized native int BCRGetFrameImageRGB(byte[] inImage, int width, int height, int[] coord, BCRImage image);

    public static synchronized native int BCRGetEnhancedImage(byte[] inImage, int width, int height);

    public static synchronized native int BCRRecognize(byte[] inImage, int width, int height, ResultPage page, int mode);

    public static synchronized native String BCRGetVersion();

    static {
        // A missing or unloadable library is only logged. The class still loads, and the first
        // call to any native method then throws UnsatisfiedLinkError instead.
        try {
            System.loadLibrary("BCR_Lib");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

}
