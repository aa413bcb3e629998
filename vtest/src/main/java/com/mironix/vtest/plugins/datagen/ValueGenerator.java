package com.mironix.vtest.plugins.datagen;

/**
 * Generates values.
 * 
 */
public interface ValueGenerator
{
	/**
	 * Generate a value.
	 */
	public String getValue();

	/**
	 * Generate a value.
	 */
	public String getValue(String key);

	/**
	 * Generate a value.
	 */
	public String getValue(String key, int size);

	/**
	 * Can we check values?
	 */
	public boolean canCheckValue();
}
