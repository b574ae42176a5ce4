/*
 * Builds outgoing WRTI frames: a 4-byte magic, the command bytes, a 4-byte little-endian total
 * length and then the payload. This is the layout ParseProtocolThread parses.
 */
package com.lansato.sip.network;

public class ProtocolAdapter{

    public final static byte[] WRTI = new byte[]{'W','R','T','I'};

    public static byte[] buildDatas(Protocol protocol) {
        byte[] cmd = protocol.getCommand();;
        byte[] data;
        data = protocol.getDatas();

        // 分解阶段
        int len = WRTI.length + cmd.length + 4 + data.length;
        byte[] lens = int2bs(len);

        // 组包阶段
        byte[] buf = new byte[len];
        System.arraycopy(WRTI, 0, buf, 0, WRTI.length);
        int position = WRTI.length;
        System.arraycopy(cmd, 0, buf, position, cmd.length);
        position += cmd.length;
        System.arraycopy(lens, 0, buf, position, lens.length);
        position += cmd.length;
        System.arraycopy(data, 0, buf, position, data.length);
        return buf;
    }

    public static byte[] int2bs(int value) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            int offset = 8 * (3 - i);
            bytes[i] = (byte) (0xFF & value >> offset);
        }

        // Swapping turns the big-endian bytes into little-endian, so 20 becomes {0x14,0,0,0}.
        for (int j = 0; j < 2; j++) {
            byte temp;
            //[0][3]、[1][2]swap
            temp = bytes[j];
            bytes[j] = bytes[3 - j];
            bytes[3 - j] = temp;
        }
        return bytes;
    }

    public static byte[] short2bs(int n) {
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            // Unlike int2bs, this is big-endian: 0x0102 gives {1,2}.
            b[i] = (byte) (n >>> (1 - i) * 8 & 0xFF);//移位转换
        }
        return b;
    }
}
