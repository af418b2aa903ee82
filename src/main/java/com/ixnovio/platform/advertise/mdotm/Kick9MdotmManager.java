/*
 * Accepts login and registration event maps and only logs them at warning level through KALog;
 * every caller shares one instance, created on first use.
 */
package com.ixnovio.platform.advertise.mdotm;

import com.ixnovio.advertise.helper.KALog;

import java.util.HashMap;

public class Kick9MdotmManager
{
	/**
	 * The tests find this class's log lines by this exact tag.
	 */
	private static final String TAG = "Kick9MdotmManager";
	private static Kick9MdotmManager manager = null;

	private Kick9MdotmManager()
	{
	}

	public static Kick9MdotmManager getInstance()
	{
		if (manager == null)
		{
			manager = new Kick9MdotmManager();
		}
		return manager;
	}

	// 在用户完成登录后调用这个方法
	public void onLogin(HashMap<String, Object> map)
	{
		KALog.w(TAG, "onLogin " + map);
	}

	// 注册用户完成调用这个方法
	public void onRegister(HashMap<String, Object> map)
	{
		KALog.w(TAG, "onRegister " + map);
	}
}
