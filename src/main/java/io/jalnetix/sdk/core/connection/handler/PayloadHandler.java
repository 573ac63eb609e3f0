/*
 * Ends the inbound path for proto packages (header 0) by publishing each body to dataSubject;
 * other packets are passed on down the pipeline.
 */
package io.jalnetix.sdk.core.connection.handler;

import io.jalnetix.sdk.core.connection.Packet;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.reactivex.subjects.Subject;

public class PayloadHandler extends ChannelInboundHandlerAdapter {

    private final Subject<byte[]> dataSubject;

    public PayloadHandler(Subject<byte[]> dataSubject) {
        this.dataSubject = dataSubject;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        Packet packet = (Packet) msg;
        switch (packet.getHeader()) {
            case 0: // proto package
                // Proto packages stop here and are not forwarded.
                dataSubject.onNext(packet.getBody());
                break;
            default:
                super.channelRead(ctx, msg);
                break;
        }
    }
}
