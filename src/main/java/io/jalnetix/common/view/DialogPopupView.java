/*
 * A dialog fragment with a title, a description and up to two buttons, where the second button can
 * turn into a spinner instead of closing the dialog. Callers fill its text through a buildDialog
 * overload and then show it. onCreateView binds the views and initView hides any part without
 * text. onViewClicked runs the matching listener and dismisses, unless loading was requested; then
 * setLoadingViewGone must close the dialog later.
 */
package io.jalnetix.common.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.jalnetix.R;
import io.jalnetix.common.util.StringUtils;

public class DialogPopupView extends AppCompatDialogFragment {

	TextView dialogTitleTV;
	TextView dialogDescribeTV;
	TextView firstBtn;
	TextView secondBtn;
	CircularProgressView loadingView;

	private String titleStr;
	private String describeStr;
	private String firstBtnStr;
	private String secondBtnStr;
	private boolean needShowLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_popup_view_layout, container);
		getDialog().requestWindowFeature(STYLE_NO_TITLE);
		// Views must be bound before initView, which writes to them.
		ButterKnife.inject(this, view);
		initView();
		return view;
	}

	/**
	 * Both buttons get the localized cancel and OK strings, and needShowLoading keeps its previous
	 * value.
	 */
	public DialogPopupView buildDialog(String titleStr, String describeStr, Context context) {
		this.titleStr = titleStr;
		this.describeStr = describeStr;
		this.firstBtnStr = context.getString(R.string.dialog_cancel);
		this.secondBtnStr = context.getString(R.string.dialog_ok);
		return this;
	}

	public DialogPopupView buildDialog(String titleStr, String describeStr, Context context, boolean needShowLoading) {
		this.titleStr = titleStr;
		this.describeStr = describeStr;
		this.firstBtnStr = context.getString(R.string.dialog_cancel);
		this.secondBtnStr = context.getString(R.string.dialog_ok);
		this.needShowLoading = needShowLoading;
		return this;
	}

	/**
	 * The argument order puts the second button's text before the first button's.
	 */
	public DialogPopupView buildDialog(String titleStr, String describeStr, String secondBtnStr, String firstBtnStr) {
		this.titleStr = titleStr;
		this.describeStr = describeStr;
		this.firstBtnStr = firstBtnStr;
		this.secondBtnStr = secondBtnStr;
		return this;
	}

	public DialogPopupView buildDialog(String titleStr, String describeStr, String secondBtnStr, String firstBtnStr, boolean needShowLoading) {
		this.titleStr = titleStr;
		this.describeStr = describeStr;
		this.firstBtnStr = firstBtnStr;
		this.secondBtnStr = secondBtnStr;
		this.needShowLoading = needShowLoading;
		return this;
	}

	/**
	 * Only the second button is set here, so firstBtnStr keeps any earlier value and is null on a
	 * fresh instance, which hides the first button.
	 */
	public DialogPopupView buildDialog(String titleStr, String describeStr, String secondBtnStr) {
		this.titleStr = titleStr;
		this.describeStr = describeStr;
		this.secondBtnStr = secondBtnStr;
		return this;
	}

	/**
	 * No description is set, so a fresh instance shows just the title and the second button.
	 */
	public DialogPopupView buildDialog(String titleStr, String singleBtn) {
		this.titleStr = titleStr;
		this.secondBtnStr = singleBtn;
		return this;
	}

	private void initView() {
		// Each part is shown only when its text passes StringUtils.hasText; otherwise GONE removes
		// it from the layout.
		if (StringUtils.hasText(titleStr)) {
			dialogTitleTV.setVisibility(View.VISIBLE);
			dialogTitleTV.setText(titleStr);
		} else {
			dialogTitleTV.setVisibility(View.GONE);
		}

		if (StringUtils.hasText(describeStr)) {
			dialogDescribeTV.setVisibility(View.VISIBLE);
			dialogDescribeTV.setText(describeStr);
		} else {
			dialogDescribeTV.setVisibility(View.GONE);
		}

		if (StringUtils.hasText(firstBtnStr)) {
			firstBtn.setVisibility(View.VISIBLE);
			firstBtn.setText(firstBtnStr);
		} else {
			firstBtn.setVisibility(View.GONE);
		}

		if (StringUtils.hasText(secondBtnStr)) {
			secondBtn.setVisibility(View.VISIBLE);
			secondBtn.setText(secondBtnStr);
		} else {
			secondBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this the bound fields are null until the next onCreateView.
		ButterKnife.reset(this);
	}

	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.firstBtn:
			if (null != onClickFirstBtnListener) {
				onClickFirstBtnListener.onClickFirst();
			}
			this.dismiss();
			break;
		case R.id.secondBtn:
			if (null != onClickSecondBtnListener) {
				onClickSecondBtnListener.onClickSecond();
			}

			// INVISIBLE keeps the button's space in the layout, unlike GONE. The dialog stays open
			// until setLoadingViewGone is called.
			if (needShowLoading) {
				secondBtn.setVisibility(View.INVISIBLE);
				loadingView.setVisibility(View.VISIBLE);
			} else {
				this.dismiss();
			}

			break;
		default:
			break;
		}
	}

	private OnClickFirstBtnListener onClickFirstBtnListener;

	public void setOnClickFirstBtnListener(OnClickFirstBtnListener onClickFirstBtnListener) {
		this.onClickFirstBtnListener = onClickFirstBtnListener;
	}

	private OnClickSecondBtnListener onClickSecondBtnListener;

	public void setOnClickSecondBtnListener(OnClickSecondBtnListener onClickSecondBtnListener) {
		this.onClickSecondBtnListener = onClickSecondBtnListener;
	}

	public interface OnClickFirstBtnListener {
		void onClickFirst();
	}

	public interface OnClickSecondBtnListener {
		void onClickSecond();
	}

	/**
	 * Call this only while the view exists, because reset nulls loadingView.
	 */
	public void setLoadingViewGone() {
		loadingView.setVisibility(View.GONE);
		this.dismiss();
	}

	@Override
	public void show(FragmentManager manager, String simpleClassName) {
		// commitAllowingStateLoss lets this run after the host has saved its state without
		// throwing, though the add may then be lost.
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, simpleClassName);
		ft.commitAllowingStateLoss();
	}

}
