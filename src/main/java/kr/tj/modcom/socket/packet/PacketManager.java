/*
 * Builds the byte arrays and buffers sent over the socket, all in little-endian order. Each
 * builder writes the same 16-byte header: a 4-byte command, 1 byte, the 4-byte password from
 * _conPw, the app type from _appType, 2 bytes of body flags, then a 4-byte body length. An
 * optional body follows. The password and app type are static and shared by every caller, so
 * set_conPw and set_appType must be called before building packets, or 0 is sent. Some builders
 * return a finished array; others return a ByteBuffer left positioned after the header for the
 * caller to fill.
 */
package kr.tj.modcom.socket.packet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

public class PacketManager {

	/**
	 * 4 + 1 + 4 + 1 + 1 + 1 + 4 = 16, matching the put calls in every builder below.
	 */
	public static final int PACKET_HEADER_SIZE = 16;
	/**
	 * 1 marker byte + 4 command + 4 length + 9 + 15 + 3 string bytes = 36.
	 */
	public static final int PACKET_HEADER_SIZE_FOR_BANJUGISERVER = 36;
	public static final int GB2_SIZE = 3;
	public static final int GB1_SIZE = 1;
	public static final int SERIALNO1_SIZE = 9;
	public static final int SERIALNO2_SIZE = 15;
	public static final int PACKET_ID_SIMPLE_CODE_SIZE = 4;

	public static final int PACKET_FILE_HEADER_SIZE = 4;

	public static final byte BODY_TYPE_NON = 0;
	public static final byte BODY_TYPE_DATA = 1;
	public static final byte BODY_TYPE_FILE_DATA = 2;
	public static final byte BODY_TYPE_CODE = 3;
	public static final byte BODY_TYPE_MESSAGE = 9;
	
	public static final byte APPTYPE_COMM = 0;

	private static int _conPw;
	private static byte _appType;


	private static PacketManager _instance = null;
	private static int _comVer = 2;

	public static final int PACKET_UNIT_DATA_BODY_SIZE = 4;


	public static final byte PACKET_TYPE_REQ = 0;
	public static final byte PACKET_TYPE_RES = 1;
	public static final byte PACKET_TYPE_INFO = 2;

    /**
     * Creates the instance on first call and returns that same object afterwards; the instance
     * holds no state of its own, because all fields are static.
     */
    public static PacketManager getInstance(){
    	if(_instance == null)
    		_instance = new PacketManager();
    	return _instance;
    }
    
    /**
     * Produces exactly 16 bytes, with both flag bytes and the length field set to 0, so no body
     * follows.
     */
    public byte[] createReqNonBodyPacket(int CMD_ID){
    	
    	ByteBuffer buffer = ByteBuffer.allocate(PACKET_HEADER_SIZE);
    	buffer.order(ByteOrder.LITTLE_ENDIAN);
    	
		int idconv = CMD_ID;
		buffer.putInt(idconv);							//start 4byte

		TjLog.d("getByte", "Ver:1");
		buffer.put((byte) 1);			// 1 byte

		buffer.putInt(_conPw);

		buffer.put(_appType);					// 1

		buffer.put((byte) 0);
		buffer.put((byte) 0);
		buffer.putInt(0);

    	return buffer.array();
    }
    // NonBody Packet 
    public byte[] createReqNonBodyPacket(int CMD_ID, byte vttype) {
    	 ByteBuffer buffer = ByteBuffer.allocate(PACKET_HEADER_SIZE);
 		buffer.order(ByteOrder.LITTLE_ENDIAN);
		int idconv = CMD_ID;
		buffer.putInt(idconv);							//start 4byte

		buffer.put(vttype);			// 1 byte

		buffer.putInt(_conPw);

		buffer.put(_appType);					// 1

		buffer.put((byte) 0);
		buffer.put((byte) 0);
		buffer.putInt(0);

    	return buffer.array();
	}

    /**
     * Produces 20 bytes: the header with length 4, then value. Example: CMD_ID 4100 starts the
     * array with 04 10 00 00.
     */
    public byte[] createReqUnitDataPacket(int CMD_ID, byte packetType, int value){

        ByteBuffer buffer = ByteBuffer.allocate(PACKET_HEADER_SIZE+PACKET_UNIT_DATA_BODY_SIZE);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        int idconv = CMD_ID;
        buffer.putInt(idconv);							// Bytes 1~4 Command

        buffer.put((byte) 1);			// Byte 5

        buffer.putInt(_conPw);							// Bytes 6~9 Password

        buffer.put(_appType);					// Byte 10 Application Type

        buffer.put((byte) 0);					// Byte 11 Body Exist
        buffer.put(packetType);					// Byte 12 (0 Non Body, 1 Payload, 2 File Payload, 3 Payload Code)
        buffer.putInt(PACKET_UNIT_DATA_BODY_SIZE);
        buffer.putInt(value);

        return buffer.array();
    }


