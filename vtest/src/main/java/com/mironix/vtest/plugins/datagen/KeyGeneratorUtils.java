package com.mironix.vtest.plugins.datagen;

import java.util.UUID;

/**
 * Builds the keys of the key generators.
 * 
 */
public class KeyGeneratorUtils
{
	/**
	 * A new random UUID as a string.
	 */
	public static String createUuidKey()
	{
		// Each call gives a new version 4 UUID of 36 characters, hyphens included.
		return UUID.randomUUID().toString();
	}
}
