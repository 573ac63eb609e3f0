/*
 * Writes outbound Packets as frames: id, header, length, body and CRC32 of the body. Ids come from
 * a per-channel counter starting at 0, which PacketDecoder on the receiving side expects.
 * encodeFrame records whether the frame needs acknowledgement. write() reads that record right
 * after encoding and, once Netty reports the write as successful, raises an AckTimeoutEvent
 * through the pipeline.
 */
package io.jalnetix.sdk.core.connection.codec;

import io.jalnetix.sdk.core.connection.Packet;
import io.jalnetix.sdk.core.connection.event.AckTimeoutEvent;
import io.jalnetix.sdk.core.connection.exception.EncodeException;
import io.jalnetix.sdk.core.log.Logger2;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.util.concurrent.Future;

import java.util.zip.CRC32;

public class PacketEncoder extends MessageToByteEncoder {

    private static final String TAG = PacketEncoder.class.getCanonicalName();

    /**
     * CRC32 校验码
     */
    private final CRC32 crc32 = new CRC32();

    /**
     * 待发送的数据包 ID
     */
    private int nextPacketId;

    /**
     * 待确认（正在发送）的数据包 ID
     */
    private int pendingPacketId = -1;  // 没有已发送的包ID

    @Override
    protected void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) throws Exception {
        encodeFrame(ctx, (Packet) msg, out);
    }

    protected void encodeFrame(ChannelHandlerContext ctx, Packet packet, ByteBuf out) throws Exception {


        // 检查数据长度是否大于最大帧长度（2M）
        if (packet.getLength() > 2097152) {
            ctx.fireExceptionCaught(new EncodeException(String.format("不能发送大于 %dM 的数据：%d Bytes",
                    2, packet.getLength())));
            return;
        }

        //计算CRC
        crc32.reset();
        // Only the first length bytes of the body are checksummed and written, so the length set
        // on the Packet, not the array size, sets the frame size.
        crc32.update(packet.getBody(), 0, packet.getLength());


        // 构建数据帧
        packet.setPackageId(nextPacketId++);

        // 构建数据帧
        out.writeInt(packet.getPackageId());
        out.writeByte(packet.getHeader());
        out.writeInt(packet.getLength());
        out.writeBytes(packet.getBody(), 0, packet.getLength());
        out.writeInt((int) crc32.getValue());

        // 取出 Header
        if (packet.getHeader() == 0) { // 正常数据包
            // Only header 0, the value send() uses, is tracked for acknowledgement; any other
            // header clears the pending id to -1.
            pendingPacketId = packet.getPackageId(); // 将该包置为待确认状态
        } else {
            pendingPacketId = -1; // 该包暂不需要确认
        }

        Logger2.info(TAG, String.format("发送Proto包，packageId =  %S, Header = %s", packet.getPackageId(), packet.getHeader()));

    }

    @Override
    public void write(final ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        // MessageToByteEncoder encodes during this call, so pendingPacketId reflects this message
        // when it is read below.
        super.write(ctx, msg, promise);

        if (pendingPacketId != -1) {
            promise.addListener(new ChannelFutureListener() {
                // The id is copied when the listener is created, so later writes that change
                // pendingPacketId do not affect this one.
                private int packageId = pendingPacketId; // 等待确认的包ID

                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    onWriteComplete(future);
                }

                public void onWriteComplete(ChannelFuture future) throws Exception {
                    if (future.isSuccess()) {
                        // The event starts at this handler's context and travels inbound to the
                        // handlers added after it. A failed write raises no event.
                        ctx.fireUserEventTriggered(new AckTimeoutEvent(packageId));
                    }
                }
            });
        }
    }
}
