/*
 * Holds the list given to the constructor as is and returns it from getDatas; the no-argument
 * constructor leaves datas null for a subclass to fill when it decodes.
 */
package io.jalnetix.sdk.api.data;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserObject;

import java.util.List;

/**
 * Base of the SDK-local updates that carry a list of Bser objects. Subclasses read and write the
 * list themselves.
 */
public abstract class UpdateListObject<T extends BserObject> extends MtprotoUpdate {

    /**
     * These updates are never sent to the server or parsed by header; 0 marks them as local.
     */
    public static final int HEADER = 0;

    protected List<T> datas;

    public UpdateListObject(List<T> datas) {
        this.datas = datas;
    }

    public UpdateListObject() {
    }

    public List<T> getDatas() {
        return datas;
    }

    @Override
    public int getHeaderKey() {
        // Every subclass reports 0 unless it overrides this.
        return HEADER;
    }
}
