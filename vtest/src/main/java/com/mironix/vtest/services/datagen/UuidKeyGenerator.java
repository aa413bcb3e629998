package com.mironix.vtest.services.datagen;

import com.mironix.vtest.plugins.datagen.KeyGeneratorUtils;

/***
 * 
 * Generates keys from UUIDs.
 * 
 */
public class UuidKeyGenerator implements KeyGenerator
{
    /**
     * Returns the next key. The key must be unique.
     */
    @Override
    public String getNextKey()
    {
        // Uniqueness rests on the UUID, so no counter state is kept.
        return KeyGeneratorUtils.createUuidKey();
    }

    /**
     * Nothing to reset because no state is held between calls.
     */
    @Override
    public void reset()
    {
    }

}
