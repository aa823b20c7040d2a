/*
 * Activity that stores itself as the shared instance in onCreate; the pay and tool singletons
 * reach Android services through getInstance, and it opens the offer wall for a given user ID.
 */
package com.dzx.mzrun.egame;

import android.app.Activity;
import android.os.Bundle;

import stubs.OfferWall;

// 游戏主界面
public class MZRun extends Activity
{
	public static String m_userID = "";
	private static MZRun m_instance;
	
	public static MZRun getInstance()
	{
		return m_instance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Until this runs, getInstance returns null, so no caller that needs the activity may run
		// before onCreate.
		m_instance = this;
	}
	
	// 打开积分墙
	public void openJfqInit()
	{
		showJfq_wp(m_userID);
	}
	// 打开万普积分墙
	public void showJfq_wp(String param)
	{
		OfferWall.show(this, param);
	}
}
