/*
 * Turns member ids into ApiUserOutPeer values by pairing each id with the access hash from the
 * UserExVM that UserManager finds for it, and offers a null-or-empty list check. Members without a
 * UserExVM are logged and skipped, so the result can be shorter than the input list.
 */
package io.jalnetix.sdk.api.common.util;

import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.util.ArrayList;
import java.util.List;

public class UserPeerUtils {
    public static boolean isListEmpty(List list) {
        if (list == null || list.size() == 0)
            return true;
        return false;
    }

    /**
     * Ensure UserExVM exists before calling me; members without one are skipped.
     */
    public static List<ApiUserOutPeer> buildApiUserOutPeerList(List<Integer> members) {
        List<ApiUserOutPeer> res = new ArrayList<>();
        for (Integer memberId : members) {
            UserExVM userExVM = UserManager.getInstance().findUserExVM(memberId);
            // A lookup miss comes back as the shared NULL sentinel, which is detected by identity
            // and not by null.
            if (userExVM == UserExVM.Companion.getNULL()) {
                // 发现此异常要进行检查
                Logger2.info("isListNull", String.format("buildApiUserOutPeerList\u65f6\uff0cmemberId = %s \u7684\u6210\u5458\u6ca1\u627e\u5230UserEx\u5bf9\u8c61\u3002", memberId));
                continue;
            }
            res.add(new ApiUserOutPeer(memberId, userExVM.getAccessHash()));
        }
        return res;
    }
}
