/*
 * Gives the game device data and device actions through a lazily created singleton. Most methods
 * reach Android services through MZRun.getInstance(), so they fail before that activity's
 * onCreate. Queries return plain strings or small ints, using "" or 0 where data is missing.
 * sendSMS doubles as a pay channel: it registers a one-shot receiver for its own sent action and
 * reports the send result to the game as a billing result. The share and URL methods only build
 * intents or a dialog and start them on the activity.
 */
package com.zx.tool;

import java.io.File;
import java.util.Calendar;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.SignalStrength;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.dzx.mzrun.egame.MZRun;
import com.zx.jni.GameJniTools;

// 系统工具
public class GameTools
{
	private static final String SMS_SENT = "com.zx.tool.SMS_SENT";
	private static GameTools m_instance;
	
	public static GameTools getInstance()
	{
		if (m_instance == null)	m_instance = new GameTools();
		return m_instance;
	}
	
	public String getIMSI()
	{
		// May be null when no SIM is present, and needs the phone-state permission.
		return ((TelephonyManager)MZRun.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	}
	public String getIMEI()
	{
		return ((TelephonyManager)MZRun.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}
	public String getDeviceInfo()
	{
		// Gives the model and the OS release joined by one comma, with no escaping if either
		// contains a comma.
		return Build.MODEL + "," + Build.VERSION.RELEASE;
	}
	// 经度,纬度
	public String getLocation()
	{
		LocationManager lm = (LocationManager)MZRun.getInstance().getSystemService(Context.LOCATION_SERVICE);
		// Reads only the network provider's cached fix and requests no new one, so the result can
		// be stale or missing.
		Location loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// Longitude comes first; a fix at longitude 116.5 and latitude 39.5 gives "116.5,39.5".
		return loc == null ? "" : loc.getLongitude() + "," + loc.getLatitude();
	}
	public boolean isNight()
	{
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The night window wraps midnight: hour 18 or 23 gives true, hour 5 gives true, and hour 6
		// gives false.
		return hour >= 18 || hour < 6;
	}
	// 0无网络 1wifi 2其他
	public int getNetState()
	{
		ConnectivityManager cm = (ConnectivityManager)MZRun.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that is not connected, counts as no network.
		if (info == null || !info.isConnected())	return 0;
		// Any connected non-wifi type, such as mobile, gives 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
	public boolean isNetOK()
	{
		return getNetState() != 0;
	}
	public static String getSdcardPath()
	{
		return Environment.getExternalStorageDirectory().getPath();
	}
	public int getPhoneSignal()
	{
		SignalStrength signal = ((TelephonyManager)MZRun.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getSignalStrength();
		// The level ranges from 0 to 4; a null strength is also reported as 0.
		return signal == null ? 0 : signal.getLevel();
	}
	public int getPhonePower()
	{
		// Registering a null receiver only returns the last sticky battery broadcast and
		// subscribes to nothing.
		Intent battery = MZRun.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// This is the raw EXTRA_LEVEL, not scaled by EXTRA_SCALE; it is 0 when there is no
		// broadcast or no level extra.
		return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
	}
	
	// 发短信，发送结果即支付结果
	public void sendSMS(String tell, String code)
	{
		final MZRun context = MZRun.getInstance();
		// The receiver is registered before the send, so the sent broadcast cannot arrive before
		// anyone listens.
		context.registerReceiver(new BroadcastReceiver(){
			public void onReceive(Context c, Intent intent) {
				// Unregistering on the first delivery makes each receiver report once.
				context.unregisterReceiver(this);
				// RESULT_OK (-1) means the radio accepted the message, which counts as paid; any
				// error code counts as failed, and the code is passed to the game as is.
				GameJniTools.CallGamePayBilling(getResultCode() == Activity.RESULT_OK, getResultCode());
			}
		}, new IntentFilter(SMS_SENT));
		// Request code 0 with an identical intent makes every call share one PendingIntent for
		// SMS_SENT.
		PendingIntent sent = PendingIntent.getBroadcast(context, 0, new Intent(SMS_SENT), 0);
		// The code argument is the message text and tell is the destination number.
		SmsManager.getDefault().sendTextMessage(tell, null, code, sent, null);
	}
	
	// 分享
	public void shareWeixin(String info)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, info);
		// Limits the intent to one app's package; if that app is missing, startActivity throws
		// ActivityNotFoundException.
		intent.setPackage("com.tencent.mm");
		MZRun.getInstance().startActivity(intent);
	}
	public void shareSms(String info)
	{
		// An smsto URI with no number opens the compose screen; the text goes in the "sms_body"
		// extra.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", info);
		MZRun.getInstance().startActivity(intent);
	}
	// info为图片路径
	public void shareWeixinForImg(String info)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(info)));
		intent.setPackage("com.tencent.mm");
		MZRun.getInstance().startActivity(intent);
	}
	public void shareOther(String info)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, info);
		// The chooser lets the user pick any app that accepts plain text.
		MZRun.getInstance().startActivity(Intent.createChooser(intent, "分享"));
	}
	
	// 打开网页(外部浏览器或游戏内)
	public void toOpenUrl(String url, boolean isOutBrowser)
	{
		MZRun context = MZRun.getInstance();
		if (isOutBrowser)
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return;
		}
		// For the in-game case, the page loads in a new WebView shown in a full-screen dialog with
		// no title bar.
		WebView web = new WebView(context);
		web.loadUrl(url);
		Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(web);
		dialog.show();
	}
	
	/**
	 * Vibrates once for ms milliseconds; this needs the VIBRATE permission.
	 */
	public void vibrate(long ms)
	{
		((Vibrator)MZRun.getInstance().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
	}
}
