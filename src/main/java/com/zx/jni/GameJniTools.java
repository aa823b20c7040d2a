/*
 * Bridges the game's cocos2d-x C++ layer and the Android Java side. Native code calls the static
 * methods here to read device data, start payment SDKs, share, open pages and push screen and item
 * positions into GameConfig. The Java side reports login and payment results back through the
 * native declarations at the end. One shared PayOrder, mPayOrder, holds the order in progress:
 * initPaySDK and toPayCallSDK reset and fill it, and the init, billing and cancel callbacks read
 * it when reporting. SDK work is posted to the UI thread through MZRun.runOnUiThread, so those
 * methods return before the work runs.
 */
package com.zx.jni;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.util.Log;

import com.dzx.mzrun.egame.MZRun;
import com.zx.config.GameConfig;
import com.zx.pay.MZPayManager;
import com.zx.tool.GameTools;

// 游戏SDK(JAVA)调用到cocos2dx c++的jni接口
public class GameJniTools
{
	/**
	 * Tag for the Log.v calls below, each of which only logs when GameConfig.m_openLog is set.
	 */
	public static final String TAG = "GameJni";
	
	// 系统事件类型 定义
	// 测试相关
	public static final byte eSysDataType_TestOpen = 8;
	// 环境变量相关
	public static final byte eSysDataType_IMSI = 1;
	/**
	 * Codes 1 to 9 are keys answered by getSystemData; codes from 50 up are commands handled by
	 * toSystemEvent.
	 */
	public static final byte eSysDataType_IMEI = 2;
	public static final byte eSysDataType_DEVICEINFO = 3;
	public static final byte eSysDataType_CHANNEL = 4;
	public static final byte eSysDataType_VER = 5;
	public static final byte eSysDataType_VER_INFO = 6;
	public static final byte eSysDataType_LOCATION = 7;
	public static final byte eSysDataType_IsNight = 9;
	//系统设置相关
	public static final byte eSysDataType_To_SetUserID = 50;
	public static final byte eSysDataType_To_SetPayFailOpenjfq = 51;		// 设置支付失败后，再打开积分墙
	// 积分墙相关
	public static final byte eSysDataType_To_Jifenqiang_Open = 52;
	public static final byte eSysDataType_To_Jifenqiang_Wanpu = 53;
	public static final byte eSysDataType_To_Jifenqiang_Domob = 54;
	public static final byte eSysDataType_To_Jifenqiang_Youmi = 55;
	
	
	// 通知c++：sdk登录成功
	public static void loginSDKSuc(int sdkType, String sdkUid, String sdkSession)
	{
		nativeLoginSDKSuc(sdkType, sdkUid, sdkSession);
	}
	// 通知c++：sdk登录失败
	public static void loginFailSuc(int sdkType, int failType, String msg)
	{
		nativeLoginFailSuc(sdkType, failType, msg);
	}
	// 通知c++：支付初始化
	public static void CallGamePayInit(boolean isSuc, int code)
	{
		// Reports the buyType stored in mPayOrder, so it relies on initPaySDK or toPayCallSDK
		// having stored the pay type before the SDK's init callback arrives.
		nativeCallGamePayInit(mPayOrder.buyType, isSuc, code);
		
		// 如果支付待发起，则立即发起下一次订单请求支付
		if (MZPayManager.isReqPayIng)
		{
			// Clearing the flag before posting keeps a second init callback from submitting the
			// same order again.
			MZPayManager.isReqPayIng = false;
			Runnable run = new Runnable(){
				public void run() {					
					// The runnable reads mPayOrder when it runs on the UI thread, not when it is
					// posted, so it sends whatever order is stored at that moment.
					MZPayManager.getInstance().reqOrder(mPayOrder.buyCode, mPayOrder.orderId,mPayOrder.buyGoodsName, 
							mPayOrder.buyGoodsCount, mPayOrder.buyGoodsNo);
				}
			};
			MZRun.getInstance().runOnUiThread(run);
		}
	}
	// 通知c++：支付结果
	public static void CallGamePayBilling(boolean isSuc, int code)
	{
		// Clearing the flag here ends the pending request, so a later init callback will not
		// resubmit an order that already has a result.
		MZPayManager.isReqPayIng = false;	// 重置标记
		
		nativeCallGamePayBilling(mPayOrder.buyType, mPayOrder.buyWhat, mPayOrder.orderId, isSuc, code);
	}
	// 订单类
	public static class PayOrder
	{
		int buyWhat;
		int buyType;
		String buyCode; 
		String orderId;
		String payTypeParam;	// 该支付类型的附带参数(比如短信发到哪个号码)
		
