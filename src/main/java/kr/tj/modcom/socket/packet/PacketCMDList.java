/*
 * Command codes that PacketManager writes little-endian into the first four bytes of every packet
 * header. A request usually sits at a round hundred. Its matching set or INFO codes take +10 or
 * +20 in the same hundred block, such as 3700/3710, 3500/3510 and 4600/4610/4620. Variants of a
 * command take +1, such as 3000/3001 and 9000/9001. Only the numeric value matters on the wire, so
 * declaration order is free, but the receiver tells messages apart by value alone.
 */
package kr.tj.modcom.socket.packet;

public class PacketCMDList {

    // Remocon -> Karaoke
    public static final int REQ_REMOCON_PACKAGE = 4000;       // 리모콘 패키지
    public static final int REQ_REMOCON_KEY = 4100;           // 리모콘 키
    public static final int REQ_FIND_KARAOKE = 2000;		   //노래방 찾기
    public static final int REQ_SEARCH_KARAOKE = 2200;		   //노래방 찾기
    public static final int REQ_CONN_HOTSPOT = 3600;		   //노래방 핫스팟연결
    public static final int REQ_KARAOKE_INFO = 3100;          //노래방정보

    /**
     * Pairs with REQ_PLAY_SONG_INFO (4300) declared further down: request plus 10.
     */
    public static final int INFO_PLAY_SONG_INFO = 4310;    // 재생곡정보

    public static final int REQ_SEND_ALIVE = 1000;            // alive
    public static final int INFO_CON_ALARM = 2100;            // alarm
    /**
     * Lies in the 3100 block of REQ_KARAOKE_INFO. PacketManager.chkAppType checks only 3100
     * itself, so this code and 3120 keep the configured app type.
     */
    public static final int REQ_RE_KARAOKE_INFO = 3110;          //노래방정보

    public static final int INFO_KARAOKE_INFO = 3120;         //[SVR]노래방정보
    public static final int INFO_DISCONNECT = 3900;           //노래방연결상태

    /**
     * One of the two codes for which PacketManager.chkAppType returns app type 0 instead of the
     * stored one; 3001 below does not match that check.
     */
    public static final int REQ_DEVICE_INFO = 3000;            //기기정보

    public static final int REQ_DEVICE_INFO_U = 3001;            //기기정보 for unrouted

    // 인증서버 통신용
    public static final int REQ_SET_AUTH_TO_SERVER = 2900;   //장치 hash key
    public static final int INFO_SET_AUTH_ERR_FROM_SERVER = 9300;   //장치 hash key 오류

    public static final int REQ_SONGDB = 3200;                //노래DB
    public static final int REQ_LOGDB = 3250;                 //로그DB
    public static final int REQ_PLAY_SONG_INFO = 4300;    // 재생곡정보
    public static final int REQ_RSV_SONG_LIST = 4200;          //예약 곡 목록

    public static final int INFO_RSV_SONG_LIST = 4220;        //[SVR]예약 곡 목록
    /**
     * Within the 4200 block, +10 sets the reserved list and +20 reports it.
     */
    public static final int REQ_SET_RSV_SONG_LIST = 4210;     //[SVR]예약 곡 목록 세팅

    public static final int REQ_TOP100_LIST = 4400;

    public static final int REQ_KARAOKE_MODE = 3700;          //노래방 모드
    public static final int INFO_KARAOKE_MODE = 3710;         //[SVR]노래방 모드

    //Karaoke -> Remocon
    public static final int REQ_MNG_CONNECTION = 3400;          //노래방에서 관리앱 연결 확인용
    public static final int INFO_BANONLIEN_ONOFF = 4510;
    public static final int REQ_BANONLIEN_ONOFF = 4500;
    public static final int INFO_CONN_COUNT = 3510;
    public static final int REQ_CONN_COUNT = 3500;
    public static final int INFO_RTC_VALUE = 4620;
    public static final int REQ_RTC_VALUE = 4600;
    /**
     * RTC codes follow the block pattern: 4600 requests the value, 4610 sets it and 4620 reports
     * it.
     */
    public static final int REQ_SET_RTC = 4610;
    public static final int INFO_SCORE_INFO = 9300;
    public static final int INFO_TELOP_SYNC_TYPE = 9200;

