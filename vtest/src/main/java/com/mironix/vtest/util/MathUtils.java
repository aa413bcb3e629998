package com.mironix.vtest.util;

public class MathUtils {
    
    // Use on same units and avoid div by zero.
    public static double divide(double a, double b) {
        // A zero divisor returns -1 as a sentinel, never Infinity or NaN.
        if (b == 0)
            return -1.;
        
        return a/b;
    }
}
