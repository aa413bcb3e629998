package com.mironix.vtest.plugins.datagen;

/**
 * Returns random values of different size within a given variation of a base size.
 * Supports seeding, which will allow random generation by default.
 * 
 */
public class RandomValueSize2Generator extends RandomValueGenerator
{
	private int baseSize;
	private int meanSize;
	private int variationPerc; // 0-100
	private int range;

    public RandomValueSize2Generator(long seed, int meanSize, int variationPerc)
	{
		super(meanSize, seed);
		this.meanSize = meanSize;
		if (variationPerc < 0 || variationPerc > 100)
		{
			throw new IllegalArgumentException("Variation " + variationPerc + " must be between 0 and 100 inclusive");
		}
		this.variationPerc = variationPerc;

        // Example: meanSize 10 with variationPerc 15 gives var 1.5, baseSize 9 and range 3, so
        // sizes 9 to 11. nextInt excludes range, so the largest size is baseSize + range - 1.
        double var = meanSize * (variationPerc/100.0);
        baseSize = meanSize - (int) var;
		range = (int) (var * 2.0);
	}

	/**
	 * Generate a value.
	 */
	@Override
	public String getValue()
	{
		return createRandomLetters(getNextSize());
	}

	/**
	 * Get next size - dynamically generated, not cached.
	 */
	synchronized private int getNextSize()
	{
 		int size;

		if (range > 0)
		{
			// nextInt requires a positive bound
	        size = getRandom().nextInt(range) + baseSize;
		}
		else
		{
	        // A range of 0 (e.g. meanSize 10 at 1%) always gives baseSize, but it still draws from
	        // the Random, so the sequence advances.
	        size = getRandom().nextInt(1) + baseSize;
		}

		return size;
	}

	public int getBaseSize()
	{
		return baseSize;
	}

	public int getRange()
	{
		return range;
	}

	/**
	 * Get random seed.
	 */
	public Long getRandomSeed()
	{
		return getSeed();
	}

	@Override
	public String toString()
	{
		return "[meanSize=" + meanSize +
			" baseSize=" + baseSize +
			" variationPerc=" + variationPerc +
			" range=" + range +
			" seed=" + getSeed() +
			" class=" + getClass().getName() +
			"]";
	}
}
