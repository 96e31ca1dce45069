/*
 * The ways DraviZa can choose among ads; RoundRobin is the default.
 */
package com.draviza.mediation.constants;

public enum DraviZaShowAdMechanism {
    RoundRobin,
    Priority
}
