package com.lc.ibps.api.base.constants;

/**
 * IBPS 平台 StateEnum 的替身：只有本组件用到的状态。
 */
public enum StateEnum {

	ERROR_DATA_CONDITION_FILTER_VALUE_FORMFIELD_CUSTOM_NOT_SUPPORT(6130101, "条件[%s]的值不支持表单字段或自定义来源"),
	ERROR_SQL_NO_SUPPORTED_CONDITIONAL(6130102, "字段[%s]不支持该查询条件"),
	ERROR_CUSTOM_PARAMS_EMPTY_SET_REQUEST(6130103, "自定义参数为空，请在请求中设置");

	private final int code;
	private final String text;

	StateEnum(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public int getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

}
