/*
 * Builds a remote-control request for command 4000. The constructor fixes a key type and a value,
 * and addOption can append any number of code/value options. getByte sizes the body from the
 * option list at call time, so options must be added before it is called.
 */
package kr.tj.modcom.socket.packet.structs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import kr.tj.modcom.socket.packet.PacketManager;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;

public class ReqRemoconPackage implements IRequestPacket {

    // key type (int) + value (int) + option count (byte)
    public static final int SIZE = 4 + 4 + 1;

    List<RemoconOption> _options = new ArrayList<>();

    int _keyType;
    int _value;

    public ReqRemoconPackage(int keyType, int value) {
        _keyType = keyType;
        _value = value;
    }

    //=============================================================/
    public void addOption(byte code, int value) {
        _options.add(new RemoconOption(code, value));
    }

    //=============================================================/
    @Override
    public byte[] getByte() {
        // Body is the 9-byte fixed part plus 5 bytes per option, so two options give 9 + 10 = 19.
        int bodySize = SIZE + _options.size() * RemoconOption.SIZE;
        ByteBuffer byteBuffer = PacketManager.getInstance().
                createReqPacketHeaderForDataType(4000, (byte) 1, bodySize);

        byteBuffer.putInt(_keyType);
        byteBuffer.putInt(_value);
        // The option count is narrowed to one byte, so 256 options would be written as 0 while
        // their 1280 bytes still follow.
        byteBuffer.put((byte) _options.size());

        for (RemoconOption option : _options) {
            byteBuffer.put(option.getByte());
        }

        return byteBuffer.array();
    }

    //=============================================================/
    private class RemoconOption {

        // option code (byte) + option value (int)
        public static final int SIZE = 1 + 4;

        byte _optionCode = 0;
        int _optionValue = 0;

        public RemoconOption(byte optionCode, int optionValue) {
            _optionCode = optionCode;
            _optionValue = optionValue;
        }

        public byte[] getByte() {
            // Each option goes into its own little-endian buffer as one code byte then a 4-byte
            // value, regardless of the outer buffer's order.
            ByteBuffer byteBuffer = ByteBuffer.allocate(SIZE);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put(_optionCode);
            byteBuffer.putInt(_optionValue);

            return byteBuffer.array();
        }

    }
}
