/*
 * Binds the views of the send red envelope screen to the activity's fields and releases them
 * again. inject looks up each view by its resource id in the given source through the ButterKnife
 * finder and assigns it to the matching field. reset sets the same fields back to null. The two
 * methods must cover the same field list, so a field added to the activity needs a line in both.
 */
package io.jalnetix.redenvelope.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;

/**
 * Typed on the activity so a subclass can be bound with the same injector; the activity reads
 * these fields only after inject has run.
 */
public class SendRedEnvelopeActivity$$ViewInjector<T extends SendRedEnvelopeActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, which makes ButterKnife throw if the id is missing
   * from the layout, so a renamed or removed view fails here rather than as a later null. The
   * quoted field name is only used in that error message.
   */
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // castView converts the found view to the field's declared type, here a ViewGroup; fields
    // typed as plain View skip the cast.
    target.rootView = finder.castView(finder.findRequiredView(source, R.id.rootView, "field 'rootView'"), R.id.rootView, "field 'rootView'");
    target.payErrorLinearLayout = finder.findRequiredView(source, R.id.payErrorLinearLayout, "field 'payErrorLinearLayout'");
    target.detailRootView = finder.findRequiredView(source, R.id.detailRootView, "field 'detailRootView'");
    target.showMoneyLL = finder.findRequiredView(source, R.id.showMoneyLL, "field 'showMoneyLL'");
    target.inputMoneyParentView = finder.findRequiredView(source, R.id.inputMoneyParentView, "field 'inputMoneyParentView'");
    target.inputCountParentView = finder.findRequiredView(source, R.id.inputCountParentView, "field 'inputCountParentView'");
    target.inputBlessParentView = finder.findRequiredView(source, R.id.inputBlessParentView, "field 'inputBlessParentView'");
    target.sendParentView = finder.findRequiredView(source, R.id.sendParentView, "field 'sendParentView'");
    target.rePayAccountButton = finder.castView(finder.findRequiredView(source, R.id.rePayAccountButton, "field 'rePayAccountButton'"), R.id.rePayAccountButton, "field 'rePayAccountButton'");
    target.redEnvelopeMoneyLabelTV = finder.castView(finder.findRequiredView(source, R.id.redEnvelopeMoneyLabelTV, "field 'redEnvelopeMoneyLabelTV'"), R.id.redEnvelopeMoneyLabelTV, "field 'redEnvelopeMoneyLabelTV'");
    target.moneyShowTV = finder.castView(finder.findRequiredView(source, R.id.moneyShowTV, "field 'moneyShowTV'"), R.id.moneyShowTV, "field 'moneyShowTV'");
    target.sendRedEnvelopeMoneyInputET = finder.castView(finder.findRequiredView(source, R.id.sendRedEnvelopeMoneyInputET, "field 'sendRedEnvelopeMoneyInputET'"), R.id.sendRedEnvelopeMoneyInputET, "field 'sendRedEnvelopeMoneyInputET'");
    target.sendRedEnvelopeMoneyHintTV = finder.castView(finder.findRequiredView(source, R.id.sendRedEnvelopeMoneyHintTV, "field 'sendRedEnvelopeMoneyHintTV'"), R.id.sendRedEnvelopeMoneyHintTV, "field 'sendRedEnvelopeMoneyHintTV'");
    target.moneyInputUnitTV = finder.castView(finder.findRequiredView(source, R.id.moneyInputUnitTV, "field 'moneyInputUnitTV'"), R.id.moneyInputUnitTV, "field 'moneyInputUnitTV'");
    target.redEnvelopCountET = finder.castView(finder.findRequiredView(source, R.id.redEnvelopCountET, "field 'redEnvelopCountET'"), R.id.redEnvelopCountET, "field 'redEnvelopCountET'");
    target.redEnvelopCountHintTV = finder.castView(finder.findRequiredView(source, R.id.redEnvelopCountHintTV, "field 'redEnvelopCountHintTV'"), R.id.redEnvelopCountHintTV, "field 'redEnvelopCountHintTV'");
    target.inputBlessET = finder.castView(finder.findRequiredView(source, R.id.inputBlessET, "field 'inputBlessET'"), R.id.inputBlessET, "field 'inputBlessET'");
    target.blessLengthLimitTV = finder.castView(finder.findRequiredView(source, R.id.blessLengthLimitTV, "field 'blessLengthLimitTV'"), R.id.blessLengthLimitTV, "field 'blessLengthLimitTV'");
    target.sendBtn = finder.castView(finder.findRequiredView(source, R.id.sendBtn, "field 'sendBtn'"), R.id.sendBtn, "field 'sendBtn'");
    target.moneyDividerView = finder.findRequiredView(source, R.id.moneyDividerView, "field 'moneyDividerView'");
    target.tipsView = finder.findRequiredView(source, R.id.tipsView, "field 'tipsView'");
    // The scroll view is needed as a ScrollView because the activity calls smoothScrollBy on it
    // and replaces its layout params.
    target.rootScrollView = finder.castView(finder.findRequiredView(source, R.id.rootScrollView, "field 'rootScrollView'"), R.id.rootScrollView, "field 'rootScrollView'");
  }

  /**
   * Nulls every bound field so the activity holds no references to the old view tree after the
   * views are released.
   */
  @Override
  public void reset(T target) {
    target.rootView = null;
    target.payErrorLinearLayout = null;
    target.detailRootView = null;
    target.showMoneyLL = null;
    target.inputMoneyParentView = null;
    target.inputCountParentView = null;
    target.inputBlessParentView = null;
    target.sendParentView = null;
    target.rePayAccountButton = null;
    target.redEnvelopeMoneyLabelTV = null;
    target.moneyShowTV = null;
    target.sendRedEnvelopeMoneyInputET = null;
    target.sendRedEnvelopeMoneyHintTV = null;
    target.moneyInputUnitTV = null;
    target.redEnvelopCountET = null;
    target.redEnvelopCountHintTV = null;
    target.inputBlessET = null;
    target.blessLengthLimitTV = null;
    target.sendBtn = null;
    target.moneyDividerView = null;
    target.tipsView = null;
    target.rootScrollView = null;
  }
}
