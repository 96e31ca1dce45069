/*
 * The mode ads run in: Testing or Live.
 */
package com.draviza.sdk.ads;

public enum AdMode
{
    Testing,
    Live
}
