package kr.tj.modcom.socket.packet.codemsg;

/**
 * 통신에서 사용하는 코드명을 정의한다.
 */
public class PacketMSGList {

	/**
	 * Decimal 100, which CodeMsgManager annotates as 0x64. Every MSG_ value must differ from the
	 * others because getCommonMsg uses them as labels of one switch.
	 */
	public static final int MSG_OK = 100; //코드정상처리
	
	
	/**
	 * Each MSG_ constant carries its own value in its name, so MSG_xxx always equals xxx.
	 */
	public static final int MSG_140 = 140; 
	public static final int MSG_510 = 510; 
	public static final int MSG_600 = 600; 
	
	public static final int MSG_701 = 701; 
	public static final int MSG_702 = 702; 
	public static final int MSG_703 = 703; 
	public static final int MSG_710 = 710; 
	public static final int MSG_711 = 711; 
	public static final int MSG_712 = 712; 
	public static final int MSG_713 = 713; 
	public static final int MSG_720 = 720; 
	public static final int MSG_721 = 721; 
	public static final int MSG_722 = 722; 
	public static final int MSG_723 = 723; 
	
	public static final int MSG_730 = 730; 
	public static final int MSG_731 = 731; 
	public static final int MSG_740 = 740; 
	public static final int MSG_741 = 741; 
	public static final int MSG_750 = 750; 
	public static final int MSG_760 = 760; 
	public static final int MSG_761 = 761; 
	public static final int MSG_762 = 762; 
	public static final int MSG_763 = 763; 
	public static final int MSG_764 = 764; 
	public static final int MSG_801 = 801; 
	public static final int MSG_802 = 802; 
	public static final int MSG_803 = 803; 
	public static final int MSG_804 = 804; 
	public static final int MSG_805 = 805; 
	public static final int MSG_806 = 806; 
	public static final int MSG_807 = 807; 
	public static final int MSG_808 = 808; 
	public static final int MSG_809 = 809; 
	public static final int MSG_810 = 810; 
	public static final int MSG_811 = 811; 
	public static final int MSG_812 = 812; 
	public static final int MSG_813 = 813; 
	public static final int MSG_814 = 814; 
	public static final int MSG_815 = 815; 
	public static final int MSG_816 = 816; 
	public static final int MSG_820 = 820; 
	public static final int MSG_821 = 821; 
	public static final int MSG_822 = 822;
	
	/**
	 * getCommonMsg gives 900 to 904 one shared message.
	 */
	public static final int MSG_900 = 900; 
	public static final int MSG_901 = 901; 
	public static final int MSG_902 = 902; 
	public static final int MSG_903 = 903; 
	public static final int MSG_904 = 904; 
	public static final int MSG_905 = 905; 
	public static final int MSG_906 = 906; 
	public static final int MSG_907 = 907;
	
	//추가로 보내기위한 메시지 
	public static final int MSG_NEXT_PACKET        = 199;
	
	//인증 성공코드
	/** 인증 성공코드 - 점검일 되지 않거나 점검일 사용자가 선택하지 않음 0x00 */
	public static final int CODE_8210_SKIP        = 0;
	/** 인증 성공코드 - 업데이트 일시, 완료 후 인증성공 질의  0x01 */
	public static final int CODE_8210_UPDATE      = 1;
	/** 인증 성공코드 - 정상처리(OK)  0x02 */
	public static final int CODE_8410_OK          = 2;
	/** 인증 코드 - 오류 0x05 */
	public static final int CODE_8210_ERR         = 5;
	/** 인증 성공코드 - 마지막 인증코드가 틀림(초과) 0x04 */
	public static final int CODE_8410_DIFF_LASTAUTH    = 4;
	/** 인증 성공코드 - 업데이트 요청(MAX 초과) 0x06 */
	public static final int CODE_8410_ERR_MAXAUTH      = 6;
	/** 인증 성공코드 - 인증번호 변경() 0x07 */
	public static final int CODE_8410_ERR_AUTHCNT      = 7;
	/** 인증 성공코드 - MAC주소가 다름() 0x08 */
	public static final int CODE_8410_UNEQUAL_MAC      = 8;
	/** 인증 실패코드 - DECRTYPT */
	public static final int CODE_8410_DECRTYPT_ERR     = 10;

