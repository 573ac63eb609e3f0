/*
 * Checks whether the running package is signed with an expected certificate. The constructor
 * hashes the first signing certificate of the context's own package with SHA-1 and stores the
 * result as uppercase, colon-separated hex. verify() later compares that stored value with the
 * expected string. On a match the optional listener is notified and true is returned. Otherwise an
 * error is logged and a non-cancelable dialog is shown whose only button finishes the activity and
 * ends the process. The listener must be set before verify() is called for it to be notified.
 */
package com.draranex.android.signverify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 签名校验器
 *
 */
public class SignVerifier {

    /**
     * 期望的签名值（正确包的签名），通过 {@link SignVerifier#SignVerifier(Context, String)} 传入
     */
    private String expectedSignature = null;
    /**
     * 实际的签名值，在 {@link SignVerifier#computeSignature()} 时计算得出
     */
    private String actualSignature = null;

    /**
     * Used to read the package's signing info and to build the failure dialog and resolve its
     * message. The exit button finishes it only when it is an Activity.
     */
    private Context context;

    /**
     * Stays null unless setVerifyListener is called, and only the success path notifies it.
     */
    private VerifySignListener listener;

    /**
     * The actual signature is computed once, here. verify() compares against this stored value; a
     * later call to computeSignature() returns a new string without updating the field.
     */
    public SignVerifier(Context context, String expectedSignature) {
        this.context = context;
        this.expectedSignature = expectedSignature;
        actualSignature = computeSignature();
    }

    /**
     * Replaces any earlier listener; passing null turns notification off, since verify checks for
     * null.
     */
    public void setVerifyListener(VerifySignListener verifyListener) {
        this.listener = verifyListener;
    }

    /**
     * 计算实际的签名值
     */
    public String computeSignature() {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // GET_SIGNATURES makes PackageInfo.signatures populated.
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;

        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Only the first entry is hashed; with several signers the others are ignored.
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();

        InputStream input = new ByteArrayInputStream(cert);

        // 生成证书的 SHA1 值
        X509Certificate c = null;
        try {
            // The raw signature bytes are parsed as an X.509 certificate and re-encoded, so the
            // digest below is taken over the certificate's DER encoding.
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String hexString = null;

        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = bytesToHex(publicKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }

        return hexString;
    }

    /**
     * 将字节数组转换为 16 进制表示
     *
     * @param bytes 要转换的字节数组
     * @return 转换后的 16 进制字符串
     */
    private String bytesToHex(byte[] bytes) {
        byte temp[] = bytes;
        StringBuilder hexString = new StringBuilder(2 * temp.length);
        for (int i = 0; i < temp.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so 0x9A (-102) gives "ffffff9a" and
            // is cut to its last two digits. 0x0A gives "a" and is padded to "0a". Pairs are
            // uppercased and joined by colons, so a 20-byte SHA-1 yields 59 characters such as
            // "0A:9A:…".
            String str = Integer.toHexString(temp[i]);
            int len = str.length();
            if (len == 1) {
                str = "0" + str;
            }
            if (len > 2) {
                str = str.substring(len - 2, len);
            }
            hexString.append(str.toUpperCase());
            if (i < temp.length - 1)
                hexString.append(':');
        }
        return hexString.toString();
    }

    /**
     * 执行签名校验
     *
     * @return 校验是否成功。true 为成功，false 为失败
     */
    public boolean verify() {
        // Both strings are trimmed and the trimmed values written back, so surrounding whitespace
        // is ignored. The comparison is otherwise exact and case-sensitive, so the expected value
        // must be uppercase hex with colons.
        if (expectedSignature != null) {
            actualSignature = actualSignature.trim();
            expectedSignature = expectedSignature.trim();

            if (actualSignature.equals(expectedSignature)) {
                // 签名验证成功
                if (null != listener) {
                    listener.onVerifySignSuccess();
                }

                return true;
            }
        } else {
            // A null expected value never matches and falls through to the same failure dialog.
            Log.e("SignVerifyUtils", "未给定真实的签名 SHA-1 值");
        }

        // 验证失败
        Log.e("SignVerifyUtils", "验证失败");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(ResourceIds.StringIds.verify_sign_error_title);
        builder.setMessage(context.getString(ResourceIds.StringIds.verify_sign_error_msg));
        // With cancel disabled, back presses and outside taps cannot dismiss the dialog, leaving
        // the button as the only way out.
        builder.setCancelable(false);
        builder.setNeutralButton(ResourceIds.StringIds.verify_sign_error_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }

                // Finishing alone would leave the process running, so the process is then killed.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
        builder.create().show();

        // show() does not block, so false is returned before the user presses the button.
        return false;
    }
}
