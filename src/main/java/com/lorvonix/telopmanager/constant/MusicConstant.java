/*
 * Shared constants for the telop system, grouped by use: single-bit masks, lyric command byte
 * codes, play and karaoke state codes, duet control codes, color slot indexes and the color tables
 * they index, font sizes, durations and country codes. Nothing here holds state; other code
 * compares against these values or indexes tables with them. VIEW_BODY_COLOR through
 * WIPE_EDGE_NOMIC_COLOR must stay 0 to 4, in the same order as the entries of each color row.
 */
package com.lorvonix.telopmanager.constant;

/**
 * 텔롭 시스템에서 사용되는 전역변수 정의 클래스
 */

public class MusicConstant {

    /**
     * Each BIT_nn equals 1 << nn, covering the 16 bits of a short; for example, BIT_10 = 0x0400 =
     * 1 << 10.
     */
    public static final int BIT_00 = 0x0001;
    public static final int BIT_01 = 0x0002;
    public static final int BIT_02 = 0x0004;
    public static final int BIT_03 = 0x0008;
    public static final int BIT_04 = 0x0010;
    public static final int BIT_05 = 0x0020;
    public static final int BIT_06 = 0x0040;
    public static final int BIT_07 = 0x0080;
    public static final int BIT_08 = 0x0100;
    public static final int BIT_09 = 0x0200;
    public static final int BIT_10 = 0x0400;
    public static final int BIT_11 = 0x0800;
    public static final int BIT_12 = 0x1000;
    public static final int BIT_13 = 0x2000;
    public static final int BIT_14 = 0x4000;
    public static final int BIT_15 = 0x8000;

    /**
     * Command byte codes in Start/Stop pairs one apart (1/2, 8/9, 10/11); the four
     * LyricBeforeNMeter codes run 17 to 20 in order.
     */
    public static final byte LyricSyncStart 	= 1;
    public static final byte LyricSyncStop 	= 2;
    public static final byte LyricTitleStart 	= 8;
    public static final byte	LyricTitleStop 	= 9;
    public static final byte LyricGasaStart 	= 10;
    public static final byte LyricGasaStop 	= 11;
    public static final byte LyricBefore1Meter = 17;
    public static final byte LyricBefore2Meter = 18;
    public static final byte LyricBefore3Meter = 19;
    public static final byte LyricBefore4Meter = 20;

    public static final int MAX_SONG_START_GUIDE_SIZE = 6;
    public static final int S1_SCREEN_HEIGHT = 720;

    /**
     * These codes are not contiguous: 5 is unused and PAUSE is 8, above STOP (7), so range checks
     * on them do not follow the declaration order.
     */
    public static final int LYRIC_PLAY_STATE_INIT          = 0;	// 초기화 상태
    public static final int LYRIC_PLAY_STATE_IDLE          = 1;	// 대기 상태
    public static final int LYRIC_PLAY_STATE_PREPARE       = 2;	// 데이터 준비 상태
    public static final int LYRIC_PLAY_STATE_LOAD          = 3;	// 메뉴 상태
    public static final int LYRIC_PLAY_STATE_PLAY          = 4;	// 재생 상태
    public static final int LYRIC_PLAY_STATE_PAUSE         = 8;	// 일시정지 상태
    public static final int LYRIC_PLAY_STATE_PREPARE_STOP  = 6;	// 중지전 데이터 유지 상태
    public static final int LYRIC_PLAY_STATE_STOP          = 7;	// 중지 상태
    public static final int LYRIC_PLAY_STATE_SCORE         = 9;	// 채점상태
    /**
     * The fields are compile-time constants, so they are read as MusicConstant.KARAOKE_STATUS.PLAY
     * without an instance; the TRANS_STATE values start at 10001, clear of the 0 to 3 run states.
     */
    public class KARAOKE_STATUS {
        static public final int STOP                        = 0;	// 가라오케 시스템 중지 상태
        static public final int LOAD                        = 1;	// 가라오케 시스템 데이터 읽기 상태
        static public final int PLAY                        = 2;	// 가라오케 시스템 재생 상태
        static public final int PAUSE                       = 3;	// 가라오케 시스템 일시중지 상태
        static public final int TRANS_STATE_TITLE_END       = 10001;    // "마지막 텔롭변환 완료 상태"
        static public final int TRANS_STATE_TITLE_END_FOR_SKIP = 10002;    // "넘어가기 텔롭변환 상태"
        static public final int TRANS_STATE_TITLE_END_FOR_STOPKEY = 10003;    // "Stop Key 텔롭변환 상태"
    }
    /**
     * The part codes 1 to 4 sit in the low byte, while DUET_CTRL_START and DUET_CTRL_END use bits
     * 8 and 9, so OR-ing keeps both readable: DUET_CTRL_START | DUET_MALE_START = 0x0102, and
     * 0x0102 & 0xFF = DUET_MALE_START.
     */
    public static final int DUET_CTRL_NONE		   = 0x0000;	// 제어 없음
    public static final int DUET_FEMALE_START	   = 0x0001;	// 제어 여성
    public static final int DUET_MALE_START		   = 0x0002;	// 제어 남성
    public static final int DUET_MIX_START		   = 0x0003;	// 제어 혼성
    public static final int DUET_CHORUS_START	   = 0x0004;	// 제어 합창
    public static final int DUET_CTRL_START       = 0x0100;	// 제어 시작
    public static final int DUET_CTRL_END         = 0x0200;	// 제어 끝


    public static final int LYRIC_TOP_MARGINE      		= 6;

    public static final int VIEW_BODY_COLOR	= 0;
    public static final int VIEW_EDGE_COLOR	= 1;

