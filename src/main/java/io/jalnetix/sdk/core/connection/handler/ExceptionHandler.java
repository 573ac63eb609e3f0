/*
 * Turns a server drop notice (header 3) into a DropException and decides how errors end. A
 * ProtocolException closes the channel, and any other error is logged and passed to the next
 * handler. The drop body is read as an 8-byte id, a 1-byte code, a 4-byte length and that many
 * UTF-8 bytes of message, and only the message is used. The latest error seen is stored in
 * lastCause.
 */
package io.jalnetix.sdk.core.connection.handler;

import io.jalnetix.sdk.core.connection.Packet;
import io.jalnetix.sdk.core.connection.exception.DropException;
import io.jalnetix.sdk.core.connection.exception.ProtocolException;
import io.jalnetix.sdk.core.log.Logger2;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.util.CharsetUtil;
import io.netty.util.ReferenceCountUtil;

public class ExceptionHandler extends ChannelDuplexHandler {

    private Throwable lastCause;

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        Packet packet = (Packet) msg;
        switch (packet.getHeader()) {
            case 3: // connection dropped by the server
                ByteBuf buf = ctx.alloc().buffer();
                buf.writeBytes(packet.getBody());

                // A message of "ab" gives a body of 8 + 1 + 4 + 2 = 15 bytes.
                long protoId = buf.readLong();
                byte errorCode = buf.readByte();
                int length = buf.readInt();
                CharSequence errorMessage = buf.readCharSequence(length, CharsetUtil.UTF_8);
                ReferenceCountUtil.release(buf);

                // Calls this handler's own exceptionCaught, so the drop follows the same rule as
                // errors from the pipeline, and the drop packet is not forwarded.
                ExceptionHandler.this.exceptionCaught(ctx, new DropException("丢弃连接：" + errorMessage.toString()));
                break;
            default:
                super.channelRead(ctx, msg);
                break;
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        this.lastCause = cause;

        if (cause instanceof ProtocolException) {
            Logger2.error(Logger2.describeContext(ctx), "收到的异常为 ProtocolException", cause);
            // Close is skipped when the channel is no longer active.
            if (ctx.channel().isActive()) {
                ctx.close();
            }
        } else {
            Logger2.error(Logger2.describeContext(ctx), "收到的异常不为 ProtocolException", cause);
            super.exceptionCaught(ctx, cause);
        }
    }
}
