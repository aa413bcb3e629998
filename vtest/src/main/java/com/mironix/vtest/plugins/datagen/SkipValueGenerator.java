package com.mironix.vtest.plugins.datagen;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Skips a set of values.
 * It's a decorator pattern.
 * 
 */
public class SkipValueGenerator implements ValueGenerator
{
	private final AtomicLong count = new AtomicLong();
	private ValueGenerator valueGenerator;

	// contextual info
	int skip;


	/**
	 * Skips the first skip values of the given generator.
	 */
	public SkipValueGenerator(ValueGenerator valueGenerator, int skip)
	{
		this.valueGenerator = valueGenerator;
		this.skip = skip;
		// Discards skip values through the no-argument getValue during construction, which
		// advances the wrapped generator itself. Keyed calls are not skipped separately. A skip of
		// zero or less skips nothing.
		for (int j = 0; j < skip; j++)
		{
			getValue();
		}
	}

	/**
	 * Generate a value.
	 */
	@Override
	public String getValue()
	{
		return valueGenerator.getValue();
	}

	/**
	 * Generate a value.
	 */
	@Override
	public String getValue(String key)
	{
		return valueGenerator.getValue(key);
	}

	/**
	 * Generate a value.
	 */
	@Override
	public String getValue(String key, int size)
	{
		return valueGenerator.getValue(key, size);
	}

	@Override
	public boolean canCheckValue()
	{
		return valueGenerator.canCheckValue();
	}

	@Override
	public String toString()
	{
		return "[skip=" + skip +
			" valueGenerator={" + valueGenerator + "}" +
		    " class=" + getClass().getName() +
			"]";
	}

}
