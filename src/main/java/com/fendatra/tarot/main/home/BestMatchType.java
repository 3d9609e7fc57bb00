/*
 * Enumerates three match categories, named love, friendship and career.
 */
package com.fendatra.tarot.main.home;

public enum BestMatchType {
    love, friendship, career
}
