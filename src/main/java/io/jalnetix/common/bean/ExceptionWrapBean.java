/*
 * Carries an error for display: an Android string resource id for the message, a numeric code, a
 * tag and raw bytes. The two static factories log through Logger2 and return beans with
 * UNKNOWN_CODE, UNKNOWN_TAG and an empty byte array. They differ only in the message resource they
 * point to.
 */
package io.jalnetix.common.bean;

import io.jalnetix.R;
import io.jalnetix.sdk.core.log.Logger2;

public class ExceptionWrapBean
{
    public static final String UNKNOWN_TAG = "unKnown";

    public static final int UNKNOWN_CODE = -1;

    /**
     * Android string resource id (an R.string value) for the message shown to the user.
     */
    private int resInt;

    private int code;

    private String errorTag;

    /**
     * Raw bytes attached to the error. The factories set an empty array here, never null.
     */
    private byte[] exceptionDate;

    /**
     * The no-argument form leaves resInt and code at 0 and errorTag and exceptionDate null until
     * the setters run.
     */
    public ExceptionWrapBean()
    {
    }

    public ExceptionWrapBean(int resInt, int code, String errorTag, byte[] exceptionDate)
    {
        this.exceptionDate = exceptionDate;
        this.code = code;
        this.errorTag = errorTag;
        this.resInt = resInt;
    }

    public byte[] getExceptionDate()
    {
        return exceptionDate;
    }

    public void setExceptionDate(byte[] exceptionDate)
    {
        this.exceptionDate = exceptionDate;
    }

    public int getCode()
    {
        return code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public int getResInt()
    {
        return resInt;
    }

    public void setResInt(int resInt)
    {
        this.resInt = resInt;
    }

    public String getErrorTag()
    {
        return errorTag;
    }

    public void setErrorTag(String errorTag)
    {
        this.errorTag = errorTag;
    }

    /**
     * 构造一个默认的错误处理bean
     */
    public static ExceptionWrapBean buildDefaultBean()
    {
        Logger2.info("buildDefaultBean","构造默认的异常包裹类。");
        // A zero-length array rather than null lets callers read the length without a null check.
        return new ExceptionWrapBean(R.string.error_unknown_default, UNKNOWN_CODE, UNKNOWN_TAG, new byte[0]);
    }

    /**
     * 构造一个请求超时的错误处理bean
     */
    public static ExceptionWrapBean buildTimeOutBean()
    {
        Logger2.info("buildTimeOutBean","构造请求超时的异常包裹类。");
        return new ExceptionWrapBean(R.string.connect_error_time_out, UNKNOWN_CODE, UNKNOWN_TAG, new byte[0]);
    }

}
