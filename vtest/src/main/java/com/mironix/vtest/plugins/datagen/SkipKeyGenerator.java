package com.mironix.vtest.plugins.datagen;

/**
 * Skips a set of values.
 * It's a decorator pattern.
 * 
 */
public class SkipKeyGenerator implements KeyGenerator
{
	private KeyGenerator keyGenerator;

	// contextual info
	int skip;

	/**
	 * Skips the first skip keys of the given generator.
	 */
	public SkipKeyGenerator(KeyGenerator keyGenerator, int skip)
	{
		this.keyGenerator = keyGenerator;
		this.skip = skip;
		// Consumes the skipped keys from the wrapped generator during construction, which advances
		// it for every holder. reset() does not reapply the skip. A skip of zero or less skips
		// nothing.
		for (int j = 0; j < skip; j++)
		{
			keyGenerator.getNextKey();
		}
	}

	/**
	 * Get the next key.
	 */
	@Override
	public String getNextKey()
	{
		return keyGenerator.getNextKey();
	}

	@Override
	public void reset()
	{
		keyGenerator.reset();
	}

	@Override
	public String toString()
	{
		return "[skip=" + skip +
			" keyGenerator={" + keyGenerator + "}" +
		    " class=" + getClass().getName() +
			"]";
	}

}