	//인증 실패코드
	/** 기기장애 - 기기장애(WS Error) */
	public static final int CODE_8210_WS_ERR      = 8210;
	/** 기기장애 - 비가동 인증 */
	public static final int CODE_8210_CANCEL_IN_QR      = 8211;
	/** 기기장애 - 비가동 인증(고객정보) */
	public static final int CODE_8210_CANCEL_IN_USER    = 8212;
	/** 기기장애 - DB Error */
	public static final int CODE_8210_DB_ERR            = 8213;
	/** 기기장애 - Web Server Error */
	public static final int CODE_8210_SERVER_ERR        = 8214;
	/** 기기장애 - 기기정보 비교 - 단말기번호 */
	public static final int CODE_8220_UNEQUAL_SERIALNO  = 8215;
	/** 기기장애 - 기기정보 비교 - 단말기등록날 */
	public static final int CODE_8220_UNEQUAL_AUTHDATE  = 8216;
	/** 기기장애 - 인증정보요청 (단말의 저장된 인증정보 타입은 1,2 에당함) */
	public static final int CODE_NOT_FIRST_AUTH  = 8201;

	/** 인증 확인 오류코드 */
	public static final int CODE_8210_AUTH_CHECK_ERR_01 = 8301;
	/**
	 * The suffix is the last two digits of the value, so _10 is 8310; 8308 and 8309 are not
	 * defined.
	 */
	public static final int CODE_8210_AUTH_CHECK_ERR_02 = 8302;
	public static final int CODE_8210_AUTH_CHECK_ERR_03 = 8303;
	public static final int CODE_8210_AUTH_CHECK_ERR_04 = 8304;
	public static final int CODE_8210_AUTH_CHECK_ERR_05 = 8305;
	public static final int CODE_8210_AUTH_CHECK_ERR_06 = 8306;
	public static final int CODE_8210_AUTH_CHECK_ERR_07 = 8307;
	public static final int CODE_8210_AUTH_CHECK_ERR_10 = 8310;

	/** 인증 승인 오류코드 */
	public static final int CODE_8210_AUTH_CONFIRM_ERR_01 = 8401;
	/**
	 * Same scheme as the check codes: 8401 to 8404, then 8410 for _10.
	 */
	public static final int CODE_8210_AUTH_CONFIRM_ERR_02 = 8402;
	public static final int CODE_8210_AUTH_CONFIRM_ERR_03 = 8403;
	public static final int CODE_8210_AUTH_CONFIRM_ERR_04 = 8404;
	public static final int CODE_8210_AUTH_CONFIRM_ERR_10 = 8410;

	//가동중지(인증 성공)
	/** 인증 코드 - 복호화 오류 */
	public static final int CODE_8310_DECRTYPT_ERR     = 10;
	
	
	/** 인증 상태코드(불가 - 재인증이 안됨) */
	public static final int CODE_8110_OK = 0;	
	/** 인증 상태코드(가능 - 재인증이 됨)*/
	public static final int CODE_8110_ERR = 1;
	
	//서비스 개통 상태코드
	public static final int CODE_8000_COMPLETE_OPENSVC = 8100;
	/**
	 * The number in these names is not the value: CODE_8000_* are 8100 and 8200. 8100 is also
	 * CODE_EXIST_REQ_VOL, so which constant applies depends on the reply that carries it.
	 */
	public static final int CODE_8000_NOT_OPENSVC = 8200;
	
	/** 볼륨채널정보 요청 상태코드 - 지원채널 볼륨확인 결과 다운로드할 볼륨이 존재함 */
	public static final int CODE_EXIST_REQ_VOL = 8100;
	/** 볼륨채널정보 요청 상태코드 - 다운로드할 볼륨채널이 없음 */
	public static final int CODE_NOT_EXIST_NEXT_VOL = 8101;
	/** 볼륨채널정보 요청 상태코드 - 요청한 모든 볼륨채널정보를 가지고 있음 */
	public static final int CODE_COMP_VOL_IN_HP = 8102;
	
	/** 볼륨파일 업로드 예정 상태코드 */
	public static final int CODE_WILL_UPLOAD_VOL = 8120;
	/** 볼륨파일 지원 데이터 전송 시작 상태코드 - 부가정보를 전송할 채널이 없음 */
	public static final int CODE_NOT_EXIST_REQ_VOL = 8121;
	/** 볼륨파일 지원 데이터 전송버퍼 상태코드 - 파일전송을 위해 사용하려는 데이터소켓 사용중 */
	public static final int CODE_BUSY_DATASOCK = 8122;
	
