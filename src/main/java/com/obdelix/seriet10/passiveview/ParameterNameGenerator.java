/*
 * Produces short lowercase names from a process-wide atomic counter by writing the counter in base
 * 26 and swapping each digit for a letter.
 */
package com.obdelix.seriet10.passiveview;

import java.util.concurrent.atomic.AtomicInteger;

public final class ParameterNameGenerator
{
    // indexed by the digit characters of base-26 numbers ('0'..'9', 'a'..'p')
    private static final char[] map = new char[123];
    
    private static final AtomicInteger generator = new AtomicInteger(-1);
    
    private static final int RADIX = 26;

    static
    {
        buildMap();
    }
    
    private ParameterNameGenerator()
    {
        
    }
    
    private static void buildMap()
    {
        // Digit i becomes the i-th letter, so '0' maps to 'a', '9' to 'j' and 'a' to 'k'.
        for (char c = 'a', i = 0; c <= 'z'; c++, i++)
        {
            final String s = Integer.toString(i, RADIX);
            
            map[s.charAt(0)] = c;
        }
    }
    
    public static String next()
    {
        // The counter starts at -1, so the first call yields 0; 0 gives "a", 25 gives "z", and 26
        // ("10" in base 26) gives "ba".
        final int v = generator.addAndGet(1);
        
        char[] array = Integer.toString(v, RADIX).toCharArray();
        
        for (int i = 0; i < array.length; i++)
        {
            array[i] = map[array[i]];
        }
        
        return new String(array);
    }
}
