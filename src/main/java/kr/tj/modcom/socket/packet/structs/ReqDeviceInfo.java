/*
 * Builds the device-information request sent with command 3000. Constructors store a device type,
 * app name, phone number, MAC address and an integer version parsed from a string. getByte writes
 * them into fixed-width fields that total 51 bytes. The two shorter constructors set the device
 * type to "TJSMTPLY", and the no-argument form also fills placeholder values for the rest.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

public class ReqDeviceInfo implements IRequestPacket {
    private final static int DEVICE_TYPE_SIZE = 2;
    private final static int APP_NAME_SIZE = 10;
    private final static int PHONE_SIZE = 15;
    private final static int MAC_SIZE = 20;
    private final static int COMVER_SIZE = 4;

    private String _deviceType = "";
    private String _appName = "";
    private String _phoneNo;
    private String _macAddress;
    private int _comver;

    //=============================================================/
    public ReqDeviceInfo(String deviceType, String appName, String phoneNo, String macAddress, String comver) {
        _deviceType = deviceType;
        _appName = appName;
        _phoneNo = phoneNo;
        _macAddress = macAddress;
        // parseInt throws NumberFormatException for a non-numeric or empty string, so an object is
        // never built with an unparsed version.
        _comver = Integer.parseInt(comver);

        TjLog.d(_phoneNo + "||" + _macAddress);
    }

    public ReqDeviceInfo() {
        this("TJSMTPLY", "AA", "", "", "0");
    }

    /**
     * Arguments come in a different order from the main constructor: phone and MAC first, then the
     * app name and version.
     */
    public ReqDeviceInfo(String phoneNo, String macAddress, String appName, String comver) {
        this("TJSMTPLY", appName, phoneNo, macAddress, comver);
    }

    //=============================================================/
    @Override
    public byte[] getByte() {
        // Body is 2 + 10 + 15 + 20 + 4 = 51 bytes, which matches the four string fields and the
        // int written below, in that order.
        ByteBuffer byteBuffer = PacketManager.getInstance().
                createReqPacketHeaderForDataType(3000, (byte) 1, DEVICE_TYPE_SIZE + APP_NAME_SIZE + PHONE_SIZE + MAC_SIZE + COMVER_SIZE);

        byteBuffer.put(TypeUtil.cutStringByte(_deviceType, DEVICE_TYPE_SIZE));
        byteBuffer.put(TypeUtil.cutStringByte(_appName, APP_NAME_SIZE));
        byteBuffer.put(TypeUtil.cutStringByte(_phoneNo, PHONE_SIZE));
        byteBuffer.put(TypeUtil.cutStringByte(_macAddress, MAC_SIZE));
        byteBuffer.putInt(_comver);

        return byteBuffer.array();
    }
}
