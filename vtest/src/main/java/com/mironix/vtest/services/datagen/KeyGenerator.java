package com.mironix.vtest.services.datagen;

/**
 * 
 * Generates keys for value generators.
 * 
 */
public interface KeyGenerator
{
    /**
     * Returns the next key. The key must be unique.
     */
    public String getNextKey();
    
    /**
     * Resets the key generator to the initial key.
     */
    public void reset();

}
