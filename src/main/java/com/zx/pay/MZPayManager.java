/*
 * Wraps the billing SDK in a lazily created singleton. initPaySDK stores the credentials and
 * reports the init outcome to the game through GameJniTools. reqOrder pays only once init has
 * succeeded; otherwise it reruns init with the stored credentials and returns. Each pay result
 * goes back to the game as either a billing call or a cancel call, and any non-OK result also
 * opens the offer wall when m_isOpenPayFailToJfq is set.
 */
package com.zx.pay;

import com.dzx.mzrun.egame.MZRun;
import com.zx.jni.GameJniTools;

import stubs.PaySdk;

// 支付管理
public class MZPayManager
{
	public static boolean isReqPayIng = false;		// 是否有支付待发起
	private static MZPayManager m_instance;
	
	public boolean m_isOpenPayFailToJfq = false;	// 支付失败后是否打开积分墙
	public boolean m_isInitSuc = false;				// 计费SDK是否初始化成功
	private String m_appID = "";
	private String m_appKEY = "";
	private boolean m_isAlert = false;
	
	public static MZPayManager getInstance()
	{
		if (m_instance == null)	m_instance = new MZPayManager();
		return m_instance;
	}
	
	// 是否有该支付方式(1计费SDK 6短信)
	public static boolean isHavePayType(int type)
	{
		return type == 1 || type == 6;
	}
	// 该支付方式是否已可用
	public static boolean getIsCanUsePayType(int type)
	{
		// SMS (6) is usable at once, but the SDK type (1) only after an init callback reported OK.
		return type == 6 || (type == 1 && getInstance().m_isInitSuc);
	}
	
	public int getNowPayType()
	{
		// Reports the SDK type whether or not init has succeeded.
		return 1;
	}
	
	// 初始化计费SDK
	public void initPaySDK(String appID, String appKEY, boolean isAlert)
	{
		m_appID = appID;
		m_appKEY = appKEY;
		m_isAlert = isAlert;
		PaySdk.init(MZRun.getInstance(), appID, appKEY, isAlert, new PaySdk.Listener(){
			public void onResult(int code) {
				// Any code other than OK leaves the SDK marked unusable, so the next reqOrder
				// retries init.
				m_isInitSuc = code == PaySdk.OK;
				GameJniTools.CallGamePayInit(m_isInitSuc, code);
			}
		});
	}
	
	// 请求订单支付(未初始化则先初始化，初始化回调后再发起)
	public void reqOrder(String payCode, String orderId, String name, int count, String no)
	{
		if (!m_isInitSuc)
		{
			// If initPaySDK was never called, this retries with empty strings. This call only
			// reruns init and returns; it does not send the order.
			initPaySDK(m_appID, m_appKEY, m_isAlert);
			return;
		}
		PaySdk.pay(MZRun.getInstance(), payCode, orderId, name, count, new PaySdk.Listener(){
			public void onResult(int code) {
				// A cancel result goes to the game as a cancel call and any other result as a
				// billing call, so each result reaches the game by only one of the two. Any non-OK
				// result, cancel included, then opens the offer wall if the flag is set.
				if (code == PaySdk.CANCEL)	GameJniTools.CallGameCancelBilling();
				else	GameJniTools.CallGamePayBilling(code == PaySdk.OK, code);
				
				// 支付未成功，打开积分墙
				if (code != PaySdk.OK && m_isOpenPayFailToJfq)	MZRun.getInstance().openJfqInit();
			}
		});
	}
	
	// 打开计费中心界面
	public boolean openPage()
	{
		return PaySdk.openPage(MZRun.getInstance());
	}
}
