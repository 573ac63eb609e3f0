/*
 * Carries a change to the child departments of one community as its id, the departments added and
 * the ids of those deleted, converted to and from Bser. parse reads the id from field 1 and
 * rebuilds the added list in field 2 by filling placeholder ApiCommunity objects. It takes the
 * deleted ids as strings from field 3, and serialize writes the same three fields in the same
 * order.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//子部门的增加或删除
public class UpdateChildDeptChanged extends MtprotoUpdate{
    public static final int HEADER = 0x75d0;
    public static UpdateChildDeptChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateChildDeptChanged(), data);
    }
    private String commId;
    private List<ApiCommunity> addedDept;
    private List<String> deletedDept;

    public UpdateChildDeptChanged(String commId, List<ApiCommunity> addedDept, List<String> deletedDept) {
        this.commId = commId;
        this.addedDept = addedDept;
        this.deletedDept = deletedDept;
    }

    public UpdateChildDeptChanged() {

    }

    public String getCommId() {
        return this.commId;
    }

    public List<ApiCommunity> getAddedDept() {
        return this.addedDept;
    }

    public List<String> getDeletedDept() {
        return this.deletedDept;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.commId = reader.getString(1);
        // 预先创建空对象，读取时逐个填充
        List<ApiCommunity> addedDeptRes = new ArrayList<ApiCommunity>();
        // The placeholder list must have one entry per field-2 item. With 3 items the loop adds 3
        // empty ApiCommunity objects, and with none the list stays empty. getRepeatedCount is
        // called again on each pass.
        for (int i = 0; i < reader.getRepeatedCount(2); i++) {
            addedDeptRes .add(new ApiCommunity());
        }
        this.addedDept = reader.getRepeatedObj(2,addedDeptRes);
        this.deletedDept = reader.getRepeatedString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Only commId is checked; the two lists go to the writer as they are.
        if (this.commId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.commId);
        writer.writeRepeatedObj(2, this.addedDept);
        writer.writeRepeatedString(3, this.deletedDept);
    }

    @Override
    public String toString() {
        String res = "update ChildDeptChanged{";
        res += "commId=" + this.commId;
        res += ", addedDept=" + this.addedDept;
        res += ", deletedDept=" + this.deletedDept;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
