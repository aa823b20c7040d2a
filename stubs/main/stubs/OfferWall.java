// 替身：积分墙广告SDK，只记下为谁打开
package stubs;

import android.app.Activity;
import android.util.Log;

public class OfferWall
{
	public static String m_userID;	// 最近一次打开积分墙的用户
	
	public static void show(Activity activity, String userId)
	{
		m_userID = userId;
		Log.v("OfferWall", "open for user " + userId);
	}
}
