package com.ws.wbem.jserver;

/**
 * Settings derived from the J WBEM Server's properties.
 */
public class JServerSettings {

	/**
	 * Replace the schema prefix of a class name (before its first '_') with the
	 * server's schema name.
	 *
	 * @param className A class name such as WS_JRecordLog
	 * @return The class name in the server's schema
	 */
	public static String replaceSchemaClassName(String className) {
		// Keeps everything from the first '_' onward: with schema XY, "WS_JRecordLog" becomes
		// "XY_JRecordLog". A name with no '_' makes substring throw.
		return JServerProperties.getSchemaName() + className.substring(className.indexOf('_'));
	}
}
