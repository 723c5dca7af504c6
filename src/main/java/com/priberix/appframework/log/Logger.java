/*
 * Per-class logger whose messages must pass the instance level and a process-wide global level,
 * then the optional static name and message regex filters. Every message that passes is written to
 * the Android log at error priority, tagged "DMLog==>" plus the class's simple name, whatever
 * level was requested. config reads the asset properties and replaces the shared global level and
 * filters, so it must run before logging if the file's settings are to apply. The level and filter
 * state is static and shared by every Logger.
 */
package com.priberix.appframework.log;

import android.content.Context;
import android.util.Log;

import com.priberix.appframework.base.StringUtils;

import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * 
 * 1. 控制台输出： 
 * 		过滤名、过滤信息
 * 2. 配置 
 * 2.1 配置原则
 * 		文件优先、属性不存在时以变量表示的值为准
 * 		配置文件位于Assets, 名称为DMLog.properties
 * 
 * 2.2 属性说明
 * 		属性			类型		     变量名			默认值
 * 		LogLevel		string 		globalLevel		info	
 * 		NameFilter		string		nameFilter		null
 * 		MessageFilter	string		messageFilter	null
 * 
 * 
 */
public class Logger
{
	public static final int LEVEL_DEBUG = 0;
	public static final int LEVEL_INFO  = 1;
	public static final int LEVEL_WARN  = 2;
	public static final int LEVEL_ERROR = 3;
	public static final int LEVEL_FATAL = 4;
	public static final int LEVEL_SILENT = 5;
	
	/**
	 * With the default of INFO, debug calls are dropped until config or setGlobalLevel lowers the
	 * global level, even though each instance starts at DEBUG.
	 */
	private static int globalLevel = LEVEL_INFO;
	
	private static Pattern nameFilter;
	private static Pattern messageFilter;
	
	private String name;
	/**
	 * Starting at DEBUG, an instance is gated only by the global level until setLevel raises it.
	 */
	private int level = LEVEL_DEBUG;
	
	public Logger(Class clz)
	{
		this.name = clz.getSimpleName();
	}
	
	public void setLevel(int level)
	{
		this.level = level;
	}
	
	public static void setGlobalLevel(int globalLevel)
	{
		Logger.globalLevel = globalLevel;
	}
	
	public static int getGlobalLevel() {
		return Logger.globalLevel;
	}
	
	private static void setNameFilter(String nameFilter)
	{
		// An invalid regex throws PatternSyntaxException; in config the Throwable handler catches
		// it, so a bad NameFilter also leaves MessageFilter unset.
		Logger.nameFilter = Pattern.compile(nameFilter);
	}
	
	private static void setMessageFilter(String messageFilter)
	{
		Logger.messageFilter = Pattern.compile(messageFilter);
	}
	
	private static void log(int level, String name, String mask, Object... args)
	{
		// 过滤
		if (nameFilter != null && !nameFilter.matcher(name).find()) {
			// find() matches anywhere in the name, so the filter Page also admits a name like
			// MyPage; use ^ and $ to require an exact match.
			return;
		}
		
		// A mask that does not fit its args, such as "%d" with a String, logs this placeholder
		// instead, and the placeholder still passes through the message filter.
		String message = "string.format error";
		try {
			message = String.format(mask, args);
		} catch(Exception e) {
			// Just do nothing
		}
		if (messageFilter != null && !messageFilter.matcher(message).find()) {	
			return;
		}
		Log.e("DMLog==>"+name, message);
	}
	
	private static String levelToString(int level)
	{
		// Each result is padded to five characters, and any unknown level maps to "  log".
		return  level == LEVEL_DEBUG ? "debug" : 
				level == LEVEL_INFO ? " info" :
				level == LEVEL_WARN ? " warn" : 
				level == LEVEL_ERROR ? "error" : 
				level == LEVEL_FATAL ? "fatal" : "  log" ;
	}
	
	private static int levelFromString(String level)
	{
		// Matching is case-sensitive after trimming, so "DEBUG", "silent" or any unknown text
		// falls back to INFO.
		level = StringUtils.trim(level);
		return "debug".equals(level) ? LEVEL_DEBUG :  
			"info".equals(level) ? LEVEL_INFO :
			"warn".equals(level) ? LEVEL_WARN : 
			"error".equals(level) ? LEVEL_ERROR : 
			"fatal".equals(level) ? LEVEL_FATAL : LEVEL_INFO;
	}
	
	public boolean isGlobalEnable(int level)
	{
		// For example, with the global level at WARN (2), INFO (1) is rejected and ERROR (3)
		// passes.
		return level >= Logger.globalLevel;
	}
	
	public boolean isEnable(int level)
	{
		// The stricter of the two levels wins: an instance at WARN under a global INFO still
		// blocks info.
		return level >= this.level && this.isGlobalEnable(level);
	}
	
	public void debug(String mask, Object... args)
	{
		// Checking first skips String.format entirely when the level is disabled.
		if (isEnable(LEVEL_DEBUG)) {
			log(LEVEL_DEBUG, name, mask, args);
		}
	}
	
	public void info(String mask, Object... args)
	{
		if (isEnable(LEVEL_INFO)) {
			log(LEVEL_INFO, name, mask, args);
		}

	}
	
	public void warn(String mask, Object... args)
	{
		if (isEnable(LEVEL_WARN)) {
			log(LEVEL_WARN, name, mask, args);
		}

	}
	
	public void error(String mask, Object... args)
	{
		if (isEnable(LEVEL_ERROR)) {
			log(LEVEL_ERROR, name, mask, args);
		}

	}
	
	public void fatal(String mask, Object... args)
	{
		if (isEnable(LEVEL_FATAL)) {
			log(LEVEL_FATAL, name, mask, args);
		}

	}
	
	private static String getProperty(Properties properties, String name)
	{
		// Returns null for an absent key, which the isEmpty checks in config treat as unset.
		Object obj = properties.get(name);
		return obj != null ? obj.toString() : null;
	}

	/**
	 * 初始化配置，读取Assets中的DMLog.properties
	 */
	public static void config(Context context)
	{
		// A missing asset makes open throw; the exception is printed and all current settings stay
		// as they are.
		InputStream is = null;
		try {
			is = context.getAssets().open("DMLog.properties");
			if (is != null) {
				Properties properties = new Properties();
				properties.load(is);
				
				String level = getProperty(properties, "LogLevel");
				// An absent or empty property keeps the current setting instead of resetting it.
				if (!StringUtils.isEmpty(level)) {
					Logger.setGlobalLevel(Logger.levelFromString(level));
				}
				
				String nameFilter = getProperty(properties, "NameFilter");
				if (!StringUtils.isEmpty(nameFilter)) {
					Logger.setNameFilter(nameFilter);
				}
				
				String messageFilter = getProperty(properties, "MessageFilter");
				if (!StringUtils.isEmpty(messageFilter)) {
					Logger.setMessageFilter(messageFilter);
				}
				
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					// Just do nothing
				}
			}
		}
	}
}
