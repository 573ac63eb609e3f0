/*
 * Turns the inbound byte stream into Packets, one frame per decode call. A frame has a 4-byte id,
 * a 1-byte header, a 4-byte length, the body and a 4-byte CRC. Until a whole frame is present the
 * reader index is rolled back, and Netty calls decode again when more bytes arrive. Complete
 * frames are then checked for sequential id, length and CRC; a frame that fails any check is
 * consumed, reported via fireExceptionCaught and not passed on.
 */
package io.jalnetix.sdk.core.connection.codec;

import io.jalnetix.sdk.core.connection.Packet;
import io.jalnetix.sdk.core.connection.exception.DecodeException;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;
import java.util.zip.CRC32;

public class PacketDecoder extends ByteToMessageDecoder {

    /**
     * CRC32 校验码
     */
    private final CRC32 crc32 = new CRC32();

    /**
     * 期望的数据包 ID
     */
    private int expectedPacketId = 0;

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {//解码一个包
        Packet packet = new Packet();

        if (in.readableBytes() >= 4) {
            // Marks the frame start, so every incomplete branch below rewinds to here. For
            // example, a 10-byte body needs 4+1+4+10+4 = 23 bytes; with 20 available the read is
            // undone.
            in.markReaderIndex();
            packet.setPackageId(in.readInt());
        } else {
            //等待好的情况
            return;
        }

        if (in.readableBytes() >= 1) {
            packet.setHeader(in.readByte() & 0xff);
        } else {
            in.resetReaderIndex();
            return;
        }


        if (in.readableBytes() >= 4) {
            packet.setLength(in.readInt());
        } else {
            in.resetReaderIndex();
            return;
        }

        // 2097152 is 2 × 1024 × 1024, the 2M in the message. Everything buffered is discarded, so
        // the following bytes are read as if a new frame starts at the next arrival.
        if (packet.getLength() > 2097152) {
            ctx.fireExceptionCaught(new DecodeException(String.format("不能接收大于 %dM 的数据：%d Bytes",
                    2, packet.getLength())));
            in.skipBytes(in.readableBytes());
            return;
        }


        // A frame whose body has not fully arrived waits without allocating the array.
        if (in.readableBytes() >= packet.getLength()) {
            byte[] body = new byte[packet.getLength()];
            in.readBytes(body);
            packet.setBody(body);
        } else {
            in.resetReaderIndex();
            return;
        }


        if (in.readableBytes() >= 4) {
            packet.setChecksum(in.readInt());
        } else {
            in.resetReaderIndex();
            return;
        }


        // 检查数据包 ID 是否匹配
        if (packet.getPackageId() == expectedPacketId) {
            // Ids must arrive as 0, 1, 2 and so on, matching PacketEncoder's counter. The id is
            // checked before the CRC, so a frame with the right id but a bad checksum still
            // advances the expected id.
            expectedPacketId++;
        } else { // 无效的数据包
            // On a mismatch the frame's bytes are already consumed and the expected id stays the
            // same, so every later frame also mismatches until one carries the expected id.
            ctx.fireExceptionCaught(new DecodeException(String.format("无效的数据包 ID（期望为 %d，但获取到 %d）", expectedPacketId, packet.getPackageId())));
            return;
        }

        // 检查数据长度是否小于 0
        if (packet.getLength() < 0) {
            ctx.fireExceptionCaught(new DecodeException(String.format("数据长度（大小）不能小于 0：%d", packet.getLength())));
            return;
        }

        // 检查数据长度是否大于最大帧长度（2M）
        if (packet.getLength() > 2097152) {
            ctx.fireExceptionCaught(new DecodeException(String.format("不能接收大于 %dM 的数据：%d Bytes",
                    2, packet.getLength())));
            return;
        }

        // 进行校验码校验
        crc32.reset();
        crc32.update(packet.getBody());
        // The cast keeps the low 32 bits, matching how PacketEncoder writes the checksum with
        // writeInt.
        if ((int) crc32.getValue() != packet.getChecksum()) { // 错误的数据包
            ctx.fireExceptionCaught(new DecodeException("错误的 CRC32 校验值"));
            return;
        }

        out.add(packet);
    }
}
