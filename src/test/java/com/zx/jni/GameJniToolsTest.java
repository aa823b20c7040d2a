/*
 * Robolectric tests that drive GameJniTools' static entry points against a real MZRun activity,
 * with stubs standing in for the billing SDK, the offer wall and the game engine. setUp builds a
 * fresh activity, which sets MZRun's instance, and resets the engine's call log and the pay state,
 * because MZPayManager, PaySdk and GameConfig hold static state that would leak between tests.
 * Tests read results back through Robolectric shadows. assertCalls compares the exact ordered list
 * of native calls that reached the engine.
 */
package com.zx.jni;

import static com.zx.jni.GameJniTools.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dzx.mzrun.egame.MZRun;
import com.zx.config.GameConfig;
import com.zx.pay.MZPayManager;

import stubs.GameEngine;
import stubs.OfferWall;
import stubs.PaySdk;

@RunWith(RobolectricTestRunner.class)
public class GameJniToolsTest
{
	private MZRun m_run;
	
	@Before
	public void setUp()
	{
		// setup() runs onCreate, so MZRun.getInstance() returns this activity.
		m_run = Robolectric.buildActivity(MZRun.class).setup().get();
		GameEngine.m_calls.clear();
		// The pay singleton outlives each test, so its init flag is cleared by hand.
		MZPayManager.getInstance().m_isInitSuc = false;
		PaySdk.m_payResult = PaySdk.FAIL;
	}
	
	private void assertCalls(String... calls)
	{
		// Adds the same prefix that GameEngine.received writes. This rewrites the varargs array in
		// place.
		for (int i = 0; i < calls.length; i++)	calls[i] = "engine <- " + calls[i];
		assertEquals(Arrays.asList(calls), GameEngine.m_calls);
	}
	
	private Intent started()
	{
		// Each call takes the next started intent in start order, so reads must match starts one
		// for one.
		return shadowOf(m_run).getNextStartedActivity();
	}
	
	@Test
	public void systemData()
	{
		Location loc = new Location("network");
		loc.setLongitude(116.5);
		loc.setLatitude(39.5);
		// Only the network provider is read, so the fix must be set under "network".
		shadowOf(m_run.getSystemService(LocationManager.class)).setLastKnownLocation("network", loc);
		assertEquals("116.5,39.5", getSystemData(eSysDataType_LOCATION));
		GameConfig.m_netTest = false;
		assertEquals("", getSystemData(eSysDataType_TestOpen));
		GameConfig.m_netTest = true;
		assertEquals("testNet", getSystemData(eSysDataType_TestOpen));
		// An unknown data type gives "".
		assertEquals("", getSystemData(99));
	}
	
