/*
 * Carries two long durations as a BSER record, with overtime in field 1 and compensate in field 2,
 * read and written in that order.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * Compensation
 * 补偿模型，存储补偿加班时间和补偿时间
 */ 

public class ApiCompensation extends BserObject {


    /**
     * Length of overtime
     */
    private long overtime;
    /**
     * Compensation time length
     */
    private long compensate;

    public ApiCompensation(long overtime, long compensate) {

        this.overtime = overtime;
        this.compensate = compensate;
    }

    public ApiCompensation() {

    }

	public long getOvertime() {
		return this.overtime;
	}

	public long getCompensate() {
		return this.compensate;
	}

    @Override
    public void parse(BserReader _reader) throws IOException {
		this.overtime = _reader.readLong(1);
		this.compensate = _reader.readLong(2);
    }

    @Override
    public void serialize(BserWriter _writer) throws IOException {
		// Both fields are primitive longs, so there is nothing to null-check, and both are always
		// written, zero included.
		_writer.writeLong(1, this.overtime);
		_writer.writeLong(2, this.compensate);
    }

    @Override
    public String toString() {
        // Renders both values; for example, overtime 30 and compensate 15 give struct
        // Compensation{overtime=30, compensate=15}.
        String res = "struct Compensation{";
		res += "overtime=" + this.overtime;
		res += ", compensate=" + this.compensate;
        res += "}";
        return res;
    }
}
