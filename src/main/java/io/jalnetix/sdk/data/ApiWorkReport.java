/*
 * Holds one work report and converts it to and from Bser fields numbered 1 to 7, with parse
 * filling the fields from a reader and serialize writing them under the same numbers. Report type
 * and report format travel as integers mapped through their enums. The text content and the
 * attached file info are optional, but a missing type or format makes serialize fail.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiWorkReport extends BserObject
{
    private long randomId;
    private long validFrom;
    private ApiWorkReportType reportType;
    private String content;
    private ApiFileInfo fileContent;
    private long lastModifyTime;
    private ApiReportFormat reportFormat;

    public ApiWorkReport(long randomId, long validFrom, ApiWorkReportType reportType, String content, ApiFileInfo fileContent, long lastModifyTime, ApiReportFormat reportFormat)
    {
        this.randomId = randomId;
        this.validFrom = validFrom;
        this.reportType = reportType;
        this.content = content;
        this.fileContent = fileContent;
        this.lastModifyTime = lastModifyTime;
        this.reportFormat = reportFormat;
    }

    /**
     * Leaves every field at its default until parse fills it, so serializing such an instance
     * fails because reportType is still null.
     */
    public ApiWorkReport()
    {

    }

    public long getRandomId()
    {
        return randomId;
    }

    public long getValidFrom()
    {
        return validFrom;
    }

    public ApiWorkReportType getReportType()
    {
        return reportType;
    }

    public String getContent()
    {
        return content;
    }

    public ApiFileInfo getFileContent()
    {
        return fileContent;
    }

    public long getLastModifyTime()
    {
        return lastModifyTime;
    }

    public ApiReportFormat getReportFormat()
    {
        return reportFormat;
    }

    @Override
    public void parse(BserReader values) throws IOException
    {
        this.randomId = values.readLong(1);
        this.validFrom = values.readLong(2);
        // A code outside 1 to 6 becomes UNSUPPORTED_VALUE instead of an error, so a report with an
        // unknown type still parses.
        this.reportType = ApiWorkReportType.parse(values.readInt(3));
        this.content = values.readString(4);
        // Field 5 is read through optObj, the optional form, and serialize mirrors this by
        // skipping a null fileContent.
        this.fileContent = values.optObj(5, new ApiFileInfo());
        this.lastModifyTime = values.readLong(6);
        this.reportFormat = ApiReportFormat.parse(values.readInt(7));
    }

    @Override
    public void serialize(BserWriter writer) throws IOException
    {
        writer.writeLong(1, this.randomId);
        writer.writeLong(2, this.validFrom);
        // Type and format are required, and a null aborts with an IOException after the earlier
        // fields have already gone to the writer, for example fields 1 and 2 when reportType is
        // null.
        if (this.reportType == null)
        {
            throw new IOException();
        }
        writer.writeInt(3, this.reportType.getValue());
        // content and fileContent are left out when null instead of failing.
        if (this.content != null)
        {
            writer.writeString(4, this.content);
        }
        if (this.fileContent != null)
        {
            writer.writeObject(5, this.fileContent);
        }
        writer.writeLong(6, this.lastModifyTime);
        if (this.reportFormat == null)
        {
            throw new IOException();
        }
        writer.writeInt(7, this.reportFormat.getValue());
    }

    @Override
    public String toString()
    {
        String res = "struct WorkReport{";
        res += "randomId=" + this.randomId;
        res += ", validFrom=" + this.validFrom;
        res += ", reportType=" + this.reportType;
        res += ", content=" + this.content;
        res += ", fileContent=" + this.fileContent;
        res += ", lastModifyTime=" + this.lastModifyTime;
        res += ", reportFormat=" + this.reportFormat;
        res += "}";
        return res;
    }
}
