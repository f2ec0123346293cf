/*
 * Converts one protocol packet between public int fields and a byte array with a fixed layout. The
 * layout is one message-type byte, then twelve two-byte little-endian fields ending with the
 * payload length, then the payload bytes, then two two-byte tail codes. save reads that layout
 * from a buffer into the fields, and push writes the fields back out. Both advance a running
 * position through the same order, so the two must change together. size gives the encoded length,
 * which a caller can use to size a buffer before push.
 */
package app.core;

import control.Converter;

public class ProtocolPacket implements DataBuffer {
    /**
     * Wire order differs from this declaration order: msgType comes first, then packetSize and
     * packetId, then versionAndType onward.
     */
    public int versionAndType = 0;
    public int service = 0;
    public int senderId = 0;
    public int packetSize = 0;
    public int packetId = 0;
    public int resolutionRatio = 100;
    public int msgType = 20;        // 1바이트로 전송
    public int ackType = 3;
    public int safety = 1;
    public int partialSeqNo = 0;
    public int partialEndSeqNo = 0;
    public int reserved = 0;
    public int payloadLength = 0;   // 페이로드 길이
    public byte[] payload;          // 페이로드
    /**
     * Starts at the same value as TAIL_O.
     */
    public int tailCode1 = 'O';     // Tail code 1
    public int tailCode2 = 0;       // Tail code 2

    public static final int TAIL_O = 'O';
    public static final int TAIL_N = 'N';
    public static final int TAIL_V = 'V';
    public static final int TAIL_R = 'R';

    public ProtocolPacket() {
    }

    @Override
    public void save(byte[] buffer, int offset) {
        // Each field is copied into its own scratch array before conversion; b7 is one byte
        // because msgType occupies a single byte.
        byte[] b1 = new byte[2];
        byte[] b2 = new byte[2];
        byte[] b3 = new byte[2];
        byte[] b4 = new byte[2];
        byte[] b5 = new byte[2];
        byte[] b6 = new byte[2];
        byte[] b7 = new byte[1];
        byte[] b8 = new byte[2];
        byte[] b9 = new byte[2];
        byte[] b10 = new byte[2];
        byte[] b11 = new byte[2];
        byte[] b12 = new byte[2];
        byte[] b13 = new byte[2];
        byte[] tail1 = new byte[2];
        byte[] tail2 = new byte[2];

        int pos = offset;

        System.arraycopy(buffer, pos, b7, 0, b7.length);
        // Masking with 0xFF keeps the byte unsigned, so a stored 0xC8 reads as 200 instead of -56.
        msgType = b7[0] & 0xFF;

        pos += b7.length;
        System.arraycopy(buffer, pos, b4, 0, b4.length);
        packetSize = Converter.readShortLittleEndian(b4);

        pos += b4.length;
        System.arraycopy(buffer, pos, b5, 0, b5.length);
        packetId = Converter.readShortLittleEndian(b5);

        pos += b5.length;
        System.arraycopy(buffer, pos, b1, 0, b1.length);
        versionAndType = Converter.readShortLittleEndian(b1);

        pos += b1.length;
        System.arraycopy(buffer, pos, b2, 0, b2.length);
        service = Converter.readShortLittleEndian(b2);

        pos += b2.length;
        System.arraycopy(buffer, pos, b3, 0, b3.length);
        senderId = Converter.readShortLittleEndian(b3);

        pos += b3.length;
        System.arraycopy(buffer, pos, b6, 0, b6.length);
        resolutionRatio = Converter.readShortLittleEndian(b6);

        pos += b6.length;
        System.arraycopy(buffer, pos, b8, 0, b8.length);
        ackType = Converter.readShortLittleEndian(b8);

        pos += b8.length;
        System.arraycopy(buffer, pos, b9, 0, b9.length);
        safety = Converter.readShortLittleEndian(b9);

        pos += b9.length;
        System.arraycopy(buffer, pos, b10, 0, b10.length);
        partialSeqNo = Converter.readShortLittleEndian(b10);

        pos += b10.length;
        System.arraycopy(buffer, pos, b11, 0, b11.length);
        partialEndSeqNo = Converter.readShortLittleEndian(b11);

        pos += b11.length;
        System.arraycopy(buffer, pos, b12, 0, b12.length);
        reserved = Converter.readShortLittleEndian(b12);

        pos += b12.length;
        byte[] b = new byte[2];
        System.arraycopy(buffer, pos, b, 0, b.length);
        payloadLength = Converter.readShortLittleEndian(b);

        pos += b.length;
        // A fresh payload array replaces the old one, sized by the length just decoded. If the
        // buffer ends early, System.arraycopy throws IndexOutOfBoundsException and the fields read
        // so far keep their new values.
        payload = new byte[payloadLength];
        System.arraycopy(buffer, pos, payload, 0, payload.length);

        pos += payload.length;
        // The tail codes sit right after the payload, so their position shifts with payloadLength.
        System.arraycopy(buffer, pos, tail1, 0, tail1.length);
        tailCode1 = Converter.readShortLittleEndian(tail1);

        pos += tail1.length;
        System.arraycopy(buffer, pos, tail2, 0, tail2.length);
        tailCode2 = Converter.readShortLittleEndian(tail2);
    }


