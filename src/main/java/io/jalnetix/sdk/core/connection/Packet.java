/*
 * Holds one frame of the wire format: sequence id, one header byte, body length, body and CRC32
 * checksum. PacketEncoder assigns the id and computes the checksum on send; PacketDecoder fills
 * every field on receive.
 */
package io.jalnetix.sdk.core.connection;

import java.util.Arrays;
import java.util.Objects;

/**
 * 数据包定义
 * <p>
 * <pre>
 * 数据帧结构（占用字节数）
 *
 * PacketId（4） Header（1） Length（4） Body（N） .../ CHECKSUM（4）
 * </pre>
 */
public class Packet {

    /**
     * Set by PacketEncoder from its running counter, so any value given before sending is
     * overwritten.
     */
    private int packageId;

    private int header;
    private int length;
    private byte[] body;

    /**
     * CRC32 of the body only, stored as the low 32 bits of CRC32.getValue().
     */
    private int checksum;

    public Packet() {
    }

    /**
     * The length is trusted as given. PacketEncoder writes body[0..length), so a length larger
     * than the array fails when encoding.
     */
    public Packet(int header, int length, byte[] body) {
        this.header = header;
        this.length = length;
        this.body = body;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getHeader() {
        return header;
    }

    public void setHeader(int header) {
        this.header = header;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public int getChecksum() {
        return checksum;
    }

    public void setChecksum(int checksum) {
        this.checksum = checksum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Packet packet = (Packet) o;

        if (packageId != packet.packageId) return false;
        if (header != packet.header) return false;
        if (length != packet.length) return false;
        if (checksum != packet.checksum) return false;
        // Bodies are compared by content, and hashCode uses Arrays.hashCode, so equal packets hash
        // alike.
        return Arrays.equals(body, packet.body);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(packageId, header, length, checksum);
        result = 31 * result + Arrays.hashCode(body);
        return result;
    }
}