	/**
	 * A 17-byte packet: the length field is 1 and a single byte of value follows the header.
	 */
	public byte[] createReqUnitDataPacket(int CMD_ID, byte packetType, byte value){

		ByteBuffer buffer = ByteBuffer.allocate(PACKET_HEADER_SIZE+1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		int idconv = CMD_ID;
		buffer.putInt(idconv);							// Bytes 1~4 Command

		buffer.put((byte) 1);			// Byte 5

		buffer.putInt(_conPw);							// Bytes 6~9 Password

		buffer.put(_appType);					// Byte 10 Application Type

		buffer.put((byte) 0);					// Byte 11 Body Exist
		buffer.put(packetType);					// Byte 12 (0 Non Body, 1 Payload, 2 File Payload, 3 Payload Code)
		buffer.putInt(1);
		buffer.put(value);

		return buffer.array();
	}

    /**
     * Unlike the three-argument int form, packetType goes into byte 11 and dataType into byte 12.
     */
    public byte[] createReqUnitDataPacket(int CMD_ID, byte packetType, byte dataType, int value){

        ByteBuffer buffer = ByteBuffer.allocate(PACKET_HEADER_SIZE+PACKET_UNIT_DATA_BODY_SIZE);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        int idconv = CMD_ID;
        buffer.putInt(idconv);							// Bytes 1~4 Command

        buffer.put((byte) 1);			// Byte 5

        buffer.putInt(_conPw);							// Bytes 6~9 Password

        buffer.put(_appType);					// Byte 10 Application Type

        buffer.put(packetType);					// Byte 11 Body Exist
        buffer.put(dataType);					// Byte 12 (0 Non Body, 1 Payload, 2 File Payload, 3 Payload Code)
        buffer.putInt(PACKET_UNIT_DATA_BODY_SIZE);
        buffer.putInt(value);

        return buffer.array();
    }

	//BodyType이 데이터일 경우
	public ByteBuffer createReqPacketHeaderForDataType(int CMD_ID, byte packetType, int body_size) {
	
		// The buffer is left at position 16 with room for exactly body_size more bytes; the caller
		// must write all of them before calling array(), or the tail stays zero.
		ByteBuffer buffer = ByteBuffer.allocate(PACKET_HEADER_SIZE+body_size); 
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		
		int idconv = CMD_ID;
		buffer.putInt(idconv);							//start 4byte

		buffer.put(packetType);
		
		buffer.putInt(_conPw);
		
		buffer.put(_appType);					// 1
		
		buffer.put((byte) 0);
		buffer.put((byte) 1);
		
		final int dataSize = body_size;
		buffer.putInt(dataSize);

		return buffer;
	}
	
	public byte[] createReqPacketHeaderForFileType(int CMD_ID, int fileCount, int fileHeadersBody){
		// Counts the per-file headers, the 4-byte file count and the caller's extra bytes.
		// Example: 2 files with fileHeadersBody 1000 gives 280 + 4 + 1000 = 1284.
		final int bodySize = FilePacketConstants.FILE_PACKET_HEADER_SIZE * fileCount + PACKET_FILE_HEADER_SIZE + fileHeadersBody;
		TjLog.d("createReqPacketHeaderForFileType - BodyLength:" + bodySize);
		// Only the header and file count are returned (20 bytes); the file headers and data
		// counted in bodySize must be sent by the caller right after.
		ByteBuffer buffer = ByteBuffer.allocate(PACKET_HEADER_SIZE + PACKET_FILE_HEADER_SIZE);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		
		int idconv = CMD_ID;
		buffer.putInt(idconv);							//start 4byte

		buffer.put((byte) 1);			// 1 byte

		TjLog.d("getByte", "Ver:1");
		
		buffer.putInt(_conPw);
		
		buffer.put(_appType);					// 1
		
		buffer.put((byte) 0);

		buffer.put((byte) 2);
		
		buffer.putInt(bodySize);
		
		// Insert count of files into body area.
		buffer.putInt(fileCount);

		return buffer.array();

	}


	public byte[] createReqPacketHeaderForImgFileType(int CMD_ID, int fileCount, int fileHeadersBody){
		// The same as the plain file form, but with 144 bytes per file. Example: 3 files with
		// fileHeadersBody 0 gives 432 + 4 = 436.
		final int bodySize = FilePacketConstants.FILE_PACKET_HEADER_SIZE_IMG * fileCount + PACKET_FILE_HEADER_SIZE + fileHeadersBody;
		ByteBuffer buffer = ByteBuffer.allocate(PACKET_HEADER_SIZE + PACKET_FILE_HEADER_SIZE);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		int idconv = CMD_ID;
		buffer.putInt(idconv);							//start 4byte

		buffer.put((byte) 1);			// 1 byte

		buffer.putInt(_conPw);

		buffer.put(_appType);					// 1

		buffer.put((byte) 0);

		buffer.put((byte) 2);

		buffer.putInt(bodySize);

		// Insert count of files into body area.
		buffer.putInt(fileCount);

		return buffer.array();

	}

	public byte[] createReqPacketHeaderForVolFileType(int CMD_ID, int volNo, int fileCount, int fileHeadersBody){
		// Adds 141 bytes per file plus 4 bytes for the volume number; the returned array is 24
		// bytes, with volNo before fileCount.
		final int bodySize = FilePacketConstants.FILE_PACKET_HEADER_SIZE_VOL * fileCount + FilePacketConstants.FILE_PACKET_FILE_VOL_NO_SIZE + PACKET_FILE_HEADER_SIZE + fileHeadersBody;
		ByteBuffer buffer = ByteBuffer.allocate(PACKET_HEADER_SIZE + FilePacketConstants.FILE_PACKET_FILE_VOL_NO_SIZE + PACKET_FILE_HEADER_SIZE);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		int idconv = CMD_ID;
		buffer.putInt(idconv);							//start 4byte

		buffer.put((byte) 1);			// 1 byte

		buffer.putInt(_conPw);

		buffer.put(_appType);					// 1

		buffer.put((byte) 0);

		buffer.put((byte) 2);

		buffer.putInt(bodySize);

		// Insert File Volume No into body area.
		buffer.putInt(volNo);

		// Insert count of files into body area.
		buffer.putInt(fileCount);

		return buffer.array();

	}

	/**
	 * The appType parameter is written to byte 11, after the stored _appType in byte 10; the
	 * buffer comes back at position 16, ready for bodySize bytes.
	 */
	public ByteBuffer createPacketHeader(int CMD_ID, byte packetType, byte appType, byte bodyType, int bodySize){
		ByteBuffer buffer = ByteBuffer.allocate(PACKET_HEADER_SIZE+bodySize);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		int idconv = CMD_ID;
		buffer.putInt(idconv);							//start 4byte

		buffer.put(packetType);

		buffer.putInt(_conPw);

		buffer.put(_appType);					// 1

		buffer.put(appType);
		buffer.put(bodyType);

		buffer.putInt(bodySize);

		return buffer;
	}

		/**
		 * A 20-byte response: type PACKET_TYPE_RES, body flag 1, body type BODY_TYPE_MESSAGE,
		 * length 4, then data.
		 */
		public byte[] createResMsgTypePacket(int CMD_ID, int data){

		ByteBuffer buffer = ByteBuffer.allocate(PACKET_HEADER_SIZE + 4);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		int idconv = CMD_ID;
		buffer.putInt(idconv);							// start 4byte

		buffer.put(PACKET_TYPE_RES);			// 1 byte

		buffer.putInt(_conPw);
		byte appType = _appType;
		buffer.put(appType);

		buffer.put((byte) 1);
		buffer.put(BODY_TYPE_MESSAGE);

		final int dataSize = 4;
		buffer.putInt(dataSize);
		buffer.putInt(data);

		return buffer.array();

	}
		
	/**
	 * Uses its own layout with no password or app type: a marker byte, the command, the length,
	 * then three string fields. TypeUtil.cutStringByte supplies them at fixed widths of 9, 15 and
	 * 3, and the buffer reaches position 36 only if those calls return exactly those lengths.
	 */
	public ByteBuffer createHeaderForBanjugiServer(int CMD_ID, String serialNo2, String gubun, int body_size) {
	
		ByteBuffer buffer = ByteBuffer.allocate(PACKET_HEADER_SIZE_FOR_BANJUGISERVER + body_size); 
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		
		buffer.put((byte)'X');													// 0
		buffer.putInt(CMD_ID);													// 1~4
		buffer.putInt(body_size);												// 5~8
		
		buffer.put(TypeUtil.cutStringByte("00000000", SERIALNO1_SIZE));		// 9~17
		buffer.put(TypeUtil.cutStringByte(serialNo2, SERIALNO2_SIZE));		// 18~32
		buffer.put(TypeUtil.cutStringByte(gubun, GB2_SIZE));					// 33~35

		return buffer;
	}
	
	/**
	 * Returns 0 for REQ_DEVICE_INFO (3000) and REQ_KARAOKE_INFO (3100); for every other code it
	 * returns the stored _appType.
	 */
	private byte chkAppType(int appID)
	{
		byte type = _appType;

		// 예외처리 추가
		if (appID == PacketCMDList.REQ_DEVICE_INFO || appID == PacketCMDList.REQ_KARAOKE_INFO)
			type = 0;

		return type;
	}
	
	/**
	 * Affects every packet built after this call, through any reference to the instance.
	 */
	public static void set_conPw(int _conPw) {
		PacketManager._conPw = _conPw;
	}

	public static void set_appType(byte _appType) {
		PacketManager._appType = _appType;
	}

	public static int get_comVer() {
		return _comVer;
	}

	public static void set_comVer(int _comVer) {
		PacketManager._comVer = _comVer;
	}
	
}
