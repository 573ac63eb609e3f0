/*
 * Carries a working-hours change holding one ApiWorkingHours in BSER field 1. Unlike the other
 * update types here, the field may be left out. parse reads it through readOptionalMessage, and
 * serialize skips the field when it is null instead of throwing.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiWorkingHours;

import java.io.IOException;

public class UpdateWorkingHoursChanged extends MtprotoUpdate{

    public static final int HEADER = 0x9583;

    public static UpdateWorkingHoursChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateWorkingHoursChanged(), data);
    }

    private ApiWorkingHours workingHours;

    public UpdateWorkingHoursChanged(ApiWorkingHours workingHours){
        this.workingHours = workingHours;
    }

    public UpdateWorkingHoursChanged(){

    }

    public ApiWorkingHours getWorkingHours(){
        return this.workingHours;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // The empty ApiWorkingHours gives the reader the type to decode field 1 into. Reading it
        // as optional matches serialize, which writes the field only when it is set.
        this.workingHours = reader.readOptionalMessage(1, new ApiWorkingHours());

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if(this.workingHours != null){
            writer.writeMessage(1, this.workingHours);
        }

    }

    @Override
    public String toString() {
        // The text holds only the type name, not the working hours.
        String res = "update WorkingHoursChanged{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
