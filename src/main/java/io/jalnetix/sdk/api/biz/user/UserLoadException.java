/*
 * Checked exception that ends a paged member load whose pages keep ending on the same member.
 */
package io.jalnetix.sdk.api.biz.user;

public class UserLoadException extends Exception {

    private String message = "成员数据加载出错。";

    public UserLoadException(String message) {
        super(message);
    }


    @Override
    public String toString() {
        return "成员数据加载出错，加载10次，返回的数据没有变化。";
    }
}