	@Test
	public void deviceState()
	{
		// Robolectric's default active network is a connected mobile network, which gives 2.
		assertEquals(2, getNetType());
		shadowOf(m_run.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(getIsNetOk());
		// getPhonePower reads this sticky broadcast; "level" is the EXTRA_LEVEL key.
		m_run.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
		assertEquals(80, getPhonePower());
		assertEquals("com.dzx.mzrun.egame", getPackageName());
		assertTrue(getTime().matches("\\d{4}(-\\d\\d){2} \\d\\d(:\\d\\d){2}"));
	}
	
	@Test
	public void systemEventsAndSettings()
	{
		// SetUserID returns "" and keeps the ID, which the later Open event passes to the offer
		// wall.
		assertEquals("", toSystemEvent(eSysDataType_To_SetUserID, "u1"));
		toSystemEvent(eSysDataType_To_Jifenqiang_Open, "");
		assertEquals("u1", OfferWall.m_userID);
		// The Wanpu event passes its own argument as the user instead.
		toSystemEvent(eSysDataType_To_Jifenqiang_Wanpu, "wp");
		assertEquals("wp", OfferWall.m_userID);
		setServerBaseUrl("http://a/");
		setServerBaseUrl("https://b/");
		// Only the first base URL is kept; the second call changes nothing.
		assertEquals("http://a/", GameConfig.m_serverBaseUrl);
		setParseIDPos(2, 5, 6);
		// Position id 2 writes x=5, y=6 into the djPos_Zhufushui array.
		assertArrayEquals(new int[] {5, 6}, GameConfig.djPos_Zhufushui);
		setParseIDPos(0, 9, 9);
		// After id 0, the same array reads {0, 0} again.
		assertArrayEquals(new int[] {0, 0}, GameConfig.djPos_Zhufushui);
	}
	
	@Test
	public void payInitAndPage()
	{
		// Type 2 is not a pay type, so the call returns false and sends nothing to the engine.
		assertFalse(initPaySDK(2, "a", "k", 0));
		// An empty key fails init, which is reported as (1, false, 1), where 1 is PaySdk.FAIL.
		initPaySDK(1, "a", "", 0);
		assertFalse(openSDKPage());
		initPaySDK(1, "a", "k", 0);
		// After a successful init, repeating it sends no second init call; only one (1, true, 0)
		// is expected.
		initPaySDK(1, "a", "k", 0);
		// Type 6 reports success without calling PaySdk.init; its empty credentials would
		// otherwise make the next openSDKPage false.
		initPaySDK(6, "", "", 0);
		assertTrue(openSDKPage());
		assertEquals(1, getNowPayType());
		assertCalls("nativeCallGamePayInit(1, false, 1)", "nativeCallGamePayInit(1, true, 0)",
				"nativeCallGamePayInit(6, true, 0)");
	}
	
	@Test
	public void buyThroughSdk()
	{
		initPaySDK(1, "a", "k", 0);
		PaySdk.m_payResult = PaySdk.OK;
		// The arguments are order type 7, pay type 1, pay code P1 and order o1; with init OK and
		// pay OK, this gives billing (1, 7, o1, true, 0).
		toPayCallSDK(7, 1, "P1", "o1", "", "gold", 1, "1");
		// 未初始化时先初始化，回调后再发起；未付费则打开积分墙
		MZPayManager.getInstance().m_isInitSuc = false;
		// Turns on opening the offer wall after a payment that does not succeed.
		toSystemEvent(eSysDataType_To_SetPayFailOpenjfq, "");
		toSystemEvent(eSysDataType_To_SetUserID, "u2");
		PaySdk.m_payResult = PaySdk.CANCEL;
		// With the init flag cleared, init runs again first, then o2 is sent and cancelled, so a
		// cancel call reaches the engine instead of a billing call.
		toPayCallSDK(7, 1, "P1", "o2", "", "gold", 1, "1");
		assertFalse(MZPayManager.isReqPayIng);
		assertCalls("nativeCallGamePayInit(1, true, 0)", "nativeCallGamePayBilling(1, 7, o1, true, 0)",
				"nativeCallGamePayInit(1, true, 0)", "nativeCallGameCancelBilling(o2)");
		// A cancel is not OK, so the offer wall opens for the user set just before.
		assertEquals("u2", OfferWall.m_userID);
	}
	
	@Test
	public void buyBySms() throws Exception
	{
		// For type 6, the pay code is the message text and the fifth argument is the destination
		// number.
		toPayCallSDK(7, 6, "BODY", "o4", "10086", "gold", 1, "1");
		SmsManager sms = SmsManager.getDefault();
		assertEquals("10086", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
		shadowOf(sms).getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
		// Sending the sent-intent with RESULT_OK (-1) and idling the main looper delivers it to
		// the one-shot receiver, which reports (6, 7, o4, true, -1).
		shadowOf(m_run.getMainLooper()).idle();
		// A direct sendSMS returns 0. Its sent-intent is never fired, so it adds no billing call.
		assertEquals(0, sendSMS("10086", "BODY2"));
		assertEquals("BODY2", shadowOf(sms).getLastSentTextMessageParams().getText());
		assertCalls("nativeCallGamePayBilling(6, 7, o4, true, -1)");
	}
	
	@Test
	public void shareOpenUrlAndVibrate()
	{
		// Share type 1 targets one app by package, 2 opens SMS, 4 shares an image file, and 3
		// opens a chooser.
		toShare(1, "hi", "");
		assertEquals("com.tencent.mm", started().getPackage());
		toShare(2, "hi", "");
		assertEquals("hi", started().getStringExtra("sms_body"));
		toShare(4, "/a.png", "");
		assertEquals("file:///a.png", started().getParcelableExtra(Intent.EXTRA_STREAM).toString());
		toShare(3, "hi", "");
		assertEquals(Intent.ACTION_CHOOSER, started().getAction());
		// A flag of 1 means an outside browser, and 0 means the in-game WebView dialog.
		toOpenUrl("http://localhost/", 1);
		assertEquals("http://localhost/", started().getDataString());
		toOpenUrl("http://localhost/in", 0);
		// The WebView is the first child of the dialog's content view.
		WebView web = (WebView)((ViewGroup)ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://localhost/in", shadowOf(web).getLastLoadedUrl());
		vibrateShake();
		// vibrateShake asks for 500 ms.
		assertEquals(500, shadowOf(m_run.getSystemService(Vibrator.class)).getMilliseconds());
	}
	
	@Test
	public void loginResultsReachGame()
	{
		loginSDKSuc(1, "uid", "s");
		loginFailSuc(1, 2, "m");
		// Login results reach the engine with their arguments unchanged.
		assertCalls("nativeLoginSDKSuc(1, uid, s)", "nativeLoginFailSuc(1, 2, m)");
	}
}
