/*
 * Base for a peer row with a circular avatar and a name text, keeping a CommunityVM and a UserExVM
 * for a concrete binding to set and render.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

public abstract class AbstractCommunityPeerBinding extends BaseViewDataBinding {

    // views
    public final CircleImageView avatarImage;
    public final TextView nameText;
    /**
     * Both models are null until a subclass setter assigns them, so a rebind can receive null.
     */
    protected CommunityVM communityVM;
    protected UserExVM userExVM;

    protected AbstractCommunityPeerBinding(Object bindingComponent, View root, int localFieldCount
            , CircleImageView avatarImage, TextView nameText) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
    }
}
