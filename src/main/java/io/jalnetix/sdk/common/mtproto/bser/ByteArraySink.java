package io.jalnetix.sdk.common.mtproto.bser;

/**
 * A BserDataOutput under the name some writers are given.
 */
public class ByteArraySink extends BserDataOutput {
}
