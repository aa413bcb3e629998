package com.mironix.vtest.plugins.datagen;

/**
 * Builds the values of the fixed value generators.
 * 
 */
public class DataGeneratorUtils
{
	/**
	 * A string of exactly size characters, the letters a to z repeated.
	 */
	public static String createString(int size)
	{
		char[] chars = new char[size];
		for (int j = 0; j < size; j++)
		{
			// Size 28 gives "abcdefghijklmnopqrstuvwxyzab".
			chars[j] = (char) ('a' + j % 26);
		}
		return new String(chars);
	}

	/**
	 * A string of exactly size characters, the key repeated and cut to size, so the same key and
	 * size always give the same value and a value can be checked against its key.
	 */
	public static String createString(int size, String key)
	{
		char[] chars = new char[size];
		for (int j = 0; j < size; j++)
		{
			// Key "ab" with size 5 gives "ababa". An empty key with a size above 0 throws
			// ArithmeticException.
			chars[j] = key.charAt(j % key.length());
		}
		return new String(chars);
	}
}
