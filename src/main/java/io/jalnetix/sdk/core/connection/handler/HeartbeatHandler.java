/*
 * Keeps an established connection alive using idle events. When the channel is active and the
 * pipeline's HandshakeHandler reports success, an all-idle event sends a ping (header 1) and a
 * reader-idle event raises a HeartbeatException. Incoming pings are returned as pongs (header 2),
 * and a pong's body must begin with the int 8. Other packets and non-matching events are passed
 * on.
 */
package io.jalnetix.sdk.core.connection.handler;

import io.jalnetix.sdk.core.connection.Packet;
import io.jalnetix.sdk.core.connection.exception.HeartbeatException;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.log.Utils;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.ReferenceCountUtil;

public class HeartbeatHandler extends ChannelInboundHandlerAdapter {

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object msg) throws Exception {
        // The condition needs a HandshakeHandler in the same pipeline, because pipeline().get
        // returns null without one; writer-idle events that pass it are neither handled nor
        // forwarded.
        if (msg instanceof IdleStateEvent && ctx.channel().isActive()
                && ctx.pipeline().get(HandshakeHandler.class).isHandshaked()) {
            IdleStateEvent stateEvent = (IdleStateEvent) msg;
            if (stateEvent.state() == IdleState.ALL_IDLE) {
                ByteBuf buf = ctx.alloc().buffer();
                // The ping body is a 4-byte int 8, the size of the timestamp that follows, then an
                // 8-byte timestamp, 12 bytes in all.
                buf.writeInt(8);
                buf.writeLong(Utils.timestamp());

                byte[] content = new byte[buf.readableBytes()];
                buf.readBytes(content);
                // ping
                Packet ping = new Packet(1, content.length, content);

                ReferenceCountUtil.release(buf);
                ctx.writeAndFlush(ping);
                Logger2.info(Logger2.describeContext(ctx), "发送 Ping 消息");
            } else if (stateEvent.state() == IdleState.READER_IDLE) {
                ctx.fireExceptionCaught(new HeartbeatException("心跳超时"));
            }
        } else {
            super.userEventTriggered(ctx, msg);
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        ByteBuf buffer;
        Packet packet = (Packet) msg;
        switch (packet.getHeader()) {
            case 1: // ping
                Logger2.info(Logger2.describeContext(ctx), "接收 Ping 消息");
                // The received packet is reused with only its header changed, so the peer's body,
                // including its timestamp, is echoed unchanged.
                packet.setHeader(2);
                ctx.writeAndFlush(packet);
                Logger2.info(Logger2.describeContext(ctx), "发送 Pong 消息");
                break;
            case 2: // pong
                Logger2.info(Logger2.describeContext(ctx), "接收 Pong 消息");
                buffer = ctx.alloc().buffer();
                buffer.writeBytes(packet.getBody());
                int length = buffer.readInt();
                ReferenceCountUtil.release(buffer);
                // Only the leading int of the pong is checked; a body shorter than 4 bytes makes
                // readInt throw.
                if (length != 8) {
                    ctx.fireExceptionCaught(new HeartbeatException("错误的 Pong 消息"));
                }
                break;
            default:
                super.channelRead(ctx, msg);
                break;
        }
    }
}
