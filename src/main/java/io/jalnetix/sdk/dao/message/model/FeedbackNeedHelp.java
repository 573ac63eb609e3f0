/*
 * Holds a help request's detail text and an int serviceRep. Both are set only through the
 * constructor and read through getters, and fromApi copies both from the API form.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiFeedbackNeedHelp;

/**
 * 反馈求助消息
 */
public class FeedbackNeedHelp {
    /**
     * Shared placeholder returned by fromApi for null input.
     */
    public static final FeedbackNeedHelp NULL = new FeedbackNeedHelp();
    private String detail;
    private int serviceRep;

    /**
     * Used for NULL, which therefore has a null detail and serviceRep 0. With no setters, NULL
     * cannot be changed.
     */
    public FeedbackNeedHelp() {

    }

    public FeedbackNeedHelp(String detail, int serviceRep) {
        this.detail = detail;
        this.serviceRep = serviceRep;
    }

    public String getDetail() {
        return detail;
    }

    public int getServiceRep() {
        return serviceRep;
    }

    /**
     * Null input yields NULL rather than null.
     */
    public static FeedbackNeedHelp fromApi(ApiFeedbackNeedHelp apiFeedbackNeedHelp){
        if (apiFeedbackNeedHelp == null){
            return FeedbackNeedHelp.NULL;
        }
        return new FeedbackNeedHelp(apiFeedbackNeedHelp.getDetail(),apiFeedbackNeedHelp.getServiceRep());
    }
}