	/** 최신정보 업데이트 상태코드 - 모든 요청한 볼륨정보 최신화 완료상태 */
	public static final int CODE_ALL_UPDATE = 8150;
	/** 최신정보 업데이트 상태코드 - 일부 요청한 볼륨정보 최신화 완료상태 */
	public static final int CODE_PART_UPDATE = 8151;
	/** 최신정보 업데이트 상태코드 - 요청한 볼륨정보 기등록된 상태 */
	public static final int CODE_NOT_UPDATE = 8152;
	/** 볼륨파일 지원 데이터 전송 시작 상태코드 - 해당볼륨파일 전송 준비완료  */
	public static final int CODE_READY_SEND_FILE = 8153;
	/** 모든 볼륨채널정보가 최신화 되어 있음 */
	public static final int CODE_ALREADY_COMP_UPDATE = 8154;

	//REQ_4000_CODE 
	public static final int REQ_4000_CODE_RESERV        = 1100; //예약
	/**
	 * Values are not ascending in declaration order. CANCEL_RESERV 1190 shares the 11xx range with
	 * the reservation codes, and STOP 1290 shares 12xx with START 1200.
	 */
	public static final int REQ_4000_CODE_FIRST_RESERV  = 1110; //1번예약
	public static final int REQ_4000_CODE_CANCEL_RESERV = 1190; //예약취소
	public static final int REQ_4000_CODE_START         = 1200; //노래반주
	public static final int REQ_4000_CODE_MEDLEY        = 1300; //메들리
	public static final int REQ_4000_CODE_STOP          = 1290; //노래 중지
	
	//REQ_3000_CODE : 접속
	public static final int REQ_3000_CODE_UNABAILABLE_APP = 3001; //사용할 수 없는앱 
	/**
	 * Connection result codes run consecutively from 3001 to 3007.
	 */
	public static final int REQ_3000_CODE_UNKNOWN_DEVICETYPE = 3002; //미정의 폰타입
	public static final int REQ_3000_CODE_NO_CONNECTDIVICE = 3003;
	public static final int REQ_3000_CODE_ALREADY_EXIST = 3004;
	public static final int REQ_3000_CODE_ALL_MULTI_LINE_BUSY = 3005;
	public static final int REQ_3000_CODE_ALL_MULTI_LINE_BUSY_U = 3006;
	public static final int REQ_3000_CODE_PWDCHECK_ERR = 3007;
	
	//RSP_320X_CODE: 서버에서 설정된 DB로드 결과
	public static final int RSP_3200_NO_SONGDB = 3200; //SongDB Load 실패

	//RSP_325X_CODE: 서버에서 Log Table 응답 결과
	public static final int RSP_3250_NO_LOGDB = 3250; //LOG Table 없음

	//CODE_3300
	public static final int CODE_3300_NO_EXIST = 3300;
	public static final int CODE_3300_ALREADY_EXIST = 3301;

	//CODE_3400 : 접속 취소/해제
	public static final int CODE_3400_CANCEL = 3400;
	/**
	 * The 3400 group has gaps: 3402, 3404 and 3406 to 3409 are not defined.
	 */
	public static final int CODE_3400_RETRY_AFTER_CANCEL = 3401;
	public static final int CODE_3400_DISCONNECT = 3403;
	public static final int CODE_3400_NO_DISCONNECT = 3405;
	public static final int CODE_3400_REQ_DISCONNECT = 3410;

	//CODE_5210
	public static final int CODE_5210_ERR = 5214;

	//CODE_5900
	public static final int CODE_5900_DIFF = 5904;

	//CODE_6000 : 녹음
	public static final int CODE_6000_RECORDING = 6001;
	public static final int CODE_6000_NOT_EXIST = 6002;

	//CODE_6100
	public static final int CODE_6100_NOTCOIN_NODOWN = 6101;

	//CODE_6300 : 캡처
	public static final int CODE_6300_CAPTUREING = 6301;
	public static final int CODE_6300_NOT_EXIST = 6302;

    //RSP_7140
    public static final int RSP_7140_ING_PLAY = 7101;
    /**
     * 7101, 7105 and 7109 are also REQ_PLAY_START/CODE_PLAY, REQ_PLAY_PAUSE/CODE_PAUSE and
     * CODE_NOT_READY. A 71xx value alone does not identify the constant, and two equal ones can
     * never be labels of the same switch.
     */
    public static final int RSP_7140_ALREADY_CHANGE = 7102;
    public static final int RSP_7140_ING_PAUSE = 7105; //재생중 멈춤상태 등록시 7105
    public static final int RSP_7140_NOT_EXIST = 7109; //해당파일이 존재하지 않음         
    
    //RSP_request7100
    public static final int RSP_7100_LACK_STORAGE = 7100;
    /**
     * 7100 equals CODE_READY_PLAY; 7103 is not shared.
     */
    public static final int RSP_7100_FILE_CAPACITY_ERROR = 7103;
    
