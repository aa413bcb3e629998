package com.mironix.vtest.services.datagen;

import com.mironix.vtest.plugins.datagen.DataGeneratorUtils;

/**
 * 
 * Generates strings of a given size
 * 
 */
public class FixedValueGenerator implements ValueGenerator
{
    /**
     * Used by getValue() and getValue(String) when no size is passed; defaults to 1024.
     */
    private int defaultSize = 1024;
    
    public FixedValueGenerator()
    {
    }
    
    public FixedValueGenerator(int size)
    {
        defaultSize = size;
    }
    
    /**
     * Returns a fixed size value
     */
    @Override
    public String getValue()
    {
        return DataGeneratorUtils.createString(defaultSize);
    }

    /**
     * Returns a fixed size value.
     * Their should be one-to-one mapping from string to value.
     */
    @Override
    public String getValue(String key)
    {
        // The key is passed through so the same key and size give the same value, which lets
        // output be checked against the key.
        return DataGeneratorUtils.createString(defaultSize, key);
    }

    @Override
    public String getValue(String key, int size)
    {
        return DataGeneratorUtils.createString(size, key);
    }

    @Override
    public boolean canCheckValue()
    {
        // Always true because values derive from their keys.
        return true;
    }
}
