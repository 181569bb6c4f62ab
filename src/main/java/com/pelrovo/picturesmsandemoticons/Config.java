/*
 * Holds one constant switch, DEVELOPER_MODE, set to false.
 */
package com.pelrovo.picturesmsandemoticons;

public final class Config {
    public static final boolean DEVELOPER_MODE = false;
}
