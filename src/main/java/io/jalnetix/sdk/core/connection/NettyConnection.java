/*
 * Carries byte payloads over one Netty TCP channel at a time, framed as Packets. connect() emits
 * CONNECTING and builds a fresh Bootstrap on the event loop; the pipeline decodes and encodes
 * frames, and hands the state subject to HandshakeHandler and the receive subject to
 * PayloadHandler. This class emits only CONNECTING and a FAILED connect, so any other state must
 * come from the pipeline handlers. send() wraps data as a header-0 Packet and reports the write
 * outcome.
 */
package io.jalnetix.sdk.core.connection;

import io.jalnetix.sdk.core.connection.codec.PacketDecoder;
import io.jalnetix.sdk.core.connection.codec.PacketEncoder;
import io.jalnetix.sdk.core.connection.handler.AckHandler;
import io.jalnetix.sdk.core.connection.handler.ExceptionHandler;
import io.jalnetix.sdk.core.connection.handler.HandshakeHandler;
import io.jalnetix.sdk.core.connection.handler.HeartbeatHandler;
import io.jalnetix.sdk.core.connection.handler.PayloadHandler;
import io.jalnetix.sdk.core.log.Logger2;
import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.channel.EventLoopGroup;
import io.netty.handler.timeout.IdleStateHandler;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.Subject;

class NettyConnection implements Connection {

    private final EventLoopGroup eventLoopGroup;
    private final int connectTimeout;
    private final ConnectionEndpoint endpoint;

    /**
     * A BehaviorSubject, so a late subscriber immediately gets the most recent state; nothing is
     * emitted until the first connect().
     */
    private final Subject<ConnectionState> stateSubject;
    private Subject<byte[]> receiveSubject;
    private Flowable<byte[]> receiveFlowable;

    private Bootstrap bootstrap;
    private Channel channel;

    /**
     * 构造方法
     *
     * @param endpoint 连接端点
     * @param connectTimeout 连接超时时间（s）
     */
    NettyConnection(ConnectionEndpoint endpoint, int connectTimeout) {
        if (endpoint == null) {
            throw new NullPointerException("connectionEndpoint");
        }

        this.endpoint = endpoint;
        this.connectTimeout = connectTimeout;

        // Created once per instance and never shut down here; every reconnect reuses it.
        eventLoopGroup = new NioEventLoopGroup();

        stateSubject = BehaviorSubject.create();
        receiveSubject = PublishSubject.create();
        // MISSING applies no buffering or dropping, so a subscriber slower than PayloadHandler's
        // emissions may fail with a backpressure error downstream.
        receiveFlowable = receiveSubject.toFlowable(BackpressureStrategy.MISSING);
    }

    private void initBootstrap() {
        bootstrap = new Bootstrap();
        // The timeout is given in seconds and converted to milliseconds, so ConnectionManager's 16
        // becomes 16000 ms.
        bootstrap
                .group(eventLoopGroup)
                .channel(NioSocketChannel.class)
                .remoteAddress(endpoint.getHostname(), endpoint.getPort())
                .option(ChannelOption.SO_KEEPALIVE, false)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, connectTimeout * 1000)
                .handler(new ChannelInitializer() {
                    @Override
                    public void initChannel(Channel channel) throws Exception {
                        initPipeline((SocketChannel) channel);
                    }

                    public void initPipeline(SocketChannel channel) throws Exception {
                        //10分钟
                        int tcpIdleSeconds = 10 * 60;
                        //6分钟
                        int heartBeatIdleSeconds = 6 * 60;

                        // Inbound bytes pass through PacketDecoder first, then HandshakeHandler,
                        // the idle detector, HeartbeatHandler, AckHandler, PayloadHandler and
                        // ExceptionHandler in that order. Outbound Packets are turned into bytes
                        // by PacketEncoder.
                        channel.pipeline().addLast(new PacketDecoder());
                        channel.pipeline().addLast(new PacketEncoder());
                        channel.pipeline().addLast(new HandshakeHandler(stateSubject));
                        // Reader idle is 600 seconds, writer idle is disabled with 0, and all-idle
                        // is 360 seconds, so six minutes with no read or write raises an all-idle
                        // event for the handlers after it.
                        channel.pipeline().addLast(new IdleStateHandler(tcpIdleSeconds, 0, heartBeatIdleSeconds));
                        channel.pipeline().addLast(new HeartbeatHandler());
                        channel.pipeline().addLast(new AckHandler());
                        channel.pipeline().addLast(new PayloadHandler(receiveSubject));
                        channel.pipeline().addLast(new ExceptionHandler());
                    }
                });
    }

    @Override
    public void connect() {
        // A second connect() while the current channel is still open does nothing and emits no
        // CONNECTING.
        if (channel != null && channel.isOpen()) {
            return;
        }

        Logger2.info(NettyConnection.class.getSimpleName(), String.format("开始建立连接（%s）", endpoint));
        stateSubject.onNext(ConnectionState.CONNECTING);

        // Building and connecting run on the event loop, so this method returns before the attempt
        // starts.
        eventLoopGroup.submit(this::doConnect);
    }

    private void doConnect() {
        initBootstrap();
        connectBootstrap();
    }

    private void connectBootstrap() {
        // The channel field is set as soon as the attempt begins, not when it succeeds, so send()
        // and disconnect() act on it even while it is still connecting.
        channel = bootstrap.connect()
                .addListener((ChannelFutureListener) this::onConnected)
                .channel();
    }

    private void onConnected(ChannelFuture future) throws Exception {
        if (future.isSuccess()) {
            Logger2.info(Logger2.describeFuture(future), String.format("连接成功（%s）", endpoint));
        } else {
            Logger2.error(Logger2.describeFuture(future), String.format("连接失败（%s）", endpoint), future.cause());
            // Only a failed connect is reported here; a successful connect is only logged.
            stateSubject.onNext(ConnectionState.FAILED);
        }
    }

    @Override
    public void disconnect() {
        if (channel != null) {
            // Closing is asynchronous. The event loop group stays alive, so a later connect() can
            // build a new channel.
            channel.close();
        }
    }

    @Override
    public Subject<ConnectionState> stateObservable() {
        return stateSubject;
    }

    @Override
    public Completable send(byte[] data) {
        // The field is read once so that a reconnect replacing it mid-call does not mix two
        // channels.
        Channel currentChannel = channel;
        if (currentChannel == null) {
            return Completable.error(new IllegalStateException("channel not connected"));
        }
        // Header 0 marks the packet as needing acknowledgement in PacketEncoder, and the length is
        // taken from the array, so a null data throws here.
        Packet packet = new Packet(0, data.length, data);
        CompletableSubject completable = CompletableSubject.create();
        // The write starts now rather than on subscription; the CompletableSubject completes or
        // errors when Netty finishes the write.
        currentChannel.writeAndFlush(packet).addListener((ChannelFutureListener) future -> completeWrite(completable, future));
        return completable;
    }

    private static void completeWrite(CompletableSubject completable, ChannelFuture future) throws Exception {
        if (future.isSuccess()) {
            completable.onComplete();
        } else {
            completable.onError(future.cause());
        }
    }

    @Override
    public Flowable<byte[]> receiveFlowable() {
        return receiveFlowable;
    }
}
