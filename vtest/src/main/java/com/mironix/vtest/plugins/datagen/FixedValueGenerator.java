package com.mironix.vtest.plugins.datagen;

/**
 * Returns values of fixed size.
 * 
 */
public class FixedValueGenerator implements ValueGenerator
{
	/**
	 * Used by the no-argument and key-only getValue. getValue(key, size) ignores it.
	 */
	private int defaultSize = 1024;

	public FixedValueGenerator()
	{
	}

	public FixedValueGenerator(int size)
	{
		this.defaultSize = size;
	}

	/**
	 * Generate a value.
	 */
	@Override
	public String getValue()
	{
		return DataGeneratorUtils.createString(defaultSize);
	}

	/**
	 * Generate a value.
	 */
	@Override
	public String getValue(String key)
	{
		return DataGeneratorUtils.createString(defaultSize, key);
	}

	/**
	 * Generate a value.
	 */
	@Override
	public String getValue(String key, int size)
	{
		return DataGeneratorUtils.createString(size, key);
	}

	/**
	 * Can we check values?
	 */
	@Override
	public boolean canCheckValue()
	{
		return true;
	}

	@Override
	public String toString()
	{
		return "[defaultSize=" + defaultSize + "]";
	}
}
