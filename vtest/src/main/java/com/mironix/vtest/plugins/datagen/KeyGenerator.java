package com.mironix.vtest.plugins.datagen;

/**
 * Generates keys.
 * 
 */
public interface KeyGenerator
{
	/**
	 * Get the next key.
	 */
	public String getNextKey();

	/**
	 * Reset the state.
	 */
	public void reset();
}
