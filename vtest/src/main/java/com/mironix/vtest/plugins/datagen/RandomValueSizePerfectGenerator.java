package com.mironix.vtest.plugins.datagen;

/**
 * Returns random values of different size within a given variation of a base size.
 * Supports seeding, which will allow random generation by default.
 * 
 */
public class RandomValueSizePerfectGenerator extends RandomValueGenerator
{
	private int baseSize;
	private int meanSize;
	private int variationPerc; // 0-100
	private int range;
	private int count;
	private int lastIncrem;

    public RandomValueSizePerfectGenerator(long seed, int meanSize, int variationPerc)
	{
		super(meanSize, seed);
		this.meanSize = meanSize;
		if (variationPerc < 0 || variationPerc > 100)
		{
			throw new IllegalArgumentException("Variation " + variationPerc + " must be between 0 and 100 inclusive");
		}
		this.variationPerc = variationPerc;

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
	 * The goal is for the generated sizes to average out to meanSize.
	 * We'll do this in pairs, e.g. [102,98,90,110, 100].
	 */
	synchronized private int getNextSize()
	{
 		int size;
 		int increm;

		// Even calls draw a random size, and odd calls mirror its offset around meanSize, so each
		// pair sums to 2 * meanSize. Example: at meanSize 100 and 10%, a draw of 12 gives 102 then
		// 98, and a draw of 0 gives 90 then 110. The average is exact only after an even number of
		// calls, and pairs follow call order across all threads.
		if (count%2 == 0)
		{
			// get value above or below meanSize; nextInt requires a positive bound
	        int increm2 = (range > 0) ? getRandom().nextInt(range) : 0;
			size = increm2 + baseSize;
			increm = size - meanSize;
		}
		else
		{
			// now return meanSize, plus an increm the same value as last one, but opposite sign
			increm = -lastIncrem;
			size = increm + meanSize;
		}		 
		// Recorded on both branches, but only the value from an even call is read.
		lastIncrem = increm;
		count++;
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
