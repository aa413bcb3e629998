/*
 * Checks that RandomValueSize2Generator rejects out-of-range variation percentages, that value
 * lengths stay within meanSize plus or minus the variation over 200 draws, and that two different
 * seeds give different output.
 */
package com.mironix.vtest.plugins.datagen;

import org.apache.log4j.Logger;
import org.testng.Assert;
import org.testng.annotations.BeforeSuite;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

/**
 * Tests for {@link RandomValueSize2Generator}.
 */
public class RandomValueSize2GeneratorTest
{
	private final static Logger logger = Logger.getLogger(RandomValueSize2GeneratorTest.class);

	private int max = 200;

    @DataProvider(name = "testInputs")
    public Object[][] testInputs() {
    	return new Object[][] {			
			{400, 0},
			{400, 100},
			{10, 1},
			{8000, 90},
			{0, 0},
		};		
    }

    /**
     * Both rows fall outside 0 to 100, so the constructor throws IllegalArgumentException before
     * any value is drawn.
     */
    @DataProvider(name = "testInputsFail")
    public Object[][] testInputsFail() {
    	return new Object[][] {			
			{400, -1},
			{400, 101},
		};		
    }

	@BeforeSuite
	static void init() throws Exception {
	}

	@Test(dataProvider = "testInputsFail", expectedExceptions = IllegalArgumentException.class)
	public void testInvalidInput(int meanSize, int variationPerc) {
		testInput(meanSize, variationPerc);
	}

	@Test(dataProvider = "testInputs")
	public void testValidInput(int meanSize, int variationPerc) {
		testInput(meanSize, variationPerc);
	}

	private void testInput(int meanSize, int variationPerc) {
		long seed = 1776;
		// Mirrors the generator's bounds. For 400 and 100 the variation is 400, so lengths must
		// lie in 0..800, while the generator's baseSize 0 and range 800 give 0..799. For 10 and 1
		// the variation truncates to 0, so every length must be exactly 10.
		int variation = (int) (meanSize * (variationPerc*0.01));
		int lower = meanSize - variation;
		int upper = meanSize + variation;
		RandomValueSize2Generator gen = new RandomValueSize2Generator(seed, meanSize, variationPerc);

		for (int j = 0; j < max; j++) {
			String value = gen.getValue();
			int len = value.length();
			Assert.assertTrue(len >= lower && len <= upper);
		}
	}

	@Test
	public void testDifferentSeeds() {
		int meanSize = 50;
		int variationPerc = 20;
		RandomValueSize2Generator gen1 = new RandomValueSize2Generator(1776, meanSize, variationPerc);
		RandomValueSize2Generator gen2 = new RandomValueSize2Generator(1812, meanSize, variationPerc);
		for (int j = 0; j < max; j++) {
			String value1 = gen1.getValue();
			String value2 = gen2.getValue();
			// Asserts that every pair of draws differs; for mean 50 and 20 percent the lengths run
			// from 40 to 59.
			Assert.assertNotEquals(value1, value2);
		}
	}


	void debug(Object o) {
		System.out.println(">> " + o);
	}
}
