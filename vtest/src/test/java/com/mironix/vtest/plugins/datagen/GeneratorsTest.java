/*
 * Checks the datagen plugin generators, several of them against their services.datagen
 * counterparts. It covers fixed values that can be rebuilt from a key, random sizes that come in
 * pairs summing to twice the mean, skipping the first keys, and UUID keys.
 */
package com.mironix.vtest.plugins.datagen;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.testng.Assert;
import org.testng.annotations.Test;

/**
 * The fixed, "perfect" random-size, skip key and UUID key generators of both data generator
 * packages.
 */
public class GeneratorsTest
{
	@Test
	public void testFixedValuesFromKey()
	{
		ValueGenerator plugin = new FixedValueGenerator(40);
		com.mironix.vtest.services.datagen.ValueGenerator service = new com.mironix.vtest.services.datagen.FixedValueGenerator(40);
		Assert.assertTrue(plugin.canCheckValue());
		Assert.assertTrue(service.canCheckValue());
		Assert.assertEquals(plugin.getValue().length(), 40);
		Assert.assertEquals(service.getValue().length(), 40);
		Assert.assertEquals(plugin.getValue("key-1").length(), 40);
		Assert.assertEquals(service.getValue("key-1", 7).length(), 7);
		// A value is rebuilt from its key by another generator.
		Assert.assertEquals(plugin.getValue("key-1"), new FixedValueGenerator(40).getValue("key-1"));
		// Plugin and service generators must give the same value for the same key and size, so
		// either one can check the other's values.
		Assert.assertEquals(service.getValue("key-1"), plugin.getValue("key-1"));
		Assert.assertEquals(plugin.getValue("key-1", 7), service.getValue("key-1", 7));
		Assert.assertNotEquals(plugin.getValue("key-1"), plugin.getValue("key-2"));
	}

	@Test
	public void testPerfectSizesAverageInPairs()
	{
		RandomValueSizePerfectGenerator gen = new RandomValueSizePerfectGenerator(1776, 100, 10);
		Set<Integer> sizes = new HashSet<Integer>();
		for (int j = 0; j < 50; j++)
		{
			int size1 = gen.getValue().length();
			int size2 = gen.getValue().length();
			Assert.assertTrue(size1 >= 90 && size1 < 110, "size=" + size1);
			// The second size mirrors the first around 100, e.g. 93 then 107, so every pair
			// averages exactly 100.
			Assert.assertEquals(size1 + size2, 200);
			sizes.add(size1);
		}
		// More than one distinct first size over 50 pairs shows the sizes really vary and are not
		// stuck at 100.
		Assert.assertTrue(sizes.size() > 1);
	}

	@Test
	public void testSkipKeyGenerator()
	{
		// A counting generator that returns k0, k1 and so on makes it visible which keys the skip
		// generator drops.
		KeyGenerator counter = new KeyGenerator()
		{
			int next = 0;

			@Override
			public String getNextKey()
			{
				return "k" + next++;
			}

			@Override
			public void reset()
			{
				next = 0;
			}
		};
		KeyGenerator skip = new SkipKeyGenerator(counter, 3);
		// Skipping 3 consumes k0 to k2 before the first key is returned, and after that keys pass
		// through one at a time.
		Assert.assertEquals(skip.getNextKey(), "k3");
		Assert.assertEquals(skip.getNextKey(), "k4");
	}

	@Test
	public void testUuidKeys()
	{
		KeyGenerator plugin = new UuidKeyGenerator();
		com.mironix.vtest.services.datagen.KeyGenerator service = new com.mironix.vtest.services.datagen.UuidKeyGenerator();
		Set<String> keys = new HashSet<String>();
		for (int j = 0; j < 100; j++)
		{
			// UUID.fromString throws on a malformed key, and 200 distinct keys mean none repeats
			// within either generator or across the two.
			keys.add(UUID.fromString(plugin.getNextKey()).toString());
			keys.add(UUID.fromString(service.getNextKey()).toString());
		}
		Assert.assertEquals(keys.size(), 200);
	}
}
