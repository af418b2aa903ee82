/*
 * Process-wide mutable state; count holds the elapsed milliseconds UpdateHelper measures for its
 * last update check.
 */
package com.mk.outlets.helper;

public class Constants
{
	// 登录流程开始
	public static boolean readyLogin = false;
	// 注册流程开始
	public static boolean readyRegister = false;
	// 购买流程开始
	public static boolean readyPurchase = false;
	// 检查更新所用的毫秒数
	public static long count = 0;
}
