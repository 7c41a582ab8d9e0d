package com.lc.ibps.base.core.exception;

/**
 * IBPS 平台 BaseException 的替身。
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int code;

	public BaseException(int code, String message, Object... args) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
