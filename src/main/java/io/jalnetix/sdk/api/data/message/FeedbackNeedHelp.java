/*
 * Carries a feedback help request's detail text and an int serviceRep, converted from
 * ApiFeedbackNeedHelp by fromApi.
 */
package io.jalnetix.sdk.api.data.message;

import io.jalnetix.sdk.data.ApiFeedbackNeedHelp;

public class FeedbackNeedHelp {
    public static final FeedbackNeedHelp NULL = new FeedbackNeedHelp();
    private String detail;
    private int serviceRep;

    public FeedbackNeedHelp() {

    }

    public FeedbackNeedHelp(String detail, int serviceRep) {
        this.detail = detail;
        this.serviceRep = serviceRep;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getServiceRep() {
        return serviceRep;
    }

    public void setServiceRep(int serviceRep) {
        this.serviceRep = serviceRep;
    }

    public static FeedbackNeedHelp fromApi(ApiFeedbackNeedHelp apiFeedbackNeedHelp){
        // A null API object yields the shared NULL instance, whose detail is null and serviceRep
        // 0, instead of null.
        if (apiFeedbackNeedHelp == null){
            return FeedbackNeedHelp.NULL;
        }
        return new FeedbackNeedHelp(apiFeedbackNeedHelp.getDetail(),apiFeedbackNeedHelp.getServiceRep());
    }
}
