/*
 * Text message extension with header 0x12 holding a list of ApiReplaceAttachment entries in
 * repeated field 1. Fields beyond field 1 are kept as unmapped objects on parse and written back
 * after the list on serialize.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiReplacedAttachments extends ApiTextMessageEx {

    private List<ApiReplaceAttachment> atts;

	public ApiReplacedAttachments(List<ApiReplaceAttachment> atts){
		this.atts = atts;
	}

    public ApiReplacedAttachments() {
    }

    public List<ApiReplaceAttachment> getAtts(){
        return this.atts;
    }

    @Override
    public void parse(BserReader reader) throws IOException{
        // getRepeatedObj is handed a list of ready instances, so the list is first seeded with one
        // empty ApiReplaceAttachment per entry counted in field 1; for three entries on the wire,
        // three blank objects are created before getRepeatedObj receives the list.
        List<ApiReplaceAttachment> atts0 = new ArrayList<ApiReplaceAttachment>();
        int size = reader.getRepeatedCount(1);
        for(int i=0;i<size;i++){
            atts0.add(new ApiReplaceAttachment());
        }
        this.atts = reader.getRepeatedObj(1,atts0);
        if (reader.hasRemaining()) {
            setUnmappedObjects(reader.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer)  throws IOException{
        writer.writeRepeatedObj(1,this.atts);
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> values = this.getUnmappedObjects();
            for (int i = 0; i < values.size(); i++) {
                int field = values.keyAt(i);
                writer.writeUnmapped(field, values.get(field));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct ReplacedAttachments{";
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 0x12;
    }
}
