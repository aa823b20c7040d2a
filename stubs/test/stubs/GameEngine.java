// 替身：cocos2d-x C++游戏(接收native调用，按文件发起JNI调用)
package stubs;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import com.dzx.mzrun.egame.MZRun;
import com.zx.jni.GameJniTools;

@Implements(GameJniTools.class)
@RunWith(RobolectricTestRunner.class)
public class GameEngine
{
	public static final List<String> m_calls = new ArrayList<String>();	// 收到的native调用
	
	private static void received(String method, Object... args)
	{
		String list = Arrays.asList(args).toString();
		String line = "engine <- " + method + "(" + list.substring(1, list.length() - 1) + ")";
		System.out.println(line);
		m_calls.add(line);
	}
	
	/**
	 * Robolectric runs these in place of GameJniTools' native methods, so each call is only
	 * recorded and printed and never reaches the C++ game.
	 */
	@Implementation
	protected static void nativeLoginSDKSuc(int sdkType, String sdkUid, String sdkSession)
	{
		received("nativeLoginSDKSuc", sdkType, sdkUid, sdkSession);
	}
	@Implementation
	protected static void nativeLoginFailSuc(int sdkType, int failType, String msg)
	{
		received("nativeLoginFailSuc", sdkType, failType, msg);
	}
	@Implementation
	protected static void nativeCallGamePayInit(int type, boolean ret, int code)
	{
		received("nativeCallGamePayInit", type, ret, code);
	}
	@Implementation
	protected static void nativeCallGamePayBilling(int type, int buyWhat, String orderId, boolean ret, int code)
	{
		received("nativeCallGamePayBilling", type, buyWhat, orderId, ret, code);
	}
	@Implementation
	protected static void nativeCallGameCancelBilling(String orderId)
	{
		received("nativeCallGameCancelBilling", orderId);
	}
	
	// 启动游戏，按文件逐行调用：方法名 参数...(""为空串)
	@Test
	public void run() throws Exception
	{
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(MZRun.class).setup();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls"))))
		{
			String[] words = line.trim().split("\\s+");
			for (Method method : GameJniTools.class.getMethods())
			{
				if (!method.getName().equals(words[0]) || method.getParameterCount() != words.length - 1
						|| !Modifier.isStatic(method.getModifiers()))	continue;
				Class<?>[] types = method.getParameterTypes();
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++)
				{
					String word = words[i + 1];
					args[i] = types[i] == int.class ? Integer.valueOf(word)
							: types[i] == boolean.class ? Boolean.valueOf(word) : word.equals("\"\"") ? "" : word;
				}
				System.out.println(line + " -> " + method.invoke(null, args));
			}
		}
	}
}
