/*
 * Wraps one Jackson ObjectMapper that every caller shares; parseJSON turns any parse or mapping
 * failure into null.
 */
package io.jalnetix.retrofitsdk.netutils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON工具类。One shared Jackson mapper; keys a class does not know (such as token_type or
 * expires_in of a token reply) are skipped.
 */
public class JsonUtils {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * The shared instance itself is returned, so changing its configuration changes every later
     * parse.
     */
    public static ObjectMapper getObjectMapper() {
        return OBJECT_MAPPER;
    }

    /**
     * null when the json does not parse into the class.
     */
    public static <T> T parseJSON(String json, Class<T> clazz) {
        try {
            // Jackson's parse and mapping errors are IOExceptions, so all of them are caught here
            // and become null after the stack trace is printed.
            return OBJECT_MAPPER.readValue(json, clazz);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