    @Override
    public void push(byte[] buffer, int offset) {

        // The buffer needs size() bytes from offset. Every value is cast to short, so only its low
        // 16 bits are written; for example, 70000 becomes 4464.
        int pos = offset;
        byte[] b;

        b = Converter.getBytesFromShortLE((short) msgType);
        // Only the first byte of the converted value is written and pos moves by 1, matching the
        // single byte that save reads back.
        System.arraycopy(b, 0, buffer, pos, 1);

        pos += 1;
        b = Converter.getBytesFromShortLE((short) packetSize);
        System.arraycopy(b, 0, buffer, pos, b.length);

        pos += b.length;
        b = Converter.getBytesFromShortLE((short) packetId);
        System.arraycopy(b, 0, buffer, pos, b.length);

        pos += b.length;
        b = Converter.getBytesFromShortLE((short) versionAndType);
        System.arraycopy(b, 0, buffer, pos, b.length);

        pos += b.length;
        b = Converter.getBytesFromShortLE((short) service);
        System.arraycopy(b, 0, buffer, pos, b.length);

        pos += b.length;
        b = Converter.getBytesFromShortLE((short) senderId);
        System.arraycopy(b, 0, buffer, pos, b.length);

        pos += b.length;
        b = Converter.getBytesFromShortLE((short) resolutionRatio);
        System.arraycopy(b, 0, buffer, pos, b.length);

        pos += b.length;
        b = Converter.getBytesFromShortLE((short) ackType);
        System.arraycopy(b, 0, buffer, pos, b.length);

        pos += b.length;
        b = Converter.getBytesFromShortLE((short) safety);
        System.arraycopy(b, 0, buffer, pos, b.length);

        pos += b.length;
        b = Converter.getBytesFromShortLE((short) partialSeqNo);
        System.arraycopy(b, 0, buffer, pos, b.length);

        pos += b.length;
        b = Converter.getBytesFromShortLE((short) partialEndSeqNo);
        System.arraycopy(b, 0, buffer, pos, b.length);

        pos += b.length;
        b = Converter.getBytesFromShortLE((short) reserved);
        System.arraycopy(b, 0, buffer, pos, b.length);

        pos += b.length;
        b = Converter.getBytesFromShortLE((short) payloadLength);
        System.arraycopy(b, 0, buffer, pos, b.length);

        pos += b.length;
        // The guard lets payload be null when payloadLength is 0; otherwise payload must hold at
        // least payloadLength bytes.
        if (payloadLength > 0) {
            System.arraycopy(payload, 0, buffer, pos, payloadLength);
        }

        // pos moves by payloadLength, not payload.length, so that field alone decides where the
        // tails go.
        pos += payloadLength;
        b = Converter.getBytesFromShortLE((short) tailCode1);
        System.arraycopy(b, 0, buffer, pos, b.length);

        pos += b.length;
        b = Converter.getBytesFromShortLE((short) tailCode2);
        System.arraycopy(b, 0, buffer, pos, b.length);
    }

    @Override
    public void save2(byte[] buffer, int start, int offset, int length) {

    }

    @Override
    public int size() {
        // The 25 header bytes are the msgType byte plus twelve two-byte fields, and the 4 extra
        // bytes are the two tails; a 10-byte payload gives 39.
        return 25 + payloadLength + 4;
    }
}