		// 支付点详细参数
		String buyGoodsName;
		int buyGoodsCount;
		String buyGoodsNo;
		
		public PayOrder()
		{
			reset();
		}
		public void reset()
		{
			buyWhat = 0;
			// buyType resets to 1, not 0; every caller that resets overwrites it right away with
			// the real pay type.
			buyType = 1;
			buyCode = "";
			orderId = "";
			buyGoodsName = "";
			buyGoodsCount = 0;
			buyGoodsNo = "";
			payTypeParam = "";
		}
	}
	/**
	 * The single shared order: each payment entry point resets and refills it, so a new request
	 * replaces the data of any earlier one and only one purchase is tracked at a time.
	 */
	public static PayOrder mPayOrder = new PayOrder();
	// 通知c++：取消支付
	public static void CallGameCancelBilling()
	{
		MZPayManager.isReqPayIng = false;	// 重置标记
		
		nativeCallGameCancelBilling(mPayOrder.orderId);
	}
	
	// 修改服务器地址
	public static void setServerBaseUrl(String url)
	{
		if (url == null || !url.startsWith("http://"))	return;
		
		GameConfig.m_serverBaseUrl = url;
	}
	// 发送短信
	public static int sendSMS(String tell, String code)
	{
		GameTools.getInstance().sendSMS(tell, code);
		// Always returns 0, whatever GameTools.sendSMS does.
		return 0;
	}

	// 取得系统参数
	public static String getSystemData(int type)
	{
		// An unknown type code, or TestOpen while m_netTest is off, returns this empty string.
		String reData = "";
		switch (type)
		{
		case eSysDataType_TestOpen:
			if (GameConfig.m_netTest)	reData = "testNet";
			break;
		case eSysDataType_IMSI:
			reData = GameTools.getInstance().getIMSI();
			break;
		case eSysDataType_IMEI:
			reData = GameTools.getInstance().getIMEI();
			break;
		case eSysDataType_DEVICEINFO:
			reData = GameTools.getInstance().getDeviceInfo();
			break;
		case eSysDataType_CHANNEL:
			reData = getChannel();
			break;
		case eSysDataType_VER:
			reData = getVersion();
			break;
		case eSysDataType_VER_INFO:
			reData = getVersionInfo();
			break;
		case eSysDataType_LOCATION:
			reData = GameTools.getInstance().getLocation();
			break;
		case eSysDataType_IsNight:
			// For example, isNight() true yields "1" and false yields "0".
			reData = GameTools.getInstance().isNight() ? "1" : "0";
			break;
		}

		if (GameConfig.m_openLog)
		{
			Log.v(TAG, "getSystemData dataType="+type+",reData="+reData);
		}
		return reData;
	}
	
	/**
	 * Always returns an empty string, and an unrecognised code does nothing. Only SetUserID and
	 * Wanpu use param; SetPayFailOpenjfq just raises a flag on the pay manager.
	 */
	public static String toSystemEvent(int type, String param)
	{
		switch (type)
		{
		case eSysDataType_To_SetUserID:
			MZRun.m_userID = param;
			break;
		
		case eSysDataType_To_Jifenqiang_Open:					// 开积分墙
			MZRun.getInstance().openJfqInit();
			break;
		case eSysDataType_To_Jifenqiang_Wanpu:
			MZRun.getInstance().showJfq_wp(param);
			break;
		case eSysDataType_To_SetPayFailOpenjfq:
			MZPayManager.getInstance().m_isOpenPayFailToJfq = true;
			break;
		}
		return "";
	}
	
