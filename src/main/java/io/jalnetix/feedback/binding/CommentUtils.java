/*
 * Static helpers that pass each call unchanged to the method of the same purpose in
 * FeedBackViewUtils. Each takes the target view first and then the FeedBack to show, plus a
 * context where the helper needs one. No state is kept here, so calls may come in any order.
 */
package io.jalnetix.feedback.binding;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalnetix.feedback.view.FeedBackViewUtils;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;

import java.util.List;

/**
 * Binding adapters of the feedback list row (customer_feedback_item); each one hands on to the
 * matching helper in FeedBackViewUtils.
 */
public class CommentUtils {

    public static void setStatusBackground(LinearLayout statusLl, FeedBack feedBack, Context context) {
        FeedBackViewUtils.setStatusBackground(statusLl, feedBack, context);
    }

    public static void setWaitTimeText(TextView waitTimeTv, FeedBack feedBack, Context context) {
        FeedBackViewUtils.setWaitTimeText(waitTimeTv, feedBack, context);
    }

    /**
     * The name differs from its target: loadStatusImage calls FeedBackViewUtils.setStatusIcon.
     */
    public static void loadStatusImage(ImageView statusIv, FeedBack feedBack) {
        FeedBackViewUtils.setStatusIcon(statusIv, feedBack);
    }

    /**
     * type is handed on without being read here; FeedBackViewUtils.setServiceInfoText decides what
     * it selects.
     */
    public static void setServiceInfoText(TextView serviceInfoTv, FeedBack feedBack, Context context, int type) {
        FeedBackViewUtils.setServiceInfoText(serviceInfoTv, feedBack, context, type);
    }

    /**
     * The id list is handed on with the FeedBack; FeedBackViewUtils decides whether the hint
     * shows.
     */
    public static void setNewFeedBackHint(TextView feedBackHintTv, List<String> accessFeedBackIdList, FeedBack feedBack, Context context) {
        FeedBackViewUtils.setNewFeedBackHint(feedBackHintTv, accessFeedBackIdList, feedBack, context);
    }
}
