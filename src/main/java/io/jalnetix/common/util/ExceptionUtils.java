/*
 * Turns errors from network calls into user-facing text or string resource ids. Errors from RxJava
 * chains may arrive wrapped in a CompositeException, so the helpers search the wrapped list for an
 * RPC error. exceptionWrapBeanByThrowable classifies the throwable and passes any RpcException to
 * buildExceptionWrapData. That method maps the upper-cased error tag to a string resource and
 * packs it with the error code, tag and data into an ExceptionWrapBean. getErrorMessageByException
 * resolves that resource through the application context, while a ServiceResponseException takes
 * its text from its error code's description instead.
 */
package io.jalnetix.common.util;

import android.content.Context;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.common.bean.ExceptionWrapBean;
import io.jalnetix.retrofitsdk.netutils.ServiceResponseException;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.mtproto.exception.RpcException;
import io.jalnetix.sdk.core.mtproto.exception.RpcTimeoutException;
import io.reactivex.exceptions.CompositeException;

import java.util.List;

public class ExceptionUtils {

    /**
     * Unwraps a CompositeException only when one of its inner errors is an RpcTimeoutException,
     * and returns the first such timeout. Any other throwable, including a composite without a
     * timeout, comes back unchanged. For example, a composite holding an RpcException and then an
     * RpcTimeoutException yields the timeout.
     */
    public static Throwable getRxException(Throwable e) {
        if (e instanceof CompositeException) {
            List<Throwable> errors = ((CompositeException) e).getExceptions();
            if (errors != null) {
                for (Throwable error : errors) {
                    if (error instanceof RpcTimeoutException) {
                        e = error;
                        break;
                    }
                }
            }
        }
        return e;
    }

    /**
     * Returns the string resource id chosen for the error, not its text, so callers resolve it
     * themselves. A timeout yields the timeout bean's id, and anything without a recognised RPC
     * error yields the default bean's id.
     */
    public static int handException(Throwable error) {
        ExceptionWrapBean exceptionWrapBean = exceptionWrapBeanByThrowable(error);
        return exceptionWrapBean.getResInt();
    }

    public static String getErrorMessageByException(Throwable error) {
        // The context comes from the application singleton, so this call depends on
        // MainApplication already being created.
        Context context = MainApplication.getInstance().getBaseContext();

        String errorMessage = null;

        // REST-layer failures skip the tag mapping and use the description carried on their error
        // code.
        if (error instanceof ServiceResponseException) {

            ServiceResponseException responseException = (ServiceResponseException) error;
            errorMessage = getResetErrorMessage(responseException, context);

        } else {

            ExceptionWrapBean exceptionWrapBean = exceptionWrapBeanByThrowable(error);

            // If the resource id does not resolve, getString throws. The catch logs the original
            // error and falls back to the generic unknown-error text, so the method still returns
            // a message.
            try {
                errorMessage = context.getString(exceptionWrapBean.getResInt());
            } catch (Exception e) {

                Logger2.error("getErrorMessageByException", "字符文件转换出错：" + error);

                e.printStackTrace();
                errorMessage = context.getString(R.string.error_unknown_default);

            }
        }

        return errorMessage;
    }

    /**
     * A timeout returns the timeout bean at once, and a bare RpcException is mapped directly. For
     * a composite, the first RpcException in its list is mapped. Any other type, and a composite
     * holding no RpcException, passes null on, which produces the default bean.
     */
    public static ExceptionWrapBean exceptionWrapBeanByThrowable(Throwable error) {

        RpcException rpcException = null;

        // Tested before the RpcException branch, so a timeout never reaches the tag lookup.
        if (error instanceof RpcTimeoutException) {
            return ExceptionWrapBean.buildTimeOutBean();
        } else if (error instanceof RpcException) {
            rpcException = (RpcException) error;
        } else if (error instanceof CompositeException) {
            CompositeException compositeException = (CompositeException) error;

            List<Throwable> errors = compositeException.getExceptions();
            // Once the first RpcException is found, later ones in the list are ignored.
            for (Throwable error1 : errors) {
                if (error1 instanceof RpcException) {
                    rpcException = (RpcException) error1;
                    break;
                }
            }

        }

        return buildExceptionWrapData(rpcException);


    }

