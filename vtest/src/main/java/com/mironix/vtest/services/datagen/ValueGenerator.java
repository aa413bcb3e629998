package com.mironix.vtest.services.datagen;

/**
 * 
 * <pre>
 * 
 * Generates values with or without keys.
 * 
 * Enables keys to map 1-to-1 to values
 * for verifying output.
 * 
 */
public interface ValueGenerator
{
    public String getValue();
    public String getValue(String key);
    public String getValue(String key, int valueSize);
    /**
     * True when a value can be rebuilt from its key to verify output.
     */
    public boolean canCheckValue();
}
