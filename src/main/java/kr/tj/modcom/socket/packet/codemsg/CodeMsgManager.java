/*
 * Turns integer result codes from the socket protocol into English display messages, each ending
 * with the code in parentheses, e.g. "(702)" or "(code:8153)". Five separate static lookups each
 * switch on the code and fall back to a generic message when nothing matches. Four of them compare
 * against PacketMSGList constants; the socket one uses the literals 0 to 3. There is no shared
 * state, so they can be called in any order. A caller must pick the lookup for the request that
 * produced the code, because PacketMSGList gives some numbers to several names, such as 8100 and
 * 7101.
 */
package kr.tj.modcom.socket.packet.codemsg;

/**
 * 에러코드 또는 결과요청에 대한 결과 코드값에 따른 메시지 출력을 결정한다.
 */
public class CodeMsgManager {

	/**
	 * 메시지 코드에 따른 일반코드 메시지를 리턴한다.
	 * @param code 에러코드
	 * @return 코드에 따른 코드메시지
	 */
	public static String getCommonMsg(int code) {
		// The empty initial value is never returned, because every branch, including default,
		// assigns a message before the break.
		String result_msg = "";
		
		// Case labels must be compile-time constants with distinct values, which is why the
		// PacketMSGList entries are static final ints. Adding a case whose constant shares a value
		// with an existing one will not compile.
		switch (code){
		// The trailing comment's hex 0x64 equals the decimal 100 stored in MSG_OK, so a successful
		// reply yields "Successfully processed.(100)".
		case PacketMSGList.MSG_OK:                 //0x64
			result_msg = "Successfully processed.(" + code + ")"; 
			break;
		
		case PacketMSGList.MSG_510:
			result_msg = "File reception failed.(" + code + ")"; 
			break;
		case PacketMSGList.MSG_600:
			result_msg = "This song number is not exist in this machine.(" + code + ")"; 
			break;
		case PacketMSGList.MSG_702:
			result_msg = "Authentication operation(" + code + ")";
			break;
		case PacketMSGList.MSG_703:
			result_msg = "Update operation(" + code + ")"; 
			break;
		case PacketMSGList.MSG_730:
			result_msg = "No back ground image transferred.(" + code + ")";
			break;
		case PacketMSGList.MSG_740:
			result_msg = "There is no recorded song.(" + code + ")";
			break;
		case PacketMSGList.MSG_741:
			result_msg = "Recording.(" + code + ")";
			break;
		case PacketMSGList.MSG_731:
			result_msg = "Background video- " +
		"Displaying My photo(s).(" + code + ")";
			break;
			
		case PacketMSGList.MSG_750:  
			result_msg = "Not supported in the current mode.(" + code + ")";
			break;
		case PacketMSGList.MSG_760:
			result_msg = "There is the 1st reserved song in the list.(" + code + ")";
			break;
		case PacketMSGList.MSG_761:
			result_msg = "Please input song number first.(" + code + ")";
			break;
		case PacketMSGList.MSG_762:
			result_msg = "No song reserved.(" + code + ")";
			break;
		case PacketMSGList.MSG_763:
			result_msg = "Song reservations are not possible any more.(" + code + ")";
			break;
		case PacketMSGList.MSG_764:
			result_msg = "Available during standby mode.(" + code + ")";
			break;
		case PacketMSGList.MSG_720:
			result_msg = "Try again after closing the song list(" + code + ")";
			break;
		case PacketMSGList.MSG_721:
			result_msg = "Supported on the song list.(" + code + ")";
			break;
		case PacketMSGList.MSG_722:
			result_msg = "No menu to select.(" + code + ")";
			break;
		case PacketMSGList.MSG_723:
			result_msg = "This will be supported after completing mp3 file transfer.(" + code + ")";
			break;
		case PacketMSGList.MSG_710:
			result_msg = "Try again after finishing a song(" + code + ")";
			break;
		case PacketMSGList.MSG_711:
			result_msg = "Try again after score display(" + code + ")";
			break;
		case PacketMSGList.MSG_712:
			result_msg = "Only supported while playing(" + code + ")";
			break;
		case PacketMSGList.MSG_713:
			result_msg = "Not supported during play medely.(" + code + ")";
			break;
			
		case PacketMSGList.MSG_803:
			result_msg = "Not supported in the record mode.(" + code + ")";
			break;
		case PacketMSGList.MSG_804:
			result_msg = "Not supported during MP3 play mode.(" + code + ")";
			break;
		case PacketMSGList.MSG_805:
			result_msg = "Not supported during background video play mode.(" + code + ")";
			break;
		case PacketMSGList.MSG_806:
			result_msg = "Not supported during perfect picth.(" + code + ")";
			break;
		case PacketMSGList.MSG_808:
			result_msg = "Not supported during display score.(" + code + ")";
			break;
		case PacketMSGList.MSG_809:
			result_msg = "Not supported during display reseved song list.(" + code + ")";
			break;
		// Codes 813, 814 and 815 are separate cases with identical text. Only the appended number
		// tells them apart in the output.
		case PacketMSGList.MSG_813:
			result_msg = "Not supported this fuction at this mode.(" + code + ")";
			break;
		case PacketMSGList.MSG_814:
			result_msg = "Not supported this fuction at this mode.(" + code + ")";
			break;
		case PacketMSGList.MSG_815:
			result_msg = "Not supported this fuction at this mode.(" + code + ")";
			break;
		case PacketMSGList.MSG_816:
			result_msg = "Not supported during play MTV(" + code + ")";
			break;
		case PacketMSGList.MSG_820:
			result_msg = "MIC MIXER NOT ACTIVE(" + code + ")";
			break;
		case PacketMSGList.MSG_821:
			result_msg = "Not Supported during Standby mode(" + code + ")";
			break;			
		case PacketMSGList.MSG_822:
			result_msg = "Please insert coin(s)(" + code + ")";
			break;			
		// These five labels fall through to one assignment, so 900 to 904 share a single message.
		// For example, 902 gives "An error occurred during packet processing.(902)".
		case PacketMSGList.MSG_900:
		case PacketMSGList.MSG_901:
		case PacketMSGList.MSG_902:
		case PacketMSGList.MSG_903:
		case PacketMSGList.MSG_904:
			result_msg = "An error occurred during packet processing.(" + code + ")";
			break;
		case PacketMSGList.MSG_905:
			result_msg = "The packet version is different.(" + code + ")";
			break;
		case PacketMSGList.MSG_906:
			result_msg = "Packet password failed.(" + code + ")";
			break;
		case PacketMSGList.MSG_907:
			result_msg = "COIN/TIME cannot be input.(" + code + ")";
			break;			
		// Any code defined in PacketMSGList without a case here lands in this branch. For example,
		// 701 gives the "unknown reason" text followed by "(701)".
		default:
			result_msg = "This feature was not processed  due to unknown reason.(" + code + ")";
			break;
		}
		
		return result_msg;
	}