    //request7150
    public static final int RSP_7150_NOT_EXIST = 7150;
    
    //request7200
    public static final int RSP_7200_NOT_EXIST = 7200;
    public static final int RSP_7200_FILE_CAPACITY_ERROR = 7210;
    
    //RSP_41XX_CODE : 서버에서 결과 반환 코드
    public static final int RSP_4100_CODE_NOT_INPUT_PHONENO = 4130; // 폰번호미입력
    public static final int RSP_4100_CODE_NOT_INPUT_EMAIL = 4131; // 메일주소 미입력
    
  //RSP_3600_CODE : Perfect score Code 
    public static final byte RSP_3600_CODE_USUAL = 0;		// 일반
    /**
     * These code groups are declared byte, unlike the int codes around them, so their values must
     * stay within -128 to 127. They still compare against int by widening.
     */
    public static final byte RSP_3600_CODE_PERFECTSCORE = 1;// 퍼펙트 스코어라고 판단
    
    // REQ_4110_CODE : MP3 이미지 전달 목적
    public static final byte REQ_4110_CODE_NON = 0;               // 일반이미지(기본용)
    /**
     * Byte values 0 to 2, with 0 as the default image type.
     */
    public static final byte REQ_4110_CODE_SONG_FESTIVAL = 1;    // 송페스티발 이미지
    public static final byte REQ_4110_CODE_REC_EMAIL = 2;       //녹음 Email수신 이미지      
    
    //RSP_4210  : 서버와 로컬 song 정보 틀림
    public static final int RSP_4210_DIF_SONG_CNT = 4211;
    public static final int RSP_4210_DIF_SONG_INFO = 4212;
    
    //RSP_4300  : 서버 재생중인 곡 정보 없을시
    public static final int RSP_4300_NO_PLAY_SONG = 4301;
    
  //REQ_7210 : photo count
    public static final int RSP_7211_DIF_PHOTO_CNT = 7211;
    public static final int RSP_7212_DIF_PHOTO_INFO = 7212;
    
    //REQ_INFO_4120 : 블루투스 정보 상태 
    public static final byte INFO_4120_STATE_CLOSE = 0; //BT 접속 종료 
    /**
     * Byte state: 0 ends and 1 requests the connection.
     */
    public static final byte INFO_4120_STATE_OPEN = 1;  //BT 접속 요청
    
    //REQ_INFO_3900 : 모드 전환 명령 
    public static final int INFO_3900_CODE_RESTART  =   3901;   //재시작         
    /**
     * 3901 to 3903, then 3910 for update-and-restart; 3904 to 3909 are not defined.
     */
    public static final int INFO_3900_CODE_CHANGE_BUSINESSMODE  =   3902;   //영업모드로 이동
    public static final int INFO_3900_CODE_CHANGE_UPZUMODE  =   3903;   //업주모드로 이동
    public static final int INFO_3900_CODE_PROGRAM_UPDATE_RESTART  =   3910;   //업데이트 체크 후 업데이트 및 재시작         
    
    //REQ_PLAY : MP3 PLAY상태 변경
    public static final int REQ_PLAY_START = 7101; //mp3 재생
    /**
     * STOP 7104 is declared after PAUSE 7105. Both values reappear as CODE_STOP and CODE_PAUSE and
     * also in the RSP_7140 group.
     */
    public static final int REQ_PLAY_PAUSE = 7105; // mp3 일시정지
    public static final int REQ_PLAY_STOP = 7104; // mp3 정지
    
    //REQ_MP3upload : 파일업로드
    public static final int CODE_UPLOAD_MP3_OK = 7110;
    /**
     * getMp3UploadMsg matches exactly these two values; any other reply code gets its generic MP3
     * error text.
     */
    public static final int CODE_UPLOAD_Mp3_NOT_PLAY = 7111;    
    
    //REQ_VIDEO : 뮤직비디오 정지  
    public static final int REQ_VIDEO_PLAY_STOP = 7304;
    
    //MP3 재생 상태코드
    public static final int CODE_PLAY = 7101;
    /**
     * This group reuses 7100 to 7109 from the request and response groups above; CODE_READY_PLAY
     * 7100 equals RSP_7100_LACK_STORAGE.
     */
    public static final int CODE_STOP = 7104;
    public static final int CODE_READY_PLAY = 7100;
    public static final int CODE_PAUSE = 7105;
    public static final int CODE_NOT_READY = 7109;
    
}
