/*
 * Global settings kept as mutable static fields that other classes read and write directly; each
 * item position array holds two ints, zero until set.
 */
package com.zx.config;

// 游戏配置
public class GameConfig
{
	public static boolean m_openLog = true;		// 是否打开日志
	public static boolean m_netTest = false;	// 是否网络测试
	public static String m_serverBaseUrl = "";	// 服务器地址
	public static int game_screen = 0;			// 当前游戏界面
	
	// 道具显示位置
	public static int[] djPos_Qicaiyunqiao = new int[2];
	public static int[] djPos_Zhufushui = new int[2];
	public static int[] djPos_Chongwusuhuaji = new int[2];
}
