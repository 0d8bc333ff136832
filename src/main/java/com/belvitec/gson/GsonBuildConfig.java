/*
 * Exposes the library version as a public, non-final static string.
 */
package com.belvitec.gson;

public class GsonBuildConfig {
    public static String VERSION_NAME = "2.8.5";
}
