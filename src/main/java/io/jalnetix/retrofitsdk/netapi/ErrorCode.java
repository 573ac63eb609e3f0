/*
 * Enumerates the server's numeric error codes, pairing each with a user-facing message and an HTTP
 * status of 400 or 500. Callers turn a code from a response into a constant with valueOfId, which
 * scans values() in declaration order; both overloads return null when nothing matches. Every
 * field has a setter, and since each enum constant is a single shared instance, a change made
 * through one reference is seen by every other user.
 */
package io.jalnetix.retrofitsdk.netapi;

import com.fasterxml.jackson.databind.JsonNode;

public enum ErrorCode {

	/**
	 * 未能解析的错误码
	 */
	ERROR_00000(0, "未能解析的错误码",500),	
   /**
    * 审批申请失败
    */
	ERROR_10206(10206, "审批申请失败",500),
	ERROR_11000(11000, "服务器繁忙，请稍后再试", 500),

	/**
	 * refresh_token，刷新token过期
	 */
	EXPIRE_REFRSH_TOKEN(11013, "刷新token过期", 400),
    ERROR_11001(11001, "非法请求，暂不支持该操作", 400),
    ERROR_11002(11002, "请求时缺少必要参数", 400),
    ERROR_11003(11003, "请求时参数类型错误", 400),
    ERROR_11010(11010, "您暂时没有权限进行此操作，请联系客服经理或者拨打公司服务热线400-000-0000", 400),
    ERROR_11014(11014, "请求时token类型错误", 400),
    ERROR_11020(11020, "应用凭证非法", 400),
    ERROR_11021(11021, "过期应用", 400),
    ERROR_11022(11022, "应用状态非法", 400),
    ERROR_11023(11023, "应用未启用", 400),
    ERROR_11030(11030, "您使用系统次数超限", 400),
    ERROR_11031(11031, "ip调用次数超限", 400),
    ERROR_11032(11032, "您的操作过于频繁，请稍后再试", 400),
    ERROR_11033(11033, "您使用应用次数超限", 400),
    ERROR_11040(11040, "用户ID不存在", 400),
    ERROR_11041(11041, "用户名或密码错误", 400),
    ERROR_11042(11042, "您的账号已被锁定，请联系客服经理或者拨打公司服务热线400-000-0000", 400),
    ERROR_11043(11043, "您的账号已到期，请联系客服经理或者拨打公司服务热线400-000-0000", 400),
    ERROR_11044(11044, "您的账号未到开启时间，暂无权限访问应用", 400),
    ERROR_11045(11045, "您的账号暂未开启 App 权限，请联系客服经理或者拨打公司服务热线400-000-0000", 400),
    ERROR_11046(11046, "您的账号目前存在异常，请联系客服经理或者拨打公司服务热线400-000-0000", 400),
    ERROR_11047(11047, "验证码输入错误", 400),
    ERROR_11056(11056, "没有绑定手机App", 400),
    ERROR_11057(11057, "登录失败，暂不支持该二维码扫码", 400),
    ERROR_11440(11440, "密码验证不正确，请重新输入", 400),
    ERROR_11441(11441, "用户密码不安全", 400),
    ERROR_11413(11413, "用户不存在", 400),
    ERROR_11048(11048, "密码输入不正确，请重新输入", 400),
    ERROR_11107(11107, "验证码输入错误", 400),
    ERROR_11481(11481, "短信或邮箱验证码错误", 400),
	/**
	 * access_token过期
	 */
	ERROR_19300(19300, "token过期", 500),

	ERROR_11476(11476, "您的账号因安全原因已被停用，请联系客服经理或者拨打公司服务热线400-000-0000", 400),

	ERROR_19302(19302, "token不存在", 500),
    ERROR_19400(19400, "没有操作权限", 500),
    /**
      联系方式已存在
     */
    ERROR_14010(14010, "联系方式已经存在", 500),
    /**
      密码验证错误
  */
    ERROR_10123(10123, "密码验证错误", 500),
    /*
     不允许多人登录被踢出
     */
    ERROR_19301(19301, "不允许多人登录被踢出", 500),

    ERROR_20002(20002, "非法请求", 500),

	ERROR_14002(14002, "添加客户失败", 500),
    ERROR_14103(14103,"联系方式已存在",500)
	;
	

	private int errorCode;

	private int httpStatusCode;

	private String description;

	/**
	 * Per-constant payload with no default; it stays null until setData is called and is shared by
	 * every user of that constant.
	 */
	private JsonNode data;

	/**
	 * 枚举构造
	 * 
	 * @param errorCode
	 *            返回码
	 * @param description
	 *            错误描述信息
	 */
	private ErrorCode(int errorCode, String description, int httpStatusCode) {
		this.errorCode = errorCode;
		this.description = description;
		this.httpStatusCode = httpStatusCode;
	}

	/**
	 * 根据integer返回对应的返回码
	 * 
	 * @param id
	 *            返回码
	 * @return 返回码对象
	 */
	public static ErrorCode valueOfId(int id) {
		// Linear scan over all constants; e.g. valueOfId(11041) returns ERROR_11041 and
		// valueOfId(12345) falls through to null.
		for (ErrorCode errorCode : ErrorCode.values()) {
			if (errorCode.getErrorCode() == id) {
				return errorCode;
			}
		}

		return null;
	}

	public Object getData() {
		return data;
	}

	public void setData(JsonNode data) {
		this.data = data;
	}

	public static ErrorCode valueOfId(String id) {
		try {
			// Integer.valueOf throws NumberFormatException for null or non-numeric input such as
			// "abc"; the catch below turns that into a null result, as does a number that matches
			// no constant.
			Integer au_id=Integer.valueOf(id);
			for (ErrorCode errorCode : ErrorCode.values()) {
				if (errorCode.getErrorCode() == (au_id)) {
					return errorCode;
				}
			}
		}catch(Exception e){

		}
		return null;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Rewriting the code changes what both valueOfId overloads match, for every caller.
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getHttpStatusCode() {
		return httpStatusCode;
	}
}
