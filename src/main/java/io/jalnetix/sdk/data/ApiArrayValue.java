/*
 * Holds a list of raw values under header 0x5 and stores each element as a nested byte container
 * repeated under tag 1.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiArrayValue extends ApiRawValue
{
    private List<ApiRawValue> array;

    public ApiArrayValue(List<ApiRawValue> array)
    {
        this.array = array;
    }

    public ApiArrayValue()
    {

    }

    public List<ApiRawValue> getArray()
    {
        return this.array;
    }

    @Override
    public void parse(BserReader values) throws IOException
    {
        // Starts a new list on every parse, so values from an earlier parse are replaced, not
        // appended to.
        array = new ArrayList<ApiRawValue>();
        List<byte[]> raws = values.getRepeatedBytes(1);
        for (byte[] raw : raws)
        {
            // The inherited fromBytes turns each container back into a raw value.
            array.add(fromBytes(raw));
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException
    {
        // Each element is encoded with its own buildContainer; an empty list writes nothing under
        // tag 1.
        for (ApiRawValue val : array)
        {
            writer.writeBytes(1, val.buildContainer());
        }
    }

    @Override
    public String toString()
    {
        String res = "struct ArrayValue{";
        return res + "}";
    }

    @Override
    public int getHeader()
    {
        return 0x5;
    }
}
