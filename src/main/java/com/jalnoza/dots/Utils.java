package com.jalnoza.dots;

import com.badlogic.gdx.Gdx;

public class Utils 
{	
	/**
	 * While this is false, all three methods print nothing.
	 */
	private static boolean PRINT_LOG = false;
	public static final String TAG = "com.jalnoza.dots";//для вывода в лог
	
	// для вывода логов
	public static void printLog(String text) 
	{
		if (PRINT_LOG)
			Gdx.app.log(TAG, text);
	}
	// для вывода логов
	public static void printLog(String TAG, String text) 
	{
		if (PRINT_LOG)
			Gdx.app.log(TAG, text);
	}
	
	public static void printSystemLog(String text) 
	{
		if (PRINT_LOG)
			System.out.print(text);
	}
}
