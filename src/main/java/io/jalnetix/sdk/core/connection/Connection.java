/*
 * Defines a byte-oriented link: connect and disconnect, observe state changes, send byte arrays as
 * Completables and receive incoming payloads as a Flowable.
 */
package io.jalnetix.sdk.core.connection;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.subjects.Subject;

/**
 * 连接抽象
 */
public interface Connection {

    void connect();

    void disconnect();

    Subject<ConnectionState> stateObservable();

    Completable send(byte[] data);

    Flowable<byte[]> receiveFlowable();
}
