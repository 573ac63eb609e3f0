// Part of the stand-in for the app's server (see StubServer): the transport of one TCP connection, the server side
// of the client's HandshakeHandler, AckHandler and HeartbeatHandler. Frames are read and written by the app's own
// PacketDecoder and PacketEncoder. Header 255 (handshake) is answered by 254 with version 3.1.6 and the SHA-256 of
// the client's nonce; nothing else is accepted before it. Every data frame (header 0) is acknowledged by header 6
// with its packet id and handed to the ServerConnection; a ping (1) is answered by a pong (2) with the same body.
package stubserver;

import io.jalnetix.sdk.core.connection.Packet;
import io.jalnetix.sdk.core.connection.event.AckTimeoutEvent;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;

final class FrameHandler extends ChannelInboundHandlerAdapter {

    private final ServerConnection connection;
    private boolean handshaked;

    FrameHandler(ServerConnection connection) {
        this.connection = connection;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        Packet packet = (Packet) msg;
        if (packet.getHeader() == 255 && !handshaked) {
            // Body: 3 version bytes, int32 nonce length, the nonce.
            ByteBuffer body = ByteBuffer.wrap(packet.getBody());
            body.position(3);
            byte[] nonce = new byte[body.getInt()];
            body.get(nonce);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(nonce);
            byte[] reply = new byte[3 + digest.length];
            reply[0] = 3;
            reply[1] = 1;
            reply[2] = 6;
            System.arraycopy(digest, 0, reply, 3, digest.length);
            handshaked = true;
            ctx.writeAndFlush(new Packet(254, reply.length, reply));
            return;
        }
        if (!handshaked) {
            ctx.close();
            return;
        }
        switch (packet.getHeader()) {
            case 0:
                byte[] ack = ByteBuffer.allocate(4).putInt(packet.getPackageId()).array();
                ctx.writeAndFlush(new Packet(6, ack.length, ack));
                connection.onData(packet.getBody());
                break;
            case 1:
                ctx.writeAndFlush(new Packet(2, packet.getLength(), Arrays.copyOf(packet.getBody(), packet.getLength())));
                break;
            case 2: // pong
            case 6: // the client's ACK of a server frame
                break;
            default:
                ctx.close();
                break;
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // PacketEncoder asks for an ACK timer after each data frame; the server does not time out the client.
        if (!(evt instanceof AckTimeoutEvent)) {
            super.userEventTriggered(ctx, evt);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        connection.onClosed();
        super.channelInactive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        System.out.println("[stub-server] connection " + ctx.channel().id().asShortText() + " closed: " + cause);
        ctx.close();
    }
}
