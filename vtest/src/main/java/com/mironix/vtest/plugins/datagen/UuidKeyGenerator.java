package com.mironix.vtest.plugins.datagen;

/**
 * Generates UUID keys.
 */
public class UuidKeyGenerator implements KeyGenerator
{
	/**
	 * Get the next key.
	 */
	@Override
	public String getNextKey()
	{
		// Keys carry no sequence, so reset() has nothing to undo.
		return KeyGeneratorUtils.createUuidKey();
	}

	/**
	 * Reset state.
	 */
	@Override
	public void reset()
	{
	}
}
