/*
 * Four fixed interaction kinds as plain enum constants, with no fields or behavior.
 */
package com.eldatia.lite.adapter;

public enum Behavior {
    VIDEO,
    CHAT,
    DETAIL,
    FOLLOW;
}