	private static String getChannel()
	{
		return "110_2";
	}
	private static String getVersion()
	{
		return "1.3.0";
	}
	private static String getVersionInfo()
	{
		return "1.2.4(110_20625)";
	}
	
	// 取得打包中的日志开启等级
	public static int getLogLevel()
	{
		return 1;
	}
	// 取得网络是否OK
	public static boolean getIsNetOk()
	{
		return GameTools.getInstance().isNetOK();
	}
	// 取得当前网络类型
	public static int getNetType()
	{
		return GameTools.getInstance().getNetState();
	}

	// 取得当前手机信号
	public static int getPhoneSignal()
	{
		return GameTools.getInstance().getPhoneSignal();
	}
	// 取得当前手机电量
	public static int getPhonePower()
	{
		return GameTools.getInstance().getPhonePower();
	}
	// 取得sd卡目录
	public static String getSDCardDir()
	{
		return GameTools.getSdcardPath();
	}

	// 取得当前支付方式
	public static int getNowPayType()
	{
		return MZPayManager.getInstance().getNowPayType();
	}
	// 初始化sdk
	public static boolean initPaySDK(int payType, String appID, String appKEY, int isAlert)
	{
		if (GameConfig.m_openLog)	Log.v(TAG, "GameJniTools initPaySDK");
		
		// 该支付方式直接回调初始化成功
		if (payType == 6)
		{
			mPayOrder.reset();
			mPayOrder.buyType = payType;
			CallGamePayInit(true, 0);
			return true;
		}
		// 如果该支付方式,根本不支持
		if (!MZPayManager.isHavePayType(payType))
		{
			if (GameConfig.m_openLog)	Log.v(TAG, "GameJniTools initPaySDK 暂不支持此支付方式");
			return false;
		}

		// 如果已经成功过了
		if (MZPayManager.getIsCanUsePayType(payType))
		{
			return true;
		}
		
		// 初始化sdk的任务
		mPayOrder.reset();
		mPayOrder.buyType = payType;
		Runnable run = new Runnable(){
			public void run() {
				// isAlert is turned into a boolean, so any positive value enables it and zero or a
				// negative value disables it.
				MZPayManager.getInstance().initPaySDK(appID, appKEY, isAlert > 0);
			}
		};
		MZRun.getInstance().runOnUiThread(run);
		return true;
	}
	// 申请购买指定道具
	public static boolean toPayCallSDK(int buyWhat, int payType, String payCode, String orderId, String payTypeParam, 
			String name, int count, String no)
	{
		if (GameConfig.m_openLog)	
			Log.v(TAG, "GameJniTools toPayCallSDK:type="+payType+",code="+payCode+",order="+orderId);
		
		// 如果该支付方式,根本不支持
		if (!MZPayManager.isHavePayType(payType))
		{
			return false;
		}

		// Set before the order is stored. If the SDK's init callback arrives while this is still
		// true, CallGamePayInit sends this same order again through reqOrder.
		MZPayManager.isReqPayIng = true;
		mPayOrder.reset();
		mPayOrder.buyWhat = buyWhat;
		mPayOrder.buyType = payType;
		mPayOrder.buyCode = payCode;
		mPayOrder.orderId = orderId;
		mPayOrder.payTypeParam = payTypeParam;
		
		mPayOrder.buyGoodsName = name;
		mPayOrder.buyGoodsCount = count;
		mPayOrder.buyGoodsNo = no;
		
		// 发起支付的任务
		Runnable run = new Runnable(){
			public void run() {
				
				// For type 6, the SMS goes to payTypeParam with buyCode as its content, both read
				// from mPayOrder when the task runs. Other types use the arguments captured at
				// call time.
				if (payType == 6)
				{
					// 通过短信支付
					GameTools.getInstance().sendSMS(mPayOrder.payTypeParam, mPayOrder.buyCode);
				}
				else
				{
					MZPayManager.getInstance().reqOrder(payCode, orderId, name, count, no);	
				}
			}
		};
		MZRun.getInstance().runOnUiThread(run);
		return true;
	}
	// 打开计费中心界面
	public static boolean openSDKPage()
	{
		return MZPayManager.getInstance().openPage();
	}
	
