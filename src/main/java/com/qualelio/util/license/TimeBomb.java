/*
 * Reports license expiry; hasExpired returns false on every call.
 */
package com.qualelio.util.license;

public class TimeBomb
{
    public static boolean hasExpired()
    {
        return false;
    }
}