    /**
     * Zero is not used by any other code in this class, so it cannot collide with a real command.
     */
    public static final int REQ_UNKNOWN = 0;
    public static final int REQ_READY_AUTH = 8200;                                          // 사전 인증 준비
    public static final int REQ_SET_AUTH = 8220;                                            // 사전 인증 데이터
    public static final int INFO_AUTH_STATE = 8210;                                          // 사전 인증 상태
    /**
     * The contents-update codes occupy the 8100 block in steps of 10, with the state report at
     * 8150.
     */
    public static final int REQ_UPDATE_CONTENTS = 8100;
    public static final int REQ_CHECK_ABLE_SUPPLY = 8110;   // UPLOAD 가능한지 체크
    public static final int REQ_CONTENTS_FILE = 8120;
    public static final int REQ_UPLOAD_CONTENTS_FILE = 8130;
    public static final int INFO_UPDATE_STATE = 8150;

    /**
     * The 9000 block carries telop sync; 9001 is the +1 variant of 9000, and the sync type report
     * is at 9200.
     */
    public static final int REQ_TELOP_SYNC_FILE = 9000;
    public static final int REQ_TELOP_SYNC_FILE_DEC = 9001;
    public static final int REQ_TELOP_SYNC_INFO = 9100;
    public static final int INFO_DISP_ELEC_BOARD = 7510;

    /**
     * The record and capture list reports take +10 on the delete codes, 6200 and 6500.
     */
    public static final int INFO_RSV_RECORD_LIST = 6210;
    public static final int INFO_RSV_CAPTURE_LIST = 6510;
    public static final int INFO_PLAY_LOG = 9500;

    /**
     * Record commands step by 100 (list 6000, file 6100, delete 6200) and capture continues the
     * sequence at 6300 to 6500.
     */
    public static final int REQ_RCV_RECORD_LIST = 6000;
    public static final int REQ_RCV_RECORD_FILE = 6100;
    public static final int REQ_RCV_RECORD_DELETE = 6200;

    public static final int REQ_RCV_CAPTURE_LIST = 6300;
    public static final int REQ_RCV_CAPTURE_FILE = 6400;
    public static final int REQ_RCV_CAPTURE_DELETE = 6500;


    /**
     * The list request and its report differ by 1 here, not by the usual 10.
     */
    public static final int REQ_MP3_LIST = 7150;
    public static final int INFO_MP3_LIST = 7151;

    /**
     * The +1 variant of REQ_MNG_MP3_LIST (7140).
     */
    public static final int REQ_MNG_MP3_DELLETE_ALL = 7141;

    public static final int REQ_MNG_MP3_LIST = 7140;
    public static final int REQ_PHOTO_LIST = 7200;
    public static final int REQ_PHOTO_DELETE_EACH = 7230;
    public static final int REQ_MNG_PHOTO_PLAY = 7260;
    //예약 슬라이쇼 파일 지원
    public static final int REQ_SET_RSV_PHOTO_LIST = 7201;
    public static final int INFO_RSV_PHOTO_LIST = 7202;

    public static final int INFO_PHOTO_LIST = 7240;

    /**
     * Photo upload is a two-step sequence: the ready request at 7210, then the upload at 7220.
     */
    public static final int REQ_PHOTO_READY_UPLOAD = 7210;
    public static final int REQ_PHOTO_UPLOAD = 7220;
    public static final int REQ_PHOTO_PLAY_STATE = 7250;

    public static final int REQ_PHOTO_DELETE_ALL = 7231;

    public static final int INFO_PHOTO_PLAY_STATE = 7270;

    public static final int REQ_MP3_PLAY_STATE = 7120;


    public static final int REQ_MNG_MP3_PLAY = 7130;
    public static final int INFO_MP3_PLAY_STATE = 7121;
    /**
     * MP3 upload mirrors the photo flow, with ready at 7100 and upload at 7110; play state follows
     * at 7120, and its report at 7121.
     */
    public static final int REQ_READY_MP3_UPLOAD = 7100;
    public static final int REQ_MP3_UPLOAD = 7110;
}
