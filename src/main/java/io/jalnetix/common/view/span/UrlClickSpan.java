/*
 * A URLSpan whose tap starts InternalBrowserActivity with the url under ExtraKeys.INTENT_URL_KET
 * instead of the default link handling, and whose drawing drops the underline.
 */
package io.jalnetix.common.view.span;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import io.jalnetix.common.activity.InternalBrowserActivity;
import io.jalnetix.common.util.ExtraKeys;

/**
 * A link in message text: a tap opens the url in the app's own browser.
 */
public class UrlClickSpan extends URLSpan {

    private final String url;
    private final Context context;

    public UrlClickSpan(String url, Context context) {
        super(url);
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, InternalBrowserActivity.class);
        intent.putExtra(ExtraKeys.INTENT_URL_KET, url);
        // The stored context need not be an Activity, and starting an activity from a non-Activity
        // context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Link colour without the underline.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // super sets the link colour and the underline; the next line then turns only the
        // underline off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
