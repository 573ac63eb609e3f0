/*
 * Shows a banner asking the user to bind a phone number. showBindHintView fades and slides it down
 * from above, and it hides after five minutes, when its button is tapped, or when hintBindHintView
 * is called. A tap notifies BindPhoneCallBack before hiding. Each show or hide cancels the running
 * animation and builds a new AnimatorSet whose end listener sets the view GONE only for the hide
 * type.
 */
package io.jalnetix.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.sdk.core.log.Logger2;

/**
 * 绑定手机号码的提示视图
 *
 * 统一管理此类时，注意动画返回时，根据 currentType 隐藏视图。
 */
public class DialogBindPhoneHintView extends RelativeLayout {
    private static final String TAG = "DialogBindPhoneHintView";

    public interface BindPhoneCallBack {
        void onClickBindPhoneBtn();
    }

    // 5 分钟毫秒数
    private static final long SHOW_MAX_MILLIS = 5 * 60 * 1000;

    private Context context;
    private LayoutInflater layoutInflater;
    private BindPhoneCallBack viewCallBack;

    TextView dialogBindPhoneBtn;

    private AnimatorSet animatorSet;
    private int viewHeight;
    /**
     * Type of the animation last started; the end listener hides the view only for ANI_TYPE_HINT.
     */
    private int currentType;

    public static final int ANI_DURATION_TIME = 250;
    public static final int ANI_TYPE_SHOW = 1;
    public static final int ANI_TYPE_HINT = 2;

    private DialogBindPhoneHintView rootView;
    /**
     * Pending auto-hide posted on this view; removed when the banner is hidden.
     */
    private Runnable hintRunnable;


    public DialogBindPhoneHintView(Context context) {
        this(context, null);
    }

    public DialogBindPhoneHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogBindPhoneHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        init();
        initAniSet();
    }


    private void init(){
        rootView = (DialogBindPhoneHintView) layoutInflater.inflate(R.layout.dialog_check_phone_item,
            this);
        ButterKnife.inject(this);

        dialogBindPhoneBtn.setText(context.getString(R.string.dialog_auth_phone_text));
    }

    private void initAniSet() {
        viewHeight = (int) context.getResources().getDimension(R.dimen.eighty_four_dp);
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger2.info(TAG, "onAnimationStart...");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger2.info(TAG, "onAnimationEnd: 当前动画类型为 currentType = "
                    + currentType);
                switch (currentType) {
                    case ANI_TYPE_SHOW:
                        break;
                    case ANI_TYPE_HINT:
                        rootView.setVisibility(GONE);
                        break;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Logger2.info(TAG, "onAnimationCancel...");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Logger2.info(TAG, "onAnimationRepeat...");
            }
        });
        animatorSet.setDuration(ANI_DURATION_TIME);
    }

    public void hintBindHintView() {
        // The old set is cancelled before currentType changes, so its still-attached listener ends
        // with its own type: a cancelled hide sets GONE, and a cancelled show does nothing.
        animatorSet.cancel();
        initAniSet();
        currentType = ANI_TYPE_HINT;
        Logger2.debug(TAG,
            "隐藏绑定手机的布局。");
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, "alpha", new float[] { 1.0F, 0.0F }),
            ObjectAnimator.ofFloat(this, "translationY", new float[] { 0.0F,
                -viewHeight }));
        animatorSet.start();
        // Stops the pending auto-hide from running after a manual hide; when this call comes from
        // that runnable, the removal has nothing left to remove.
        if (hintRunnable != null) {
            Logger2.debug(TAG, "取消计时任务。");
            removeCallbacks(hintRunnable);
        }
    }

    public void showBindHintView() {
        animatorSet.cancel();
        initAniSet();
        currentType = ANI_TYPE_SHOW;
        Logger2.debug(TAG,
            "显示绑定手机的布局。");
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, "alpha", new float[] { 0.0F, 1.0F }),
                ObjectAnimator.ofFloat(this, "translationY", new float[] { -viewHeight,
                        0.0F }));
        animatorSet.start();

        // Set after the cancel above, so a cancelled hide's GONE cannot leave the new banner
        // invisible.
        rootView.setVisibility(VISIBLE);

        hintRunnable = () -> {
            Logger2.debug(TAG, "计时器时间到，隐藏视图。");
            hintBindHintView();
        };

        // SHOW_MAX_MILLIS is 5 * 60 * 1000 = 300000 ms.
        postDelayed(hintRunnable, SHOW_MAX_MILLIS);
    }

    /**
     * Hides the banner whether or not a callback is set.
     */
    public void onViewClicked() {
        Logger2.debug(TAG,
            "点击绑定手机的按钮。");
        if (viewCallBack != null) {
            viewCallBack.onClickBindPhoneBtn();
        }
        hintBindHintView();
    }

    public void setViewCallBack(BindPhoneCallBack callBack){
        viewCallBack=callBack;
    }


    /**
     * Still true during a hide animation, since GONE is set only when it ends.
     */
    public boolean isViewShowing() {
        Logger2.info(TAG,
            "当前视图的状态为：" + rootView.getVisibility());
        return rootView.getVisibility() == VISIBLE;
    }
}