	/**
	 * MP3 파일 업로드 후 메시지를 전송받아 메시지 코드에 따라 메시지를 생성한다.
	 * @param code 파일 업로드 후 수신된 메시지 코드 
	 * @return 코드별 메시지 리턴
	 */
	public static String getMp3UploadMsg(int code){
		String msg = "";
		// Only the two upload results 7110 and 7111 have their own text. For example, 7110 yields
		// "Play MP3(7110)", and any other value reports an unknown MP3 error.
		switch (code){
		case PacketMSGList.CODE_UPLOAD_MP3_OK: 
			msg = "Play MP3(" + code + ")";
			break;
		case PacketMSGList.CODE_UPLOAD_Mp3_NOT_PLAY:
			msg = "Unable to play mp3 file transferred for unknown reason.(" + code + ")";
			break;
		default:
			msg = "Unknown error occurred during MP3 play.(" + code + ")";
			break;
		}
		
		return msg;
	}

	/**
	 * 서버에서 정상처리된 볼륨채널정보 또는 최신정보 취득요청 후 수신된 메시지 코드에 따른 메시지를 생성한다.
	 * @param code 상태 메시지 코드
	 * @return 코드별 메시지 문자열
	 */
	public static String getAbleSupplyMsg(int code) {
		String msg = "";
		// Only 8101 and 8102 have specific messages here. Every other value gets the generic text
		// with the code appended.
		switch (code){
		case PacketMSGList.CODE_NOT_EXIST_NEXT_VOL:
			msg = "The next volume which has been authorized does not exist.(" + code + ")";
			break;
		case PacketMSGList.CODE_COMP_VOL_IN_HP:
			msg = "All volumes downloaded to your phone have already been supplied.(" + code + ")";
			break;
		default:
			msg = "Unkown error occurred. (" + code + ")";
			break;
		}
		
		return msg;
	}
	
	/**
	 * 볼륨채널정보 업데이트 요청 후 수신된 메시지 코드에 따른 메시지를 생성한다.
	 * @param code 상태 메시지 코드
	 * @return 코드별 메시지 문자열
	 */
	public static String getInfoUpdateState(int code) {
		String msg = "";
		switch (code){
		case PacketMSGList.CODE_ALL_UPDATE : //8150
			// The Java literal "\\n" puts a backslash followed by the letter n into the string,
			// not a line-break character.
			msg = "All requested volumes have been download.\\n Update download volume." + "(" + code + ")";
			break;
		case PacketMSGList.CODE_PART_UPDATE : //8151
			msg = "Some reuested volumes has been download.\\n Update downlad volume." + "(" + code + ")";
			break;
		case PacketMSGList.CODE_NOT_UPDATE : //8152
			msg = "There are nothing to downloaded volume.(" + code + ")";
			break;
		case PacketMSGList.CODE_ALREADY_COMP_UPDATE : //8154
			msg = "All volumes downloaded to your phone have already been supplied.(" + code + ")";
			break;
		default:
			// This fallback formats the code as "(code:%d)" instead of appending "(" + code + ")".
			// For example, 8153 gives "Error occurred during file update. (code:8153)".
			msg = String.format("Error occurred during file update. (code:%d)", code);
			break;
		}
		
		return msg;
	}

	/**
	 * 소켓관련 오류코드에 대한 코드별 메시지 출력결정
	 * @param code 소켓 상태 코드
	 * @return 소켓상태코드에 따른 에러메시지
	 */
	public static String getSocketErrorMsg(int code) {
		String msg = "";
		// The socket status codes are plain literals 0 to 3, not named constants. Any value
		// outside them reaches the default, so 1 returns "...information.(1)" while 7 returns
		// "...information (code:7)": the text is the same but the suffix differs.
		switch (code){
		case 0:
			msg = "Canceled transfering/receiving file.(" + code + ")";
			break;
		case 1:
			msg = "Unknown error while receiving/transmitting information.(" + code + ")";
			break;
		case 2:
			msg = "Connection ends.(" + code + ")";
			break;			
		case 3:
			msg = "Connection failure.(" + code + ")";
			break;
		default:
			msg = String.format("Unknown error while receiving/transmitting information (code:%d)", code);
			break;
		}
		
		return msg;
	}
	
}
