/*
 * Shared string keys for the REST client: JSON field names for error code, message, detail and
 * data, HTTP header names for realm and user id, a log tag, and the UTF-8 encoding name.
 */
package io.jalnetix.retrofitsdk.netapi;

/**
 * API公共常量类
 */
public class CommonConstants {
    public static final String SYSTEM_PROPERTY_KEY_APP_USER_AGENT = "app.client_info";

    public static final String STRING_EMPTY = "";

    public static final String LOG_TAG = "REST_Client_SDK";

    public static final String CHAR_ENCODING_UTF8 = "UTF-8";

    public static final String KEY_ERROR_CODE = "error_code";

    public static final String KEY_ERROR_MESSAGE = "error_message";

    public static final String KEY_ERROR_DETAIL = "detail_error_description";

    public static final String KEY_WORDS_MESSAGE_NULL = "null";

    public static final String KEY_ERROR_DATA = "data";

    /**
     * Same string as KEY_ERROR_CODE, so either constant reads the same JSON field.
     */
    public static final String KEY_ERRORCODE = "error_code";

    public static final String STRING_AT = "@";

    public static final String HTTP_HEADER_REALM = "realm";

    public static final String HTTP_HEADER_USER_ID = "user_id";

}
