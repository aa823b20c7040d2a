// 替身：运营商计费SDK，支付答复未付费
package stubs;

import android.app.Activity;

public class PaySdk
{
	public static final int OK = 0;
	public static final int FAIL = 1;
	public static final int CANCEL = 2;
	
	public static int m_payResult = FAIL;	// 支付的答复
	private static boolean m_isInitSuc = false;
	
	public interface Listener
	{
		void onResult(int code);
	}
	
	public static void init(Activity activity, String appId, String appKey, boolean isAlert, Listener listener)
	{
		m_isInitSuc = appId != null && appId.length() > 0 && appKey != null && appKey.length() > 0;
		listener.onResult(m_isInitSuc ? OK : FAIL);
	}
	
	public static void pay(Activity activity, String payCode, String orderId, String name, int count, Listener listener)
	{
		listener.onResult(m_isInitSuc ? m_payResult : FAIL);
	}
	
	public static boolean openPage(Activity activity)
	{
		return m_isInitSuc;
	}
}