    public static final int WIPE_BODY_COLOR	= 2;
    public static final int WIPE_EDGE_COLOR	= 3;

    public static final int VIEW_TELOP_LINES = 2;

    public static final int CANVAS_BACK_COLOR 	= 0x00000000;
    /**
     * Flags equal to BIT_00 to BIT_03, so they combine in one int; for example, IS_LYRIC_ASSIST |
     * IS_STAFF_VIEW = 0x0009.
     */
    public static final int IS_LYRIC_ASSIST 	= 0x0001;
    public static final int IS_SCORE_ENABLE 	= 0x0002;
    public static final int IS_STAFF_DATA 	= 0x0004;
    public static final int IS_STAFF_VIEW 		= 0x0008;

    public static final int WIPE_EDGE_NOMIC_COLOR= 4;
    public static final int ASSIST_MARGINE_KOR 	= 10;

    /**
     * In each set, body plus edge equals the full size: 30 + 8 = 38, 40 + 10 = 50 and 76 + 14 =
     * 90.
     */
    public static final int SML_FONT_SIZE       = 38;
    public static final int SML_FONT_BODY_SIZE  = 30;
    public static final int SML_FONT_EDGE_SIZE  = 8;
    public static final int MID_FONT_SIZE       = 50;
    public static final int MID_FONT_BODY_SIZE  = 40;
    public static final int MID_FONT_EDGE_SIZE  = 10;
    public static final int BIG_FONT_SIZE       = 90;
    public static final int BIG_FONT_BODY_SIZE  = 76;
    public static final int BIG_FONT_EDGE_SIZE  = 14;
    public static final int BIG_FONT_SHADOW_SIZE = 7;

    /**
     * Written as seconds times 1000; for example, TIME_FIVE_SEC = 5000.
     */
    public static final int TIME_FIVE_SEC = 5*1000;
    public static final int TIME_THREE_SEC = 3*1000;
    public static final int TIME_ONE_SEC = 1*1000;
    public static final int TIME_TWO_SEC = 2*1000;
    public static final int TIME_TEN_SEC = 10*1000;


    /**
     * One row, read as TelopColor[0][slot] with a slot constant; the row holds five entries in
     * slot order.
     */
    public static final int[][] TelopColor = {

            {
      /* VIEW_BODY_COLOR */      0xFFE5E5E5,	// 흰색
      /* VIEW_EDGE_COLOR */      0xFF003399,	// 파란색
      /* WIPE_BODY_COLOR */      0xFF0044CB,	// 파란색
      /* WIPE_EDGE_COLOR */      0xFFF2F2F2,
      /* WIPE_EDGE_NOMIC_COLOR */ 0xFFFFAA99
            }
    };

    /**
     * Four rows with the same five-slot layout as TelopColor, so DuetColor[row][WIPE_BODY_COLOR]
     * picks that row's wipe body entry; the WIPE_EDGE_NOMIC_COLOR entry is the same in every row.
     */
    public static final int[][] DuetColor = {

            {
      /* VIEW_BODY_COLOR */      0xFFFFE0FF,
      /* VIEW_EDGE_COLOR */      0xFF662966,
      /* WIPE_BODY_COLOR */      0xFF9A469A,	// 보라
      /* WIPE_EDGE_COLOR */      0xFFFFE0FF,
      /* WIPE_EDGE_NOMIC_COLOR */ 0xFFFFAA99
            },

            {
      /* VIEW_BODY_COLOR */      0xFFCCF5FF,
      /* VIEW_EDGE_COLOR */      0xFF003399,
      /* WIPE_BODY_COLOR */      0xFF0066CC,
      /* WIPE_EDGE_COLOR */      0xFFCCF5FF,
      /* WIPE_EDGE_NOMIC_COLOR */ 0xFFFFAA99
            },
            {
      /* VIEW_BODY_COLOR */      0xFFE5FFD8,
      /* VIEW_EDGE_COLOR */      0xFF225020,
      /* WIPE_BODY_COLOR */      0xFF315E1E,
      /* WIPE_EDGE_COLOR */      0xFFE5FFD8,
      /* WIPE_EDGE_NOMIC_COLOR */ 0xFFFFAA99
            },
            {
      /* VIEW_BODY_COLOR */      0xFFFFEF99,	// 연한 노란
      /* VIEW_EDGE_COLOR */      0xFF564413,
      /* WIPE_BODY_COLOR */      0xFF795C17,
      /* WIPE_EDGE_COLOR */      0xFFFFF4BC,	// 연한 노란
      /* WIPE_EDGE_NOMIC_COLOR */ 0xFFFFAA99
            }
    };


   /**
    * Codes run 0 to 16, leave 17 to 19 unassigned and put CC_KPOP at 20; MAX_COUNTRY is 21, so an
    * array of that size has a slot for every code.
    */
   public class COUNTRY_TABLE {
       static public final int CC_KOREA = 0;
       static public final int CC_USA = 1;
       static public final int CC_CHINA = 2;
       static public final int CC_JAPAN = 3;
       static public final int CC_INDONESIA = 4;
       static public final int CC_VIETNAM = 5;
       static public final int CC_ARAB = 6;
       static public final int CC_PHILIPPIN = 7;
       static public final int CC_SPAIN = 8;
       static public final int CC_THAILAND = 9;
       static public final int CC_RUSSIA = 10;
       static public final int CC_TAIWAN = 11;
       static public final int CC_ITALY = 12;
       static public final int CC_FRANCE = 13;
       static public final int CC_GERMAN = 14;
       static public final int CC_PORTUGAL = 15;
       static public final int CC_LATIN = 16;
       static public final int CC_KPOP = 20;
       static public final int MAX_COUNTRY = 21;
    }


}
