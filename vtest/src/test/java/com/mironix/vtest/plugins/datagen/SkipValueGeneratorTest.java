package com.mironix.vtest.plugins.datagen;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.testng.Assert;
import org.testng.annotations.Test;

/**
 * Tests for {@link SkipValueGenerator}.
 * We'll use random just to make it harder in case of bugs.
 */
public class SkipValueGeneratorTest
{
	private final static Logger logger = Logger.getLogger(SkipValueGeneratorTest.class);

	private long seed = 1776;
	private int meanSize = 10;
	private int variationPerc = 10;

	/**
	 * Values from the skipping generator must match the plain generator's values after the skipped ones.
	 */
	@Test
	public void testSkip()
	{
		// generate all values up to skip
		RandomValueSize2Generator generator = new RandomValueSize2Generator(seed,  meanSize, variationPerc);
		int skip = 5;
		int max = skip * 3;
		List<String> values = new ArrayList<String>();
		// Records 20 values (max + skip), so indices from skip through skip + max - 1 exist.
		for (int j = 0; j < max+skip; j++)
		{
			String value = generator.getValue();
			values.add(value);
		}

		// create skipped generator
		generator = new RandomValueSize2Generator(seed,  meanSize, variationPerc);
		// With the same seed, the fresh generator must repeat the recorded sequence, so the
		// wrapper must return values 5 to 19.
		SkipValueGenerator generatorSkip = new SkipValueGenerator(generator, skip);
		for (int j = 0, k= skip; j < max; j++, k++)
		{
			String svalue = generatorSkip.getValue();
			String gvalue = values.get(k);
			Assert.assertEquals(svalue, gvalue);
			
		}
	}

	
	void debug(Object o) {
		System.out.println(">> " + o);
	}
}
