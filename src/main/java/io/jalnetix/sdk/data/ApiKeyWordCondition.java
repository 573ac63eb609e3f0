/*
 * A search condition holding one keyword string as Bser field 1, reporting header 8 among the
 * ApiSearchCondition variants.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiKeyWordCondition extends ApiSearchCondition {

    private String keyWord;

    public ApiKeyWordCondition(String keyWord) {
        this.keyWord = keyWord;
    }

    public ApiKeyWordCondition() {

    }

    public String getKeyWord() {
        return this.keyWord;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.keyWord = values.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The keyword is mandatory on output: a null throws IOException and no field is written.
        if (this.keyWord == null) {
            throw new IOException();
        } else {
            writer.writeString(1, this.keyWord);
        }
    }

    @Override
    public String toString() {
        // The keyword itself is left out of this text.
        String res = "struct KeyWordCondition{";
        res = res + "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 8;
    }
}
