/*
 * Base class that holds a ballot card's six views and its Ballot and UserExVM variables for the
 * subclass that binds them.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

/**
 * Views and variables of one ballot card (department_vote_bind_list_item_layout). The ballot
 * fills the title, status icon, detail and result icon; userExVM the voter name.
 */
public abstract class AbstractVoteItemBinding extends BaseViewDataBinding {

    public final View underLine;
    public final TextView detailText;
    public final TextView titleText;
    public final ImageView voteStatusIcon;
    public final TextView userNameText;
    public final ImageView resultIconView;
    /**
     * This class has no setter for these two fields; a subclass writes them.
     */
    protected UserExVM userExVM;
    protected Ballot ballot;

    /**
     * Parameter order is underline, detail, title, status icon, voter name, result icon; the
     * subclass casts its slots in this order.
     */
    protected AbstractVoteItemBinding(Object bindingComponent, View root, int localFieldCount
            , View underLine
            , TextView detailText
            , TextView titleText
            , ImageView voteStatusIcon
            , TextView userNameText
            , ImageView resultIconView
    ) {
        // localFieldCount goes on to ViewDataBinding; BaseViewDataBinding.onFieldChange ignores
        // field changes in any case.
        super(bindingComponent, root, localFieldCount);
        this.underLine = underLine;
        this.detailText = detailText;
        this.titleText = titleText;
        this.voteStatusIcon = voteStatusIcon;
        this.userNameText = userNameText;
        this.resultIconView = resultIconView;
    }
}
