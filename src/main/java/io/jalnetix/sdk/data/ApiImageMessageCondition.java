/*
 * Represents a search condition with no fields of its own: parse reads nothing and serialize
 * writes nothing, so only the subclass type carries meaning.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiImageMessageCondition extends ApiSearchCondition {

    public ApiImageMessageCondition() {

    }

    @Override
    public String toString() {
        String res = "struct ImageMessageCondition{";
        res = res + "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 12;
    }

    @Override
    public void parse(BserReader values) throws IOException {
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
    }
}
