/*
 * Tracks acknowledgements by proto package id. An AckTimeoutEvent arriving as a user event starts
 * a 16-second timer that closes the channel unless it is cancelled first. An incoming ack packet
 * cancels the timer for the id it carries. Each incoming proto package is answered with an ack
 * carrying its package id and is then passed on, while ack packets stop here. Timers are kept in
 * pendingAcks and are all cancelled when the channel goes inactive.
 */
package io.jalnetix.sdk.core.connection.handler;

import io.jalnetix.sdk.core.connection.Packet;
import io.jalnetix.sdk.core.connection.event.AckTimeoutEvent;
import io.jalnetix.sdk.core.log.Logger2;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.ReferenceCountUtil;
import io.netty.util.concurrent.ScheduledFuture;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AckHandler extends ChannelInboundHandlerAdapter {

    private static final String TAG = AckHandler.class.getCanonicalName();

    /**
     * Pending timer per proto package id; a repeated id replaces its entry, and the earlier timer
     * is not cancelled here.
     */
    private final Map<Integer, ScheduledFuture<?>> pendingAcks = new HashMap<>();

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        Logger2.info(TAG, pendingAcks.keySet().toString() + " 取消所有存在的 ACK 超时检测");
        for (ScheduledFuture<?> future : pendingAcks.values()) {
            // cancel(false) stops timers that have not run yet and does not interrupt one already
            // running.
            future.cancel(false);
        }
        pendingAcks.clear();

        super.channelInactive(ctx);
    }

    @Override
    public void userEventTriggered(final ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof AckTimeoutEvent) {
            final int protoId = ((AckTimeoutEvent) msg).getProtoId();

            // The task runs on the channel's executor after 16 seconds and closes only a channel
            // that is still active.
            ScheduledFuture<?> future = ctx.executor().schedule(new Runnable() {
                @Override
                public void run() {
                    if (ctx.channel().isActive()) {
                        Logger2.error(Logger2.describeContext(ctx), String.format("ACK 超时，关闭连接（Proto Package ID: %d）", protoId));
                        ctx.close();
                    }
                }
            }, 16, TimeUnit.SECONDS);
            Logger2.info(TAG, protoId + " 启动 ACK 超时检测");
            pendingAcks.put(protoId, future);

            // The event is consumed here and not forwarded.
            return;
        }
        super.userEventTriggered(ctx, msg);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        Packet packet = (Packet) msg;

        switch (packet.getHeader()) {
            case 0: // proto package
                Logger2.info(TAG, packet.getPackageId() + " HEADER_PROTO_PACKAGE 发送 ACK 消息 ");
                if (ctx.channel().isActive()) {
                    // The ack body is the package id as a 4-byte big-endian int, so id 7 gives the
                    // body 00 00 00 07 with length 4; it is copied into an array so the buffer can
                    // be released before the write.
                    ByteBuf packetId = ctx.alloc().buffer();
                    packetId.writeInt(packet.getPackageId());
                    byte[] content = new byte[packetId.readableBytes()];
                    packetId.readBytes(content);
                    Packet ack = new Packet(6, content.length, content);
                    ReferenceCountUtil.release(packetId);
                    ctx.writeAndFlush(ack);
                }
                break;
            case 6: // ack
                ByteBuf buffer = ctx.alloc().buffer();
                buffer.writeBytes(packet.getBody());
                // Only the first 4 bytes of the ack body are read as the id; a shorter body makes
                // readInt throw.
                int protoId = buffer.readInt();
                ReferenceCountUtil.release(buffer);
                // An id that was never tracked, or was already acked, yields null and nothing is
                // cancelled.
                ScheduledFuture<?> future = pendingAcks.remove(protoId);
                if (future != null) {
                    Logger2.info(TAG, protoId + " HEADER_ACK 取消 ACK 超时检测 ");
                    future.cancel(false);
                }
                // Acks end here and are not passed to later handlers.
                return;
            default:
                break;
        }

        super.channelRead(ctx, msg);
    }
}
