/*
 * Builds the request that sends a hotspot SSID and password. The constructor stores both strings.
 * getByte asks PacketManager for a buffer headed with command 3600 and a 55-byte body, then writes
 * the SSID into a 35-byte field and the password into a 20-byte field.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.util.TjLog;
import kr.tj.modcom.util.TypeUtil;

public class ReqConnHotspot implements IRequestPacket {
    /**
     * The two field widths add up to the body length given to the header, 35 + 20 = 55, so
     * changing either width also changes that length.
     */
    private final static int SSID_SIZE = 35;
    private final static int PWD_SIZE = 20;

    private String _hs_ssid = "";
    private String _hs_pwd = "";

    //=============================================================/
    public ReqConnHotspot(String hs_ssid, String hs_pwd){
        _hs_ssid = hs_ssid;
        _hs_pwd = hs_pwd;

        TjLog.d(hs_ssid);
    }

    //=============================================================/
    @Override
    public byte[] getByte() {
        ByteBuffer byteBuffer = PacketManager.getInstance().
                createReqPacketHeaderForDataType(3600, (byte) 1, SSID_SIZE + PWD_SIZE);

        byteBuffer.put(TypeUtil.cutStringByte(_hs_ssid, SSID_SIZE));
        byteBuffer.put(TypeUtil.cutStringByte(_hs_pwd, PWD_SIZE));

        return byteBuffer.array();
    }
}