    private static ExceptionWrapBean buildExceptionWrapData(RpcException rpcException) {

        int drawableInt;

        // A null exception and a missing or blank tag both fall back to the default bean, so the
        // switch only ever sees real text.
        if (rpcException == null) {
            return ExceptionWrapBean.buildDefaultBean();
        }

        String exceptionTag = rpcException.getErrorTag();

        if (!StringUtils.hasText(exceptionTag)) {
            return ExceptionWrapBean.buildDefaultBean();
        }

        // Upper-casing makes the match case-insensitive: a tag of "locked_user" becomes
        // "LOCKED_USER" and picks rpc_error_user_locked. The upper-cased form is also what gets
        // stored in the bean.
        exceptionTag = exceptionTag.toUpperCase();

        Logger2.info("buildExceptionWrapData", "当前错误exceptionTag = " + exceptionTag);

        // Several tags share one message through fall-through. Any tag not listed lands on default
        // and shows the generic unknown-error text, the same text used for the explicit
        // internal-error and invalid-request tags.
        switch (exceptionTag) {
            case "INTERNAL_ERROR":
            case "AUTH2_USER_PHONE_CHECK_ERROR":
            case "TERMINAL_UNGRANTED":
            case "INTERNAL_REQUEST":
            case "AUTH2_REQUEST_INVALID":
            case "PARAM_MISS":
            case "REST_SERVICE_ERROR":

            case "REQUEST_INVALID":
                drawableInt = R.string.error_unknown_default;
                break;
            case "LOCKED_USER":
                drawableInt = R.string.rpc_error_user_locked;
                break;
            case "VERIFICATION_CODE_EXPIRED":
                drawableInt = R.string.rpc_error_captcha_expired;
                break;
            case "PHONE_HAS_EXISTS":
            case "AUTH2_USER_PHONE_EXISTED":
                drawableInt = R.string.rpc_error_user_phone_existed;
                break;
            case "EMAIL_HAS_EXISTS":
            case "AUTH2_USER_EMAIL_EXISTED":
            case "USER_EMAIL_EXISTED":
                drawableInt = R.string.rpc_error_user_email_existed;
                break;
            case "VERIFICATION_CODE_ERROR":
            case "EMAIL_CODE_INVALID":
            case "CAPTCHA_INVALID":
                drawableInt = R.string.rpc_error_captcha_code_error;
                break;
            case "PHONE_CODE_INVALID":
            case "SMS_CODE_ERROR":
            case "SMS_CODE_INVALID":
            case "SMS_CODE_ERROR_AND_NEED_CAPTCHA":
                drawableInt = R.string.rpc_error_sms_code_error;
                break;
            case "EMAIL_CODE_EXPIRED":
                drawableInt = R.string.rpc_error_captcha_expired;
                break;
            case "PHONE_CODE_EXPIRED":
                drawableInt = R.string.rpc_error_sms_code_expired;
                break;
            case "AUTH2_SIMPLE_CODE_INVALID":
                drawableInt = R.string.rpc_error_auth_simple_code_invalid;
                break;
            case "NEED_TWO_FACTOR":
            case "CONTACT_ADMIN_BAND_PHONE":
                drawableInt = R.string.rpc_error_need_two_factor;
                break;
            case "FORBIDDEN":
                drawableInt = R.string.rpc_error_forbidden;
                break;
            case "USER_NOT_PERMISSION":
                drawableInt = R.string.login_out_error_forbidden;
                break;
            case "AUTH2_TICKET_ERROR":
            case "FAILED_GET_OAUTH2_TOKEN":
                drawableInt = R.string.rpc_error_auth2_get_token_fail;
                break;
            case "INVALID_USER":
            case "USER_NOT_CLIENT":
                drawableInt = R.string.rpc_error_username_invalid;
                break;
            case "NAME_INVALID":
            case "USERNAME_AND_PASSWORD_INVALID":
                drawableInt = R.string.rpc_error_username_or_password;
                break;
            case "NOT_EXISTS_USER":
                drawableInt = R.string.auth_error_user_not_exists;
                break;
            case "CAPTCHA_ERROR":
                drawableInt = R.string.rpc_error_image_code_error;
                break;
            case "PHONE_NOT_EXISTS":
                drawableInt = R.string.rpc_error_auth2_phone_not_exists;
                break;
            case "USER_NOT_JOIN_ANY_ORGANIZATION":
            case "ORGANIZATION_NOT_EXIST":
                drawableInt = R.string.auth_error_user_not_join_any_organization;
                break;
            case "EXPIRE_USER":
                drawableInt = R.string.rpc_error_user_expire;
                break;
            case "USER_ALREADY_ADMIN":
                drawableInt = R.string.rpc_error_set_admin_forbidden;
                break;

            case "USER_ALREADY_NOT_ADMIN":
                drawableInt = R.string.rpc_error_cancle_admin_forbidden;
                break;

            case "NICKNAME_INVALID":
                drawableInt = R.string.update_user_information_input_error;
                break;
            case "NICKNAME_BUSY":
                drawableInt = R.string.update_user_information_input_nick_occupy;
                break;
            case "NO_EXCELLENT_EMP_WEIGHT":
                drawableInt = R.string.rpc_error_no_excellent_emp_weight;
                break;

            case "OVER_TIMES":
                drawableInt = R.string.auth_error_over_times;
                break;
            case "INVALID_PLANAR_CODE":
                drawableInt = R.string.auth_error_invalid_planar_code;
                break;
            case "UNTRUST_DEVICE_LOGIN":
            case "TAG_EXISTS":
                drawableInt = R.string.auth_error_un_trust_devices_login;
                break;
            default:
                drawableInt = R.string.error_unknown_default;
                break;

        }
        // Besides the chosen resource id, the bean carries the server's error code, the
        // upper-cased tag and the exception's payload, so callers can act on more than the
        // message.
        return new ExceptionWrapBean(drawableInt, rpcException.getErrorCode(), exceptionTag, rpcException.getData());
    }


    /**
     * The code's description is used only when both the message and the code are non-null, even
     * though only the code is read. If either is missing, the generic unknown-error text from
     * resources is returned.
     */
    private static String getResetErrorMessage(ServiceResponseException responseException, Context context) {

        String resultString = null;

        if (responseException.getErrorMessage() != null && responseException.getErrorCode() != null) {
            resultString = responseException.getErrorCode().getDescription();

        } else {

            resultString = context.getString(R.string.error_unknown_default);
        }


        return resultString;
    }


}