	// 分享
	public static boolean toShare(int shareType, String info, String appID)
	{
		// 分享的任务
		Runnable run = new Runnable(){
			public void run() {
				// Types 1, 2 and 4 have their own handlers; 3 or any other value goes to
				// shareOther. The method has already returned true before this runs.
				switch (shareType)
				{
				case 1:		// 微信文字分享
					GameTools.getInstance().shareWeixin(info);
					break;
				case 2:		// 发短信
					GameTools.getInstance().shareSms(info);
					break;
				case 4:		// 微信图片分享
					GameTools.getInstance().shareWeixinForImg(info);
					break;
					
				default:	// 像QQ分享，微信朋友圈分享之类的
					GameTools.getInstance().shareOther(info);
					break;
				}
			}
		};
		MZRun.getInstance().runOnUiThread(run);
		return true;
	}
	
	// 打开一个网页
	public static boolean toOpenUrl(String url, int isOutBrowser)
	{
		// 打开网页的任务
		Runnable run = new Runnable(){
			public void run() {
				// Any isOutBrowser value above 0 requests the external browser.
				GameTools.getInstance().toOpenUrl(url, isOutBrowser > 0);
			}
		};
		MZRun.getInstance().runOnUiThread(run);
		return true;
	}
	
	// 手机震动
	public static void vibrateShake()
	{
		// Always uses the fixed value 500L; callers cannot choose the length.
		GameTools.getInstance().vibrate(500L);
	}
	
	// 设置当前游戏界面
	public static void setNowShowScreen(int screen)
	{
		GameConfig.game_screen = screen;
	}
	
	// 设置道具显示位置(0为全部清零)
	public static void setParseIDPos(int index, int x, int y)
	{
		// Index 0 resets all three positions to (0,0) and ignores x and y. Indexes 1 to 3 set one
		// item each, and any other index changes nothing.
		if (index == 0)
		{
			GameConfig.djPos_Qicaiyunqiao[0] = 0;
			GameConfig.djPos_Qicaiyunqiao[1] = 0;
			GameConfig.djPos_Zhufushui[0] = 0;
			GameConfig.djPos_Zhufushui[1] = 0;
			GameConfig.djPos_Chongwusuhuaji[0] = 0;
			GameConfig.djPos_Chongwusuhuaji[1] = 0;
			return;
		}
		switch (index)
		{
		case 1:
			GameConfig.djPos_Qicaiyunqiao[0] = x;
			GameConfig.djPos_Qicaiyunqiao[1] = y;
			break;
		case 2:
			GameConfig.djPos_Zhufushui[0] = x;
			GameConfig.djPos_Zhufushui[1] = y;
			break;
		case 3:
			GameConfig.djPos_Chongwusuhuaji[0] = x;
			GameConfig.djPos_Chongwusuhuaji[1] = y;
			break;
		}
	}
	
	// 查看指定文件是否存在
	public static int isFileExist()
	{
		
		return 0;
	}
	
	// 取得包名
	public static String getPackageName()
	{
		return MZRun.getInstance().getPackageName();
	}
	// 取得系统当前时间日期
	public static String getTime()
	{
		// Builds a new formatter on each call, so no SimpleDateFormat instance is shared between
		// threads. The result uses the default time zone and 24-hour, zero-padded fields, always
		// 19 characters long.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
	
	
	//----------------
	// java调用到cocos2dx层的接口
	public static native void updateNetState(int net);
	/**
	 * These are implemented in the native library; calling one before that library is loaded
	 * throws UnsatisfiedLinkError.
	 */
	public static native void updatePhoneSignal(int value);
	public static native void updatePhonePower(int value);
	public static native void nativeLoginSDKSuc(int sdkType, String sdkUid, String sdkSession);
	public static native void nativeLoginFailSuc(int sdkType, int failType, String msg);
	public static native void nativeCallGamePayInit(int type, boolean ret, int code);
	public static native void nativeCallGamePayBilling(int type, int buyWhat, String orderId, boolean ret, int code);
	public static native void nativeCallGameCancelBilling(String orderId);
}
