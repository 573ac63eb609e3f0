/*
 * No fields are copied. fromApi yields null for a null event and a new empty instance otherwise.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiServiceExPhoneCall;

/**
 * 通话的事件
 */
public class ServiceExPhoneCall {

    public static ServiceExPhoneCall fromApi(ApiServiceExPhoneCall apiServiceExPhoneCall) {
        if (apiServiceExPhoneCall == null) {
            return null;
        }
        return new ServiceExPhoneCall();
    }
}
