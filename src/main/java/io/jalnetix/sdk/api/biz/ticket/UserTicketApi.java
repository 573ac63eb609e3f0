/*
 * Lazily created singleton that asks the core client for a user ticket and emits only the ticket
 * string from the response.
 */
package io.jalnetix.sdk.api.biz.ticket;

import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.UpdateProcessor;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.data.rpc.RequestGetUserTicket;
import io.jalnetix.sdk.data.rpc.ResponseGetUserTicket;
import io.reactivex.Maybe;

public class UserTicketApi extends UpdateProcessor {
  private static volatile UserTicketApi instance;

  public static UserTicketApi getInstance() {
    // Double-checked locking: the volatile field lets this unlocked read see a fully built
    // instance. The inner check stops two threads from both creating one.
    if (instance == null) {
      synchronized (UserTicketApi.class) {
        if (instance == null) {
          instance = new UserTicketApi();
        }
      }
    }
    return instance;
  }

  private CoreClient client = SdkApi.getInstance().getSdkCore();

  public Maybe<String> getUserTicket() {
    return client.request(
        new RequestGetUserTicket(null)).map(ResponseGetUserTicket::getTicket);
  }
}
