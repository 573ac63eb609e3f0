// Part of the stand-in for the app's server (see StubServer): the customer-service dialog, as FeedbackApi asks for it
// (the report screen sends its text there). GetCusstomerServiceDialog gives the bot user that serves the app id (a
// seeded user with serviceAppId); messages to it are kept like any private conversation (SendMessage).
package stubserver;

import io.jalnetix.sdk.data.ApiUser;
import io.jalnetix.sdk.data.ApiUserOutPeer;
import io.jalnetix.sdk.data.rpc.RequestGetCusstomerServiceDialog;
import io.jalnetix.sdk.data.rpc.ResponseGetCusstomerServiceDialog;

final class CustomerServiceRpcs {

    private final Store store;

    CustomerServiceRpcs(Store store) {
        this.store = store;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestGetCusstomerServiceDialog.HEADER, RequestGetCusstomerServiceDialog::fromBytes,
                this::serviceDialog);
    }

    private ResponseGetCusstomerServiceDialog serviceDialog(Store.AuthKeyRecord key,
                                                            RequestGetCusstomerServiceDialog request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        if (request.getCustomerId() == null || request.getCustomerId() != user.id) {
            throw RpcFailure.invalid("The customer is not the signed-in user");
        }
        for (Store.User bot : store.users()) {
            if (request.getAppId() != null && request.getAppId().equals(bot.serviceAppId)) {
                ApiUser apiUser = new ApiUser(bot.id, bot.accessHash, bot.name, null, bot.userName, null, null, true,
                        null);
                return new ResponseGetCusstomerServiceDialog(apiUser, new ApiUserOutPeer(bot.id, bot.accessHash));
            }
        }
        throw RpcFailure.invalid("No customer service for app " + request.getAppId());
    }
}
