package com.mironix.vtest.plugins.datagen;

import java.util.Random;

/**
 * Returns random values of letters of a given size.
 * The same seed gives the same sequence of values.
 * 
 */
public class RandomValueGenerator implements ValueGenerator
{
	private int size;
	private long seed;
	/**
	 * One Random serves every call, so each value depends on how many letters were drawn before
	 * it.
	 */
	private Random random;

	public RandomValueGenerator(int size, long seed)
	{
		this.size = size;
		this.seed = seed;
		this.random = new Random(seed);
	}

	/**
	 * Generate a value.
	 */
	@Override
	public String getValue()
	{
		return createRandomLetters(size);
	}

	/**
	 * Generate a value. A random value does not depend on the key.
	 */
	@Override
	public String getValue(String key)
	{
		return getValue();
	}

	/**
	 * Generate a value of the given size. A random value does not depend on the key.
	 */
	@Override
	public String getValue(String key, int size)
	{
		// The given size replaces the field, but the letters come from the same Random and move
		// its sequence on.
		return createRandomLetters(size);
	}

	/**
	 * Can we check values? Not from a key, since the values are random.
	 */
	@Override
	public boolean canCheckValue()
	{
		return false;
	}

	/**
	 * Returns n random lower-case letters drawn from this generator's Random.
	 */
	protected String createRandomLetters(int n)
	{
		char[] chars = new char[n];
		for (int j = 0; j < n; j++)
		{
			// nextInt(26) gives 0 to 25, so only 'a' to 'z'.
			chars[j] = (char) ('a' + random.nextInt(26));
		}
		return new String(chars);
	}

	protected Random getRandom()
	{
		return random;
	}

	public long getSeed()
	{
		return seed;
	}
}
