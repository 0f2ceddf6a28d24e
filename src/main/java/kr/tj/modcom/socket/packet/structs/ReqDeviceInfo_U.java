/*
 * Builds the extended device-information request for command 3001. It adds an int password between
 * the MAC field and the version, which makes a 55-byte body. It subclasses ReqDeviceInfo but keeps
 * its own copy of every field, and its getByte override writes only those copies.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

public class ReqDeviceInfo_U extends ReqDeviceInfo {
    private final static int DEVICE_TYPE_SIZE = 2;
    private final static int APP_NAME_SIZE = 10;
    private final static int PHONE_SIZE = 15;
    private final static int MAC_SIZE = 20;
    private final static int PWD_SIZE = 4;
    private final static int COMVER_SIZE = 4;

    private String _deviceType = "";
    private String _appName = "";
    private String _phoneNo;
    private String _macAddress;
    private int _pwd;
    private int _comver;

    //=============================================================/
    public ReqDeviceInfo_U(String deviceType, String appName, String phoneNo, String macAddress, String pwd, String verComp) {
        // Before this body runs, the implicit super() call executes ReqDeviceInfo's no-argument
        // constructor, which fills the parent's separate fields and logs once on its own.
        _deviceType = deviceType;
        _appName = appName;
        _phoneNo = phoneNo;
        _macAddress = macAddress;
        // The password is parsed to an int, so leading zeros are lost: "0123" is written as 123. A
        // non-numeric string throws NumberFormatException.
        _pwd = Integer.parseInt(pwd);
        _comver = Integer.parseInt(verComp);

        TjLog.d(_phoneNo + "||" + _macAddress);
    }

    public ReqDeviceInfo_U() {
        this("TJSMTPLY", "AA", "", "", "1111", "0");
    }

    /**
     * The order here is phone, MAC, app name, password, version, unlike the six-argument
     * constructor.
     */
    public ReqDeviceInfo_U(String phoneNo, String macAddress, String appName, String pwd, String comver) {
        this("TJSMTPLY", appName, phoneNo, macAddress, pwd, comver);
    }

    //=============================================================/
    @Override
    public byte[] getByte() {
        // 2 + 10 + 15 + 20 + 4 + 4 = 55 bytes, matching the write order below.
        ByteBuffer byteBuffer = PacketManager.getInstance().
                createReqPacketHeaderForDataType(3001,
                        (byte) 1,
                        DEVICE_TYPE_SIZE + APP_NAME_SIZE + PHONE_SIZE + MAC_SIZE + PWD_SIZE + COMVER_SIZE);

        byteBuffer.put(TypeUtil.cutStringByte(_deviceType, DEVICE_TYPE_SIZE));
        byteBuffer.put(TypeUtil.cutStringByte(_appName, APP_NAME_SIZE));
        byteBuffer.put(TypeUtil.cutStringByte(_phoneNo, PHONE_SIZE));
        byteBuffer.put(TypeUtil.cutStringByte(_macAddress, MAC_SIZE));
        byteBuffer.putInt(_pwd);
        byteBuffer.putInt(_comver);

        return byteBuffer.array();
    }
}
