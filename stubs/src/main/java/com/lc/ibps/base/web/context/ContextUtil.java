package com.lc.ibps.base.web.context;

/**
 * IBPS 平台登录上下文 ContextUtil 的替身：当前用户由宿主程序设置，未设置时为 null。
 */
public class ContextUtil {

	private static String userId;
	private static String account;
	private static String fullName;
	private static String orgId;
	private static String orgName;

	public static void setCurrentUser(String userId, String account, String fullName, String orgId, String orgName) {
		ContextUtil.userId = userId;
		ContextUtil.account = account;
		ContextUtil.fullName = fullName;
		ContextUtil.orgId = orgId;
		ContextUtil.orgName = orgName;
	}

	public static String getCurrentUserId() {
		return userId;
	}

	public static String getCurrentUserAccount() {
		return account;
	}

	public static String getCurrentUserFullName() {
		return fullName;
	}

	public static String getCurrentOrgId() {
		return orgId;
	}

	public static String getCurrentOrgName() {
		return orgName;
	}

}
