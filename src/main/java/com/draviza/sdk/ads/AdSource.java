/*
 * Value type of AdBase.adSources; declares no members.
 */
package com.draviza.sdk.ads;

public class AdSource
{
}
