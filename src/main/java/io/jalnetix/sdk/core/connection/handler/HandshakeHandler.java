/*
 * Runs the client side of a handshake and blocks all other traffic until it succeeds. On connect
 * it sends a request (header 255) with version 3.1.6 and a new random 32-byte nonce, and starts a
 * 16-second timer. The response (header 254) must carry the SHA-256 digest of that nonce and the
 * same version. Success sets handshaked, cancels the timer and publishes CONNECTED. When the
 * channel goes inactive it publishes CLOSED or FAILED, depending on whether the handshake had
 * succeeded, then resets its state; HeartbeatHandler reads isHandshaked() to decide whether to
 * act.
 */
package io.jalnetix.sdk.core.connection.handler;

import io.jalnetix.sdk.core.connection.ConnectionState;
import io.jalnetix.sdk.core.connection.Packet;
import io.jalnetix.sdk.core.connection.exception.HandshakeException;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.log.Utils;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.ReferenceCountUtil;
import io.netty.util.concurrent.ScheduledFuture;
import io.reactivex.subjects.Subject;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class HandshakeHandler extends ChannelInboundHandlerAdapter {

    /**
     * True only after a valid response; reset by handlerRemoved.
     */
    private boolean handshaked = false;
    /**
     * Null when no handshake timer is pending.
     */
    private ScheduledFuture<?> timeoutFuture;
    /**
     * Regenerated on each channelActive; the response digest must match SHA-256 of this value.
     */
    private byte[] nonce;
    private Subject<ConnectionState> connectionStatusSubject;

    /**
     * The subject receives CONNECTED, CLOSED or FAILED as the connection changes.
     */
    public HandshakeHandler(Subject<ConnectionState> connectionStatusSubject) {
        if (connectionStatusSubject == null) {
            throw new NullPointerException("connectionStatusSubject");
        }
        this.connectionStatusSubject = connectionStatusSubject;
    }

    public boolean isHandshaked() {
        return handshaked;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        ByteBuf buf = ctx.alloc().buffer();
        buf.writeByte(3); // Version Major
        buf.writeByte(1); // Version Minor
        buf.writeByte(6); // Version Patch

        nonce = new byte[32];
        Utils.nextBytes(nonce);
        // The request body is 3 version bytes, a 4-byte length of 32 and the 32 nonce bytes, 39
        // bytes in all.
        buf.writeInt(nonce.length);
        buf.writeBytes(nonce, 0, nonce.length);

        byte[] content = new byte[buf.readableBytes()];
        buf.readBytes(content);
        // handshake request
        Packet packet = new Packet(255, content.length, content);
        ReferenceCountUtil.release(buf);
        ctx.writeAndFlush(packet);

        // If no valid response arrives within 16 seconds and the channel is still open, a
        // HandshakeException is fired from this handler's context.
        timeoutFuture = ctx.executor().schedule(new Runnable() {
            @Override
            public void run() {
                if (ctx.channel().isOpen()) {
                    ctx.fireExceptionCaught(new HandshakeException("握手超时"));
                }
            }
        }, 16, TimeUnit.SECONDS);
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        if (handshaked) {
            Logger2.info(Logger2.describeContext(ctx), "连接关闭");
            connectionStatusSubject.onNext(ConnectionState.CLOSED);
        } else if (!handshaked) {
            Logger2.info(Logger2.describeContext(ctx), "连接失败");
            connectionStatusSubject.onNext(ConnectionState.FAILED);
        }
        // Calls handlerRemoved directly to clear handshaked and cancel the pending timer once the
        // channel is gone.
        handlerRemoved(ctx);
        super.channelInactive(ctx);
    }

    @Override
    public void handlerRemoved(ChannelHandlerContext ctx) throws Exception {
        handshaked = false;
        if (timeoutFuture != null) {
            timeoutFuture.cancel(false);
            timeoutFuture = null;
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        Packet packet = (Packet) msg;
        switch (packet.getHeader()) {
            case 254: // handshake response
                // A second response after success is rejected and not processed.
                if (handshaked) {
                    // 不应该出现重复做握手的状况
                    ctx.fireExceptionCaught(new HandshakeException("不允许重复握手"));
                    return;
                }
                ByteBuf buf = ctx.alloc().buffer();
                buf.writeBytes(packet.getBody());

                byte major = buf.readByte();
                byte minor = buf.readByte();
                byte patch = buf.readByte();
                // The body needs at least 35 bytes, 3 for the version and 32 for the digest, or
                // the reads throw.
                byte[] digest = new byte[32];
                buf.readBytes(digest);
                ReferenceCountUtil.release(buf);

                byte[] expectedDigest = MessageDigest.getInstance("SHA-256").digest(nonce);
                // The digest is checked before the version, so a response wrong on both reports
                // the digest error.
                if (!Arrays.equals(digest, expectedDigest)) {
                    ctx.fireExceptionCaught(new HandshakeException("错误的 SHA-256 摘要值"));
                    return;
                }

                if (3 != major || 1 != minor || 6 != patch) {
                    ctx.fireExceptionCaught(new HandshakeException("通讯协议版本不匹配"));
                    return;
                }
                handshaked = true;

                Logger2.info(Logger2.describeContext(ctx), "握手成功");

                if (timeoutFuture != null) {
                    timeoutFuture.cancel(false);
                    timeoutFuture = null;
                }

                connectionStatusSubject.onNext(ConnectionState.CONNECTED);
                // The handshake response is consumed and not forwarded.
                break;
            default:
                if (handshaked) {
                    super.channelRead(ctx, msg);
                    return;
                }
                // Before the handshake succeeds, other packets are dropped with an error instead
                // of being forwarded.
                ctx.fireExceptionCaught(new HandshakeException("在握手成功前，不允许接收其他数据包"));
                // no call to super here
                break;
        }
    }
}
