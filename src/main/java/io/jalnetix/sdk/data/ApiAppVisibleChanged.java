/*
 * Carries an event holding one boolean flag under header 0x4. Tags it does not model are kept as
 * unmapped objects, so a parse followed by serialize keeps them.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiAppVisibleChanged extends ApiEvent
{

    private boolean visible;

    public ApiAppVisibleChanged(boolean visible)
    {
        this.visible = visible;
    }

    public ApiAppVisibleChanged()
    {

    }

    public boolean visible()
    {
        return this.visible;
    }

    @Override
    public void parse(BserReader values) throws IOException
    {
        visible = values.getBool(1);
        // Anything after tag 1 is stored instead of dropped.
        if (values.hasRemaining())
        {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException
    {
        writer.writeBool(1, this.visible);
        // Writes each kept tag back under its own key, in the cache's index order, after tag 1.
        if (this.getUnmappedObjects() != null)
        {
            MemoryCache<Object> cache = this.getUnmappedObjects();
            for (int i = 0; i < cache.size(); i++)
            {
                int key = cache.keyAt(i);
                writer.writeUnmapped(key, cache.get(key));
            }
        }
    }

    @Override
    public String toString()
    {
        String res = "struct AppVisibleChanged{" + "visible=" + visible;
        return res + "}";
    }

    @Override
    public int getHeader()
    {
        return 0x4;
    }
}
