package com.ws.wbem.jserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Settings of the J WBEM Server, read from jserver.properties.  A system
 * property of the same name overrides a value.
 */
public class JServerProperties {

	private static final Properties PROPERTIES = new Properties();

	static {
		// Loaded once, when the class is first used; an I/O failure makes the class's
		// initialization fail.
		try (InputStream in = JServerProperties.class.getResourceAsStream("/jserver.properties")) {
			PROPERTIES.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * @return The schema name that prefixes class names, e.g. WS
	 */
	public static String getSchemaName() {
		return get("jserver.schema");
	}

	/**
	 * @return The interop namespace
	 */
	public static String getInteropNamespace() {
		return get("jserver.interop.namespace");
	}

	/**
	 * @return The directory of the server's log files
	 */
	public static String getLogDirectory() {
		return get("jserver.log.dir");
	}

	private static String get(String name) {
		// The system property is read on every call, so setting it at run time takes effect at
		// once. A name set in neither place gives null.
		return System.getProperty(name, PROPERTIES.getProperty(name));
	}
}
