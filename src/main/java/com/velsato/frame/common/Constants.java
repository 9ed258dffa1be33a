/*
 * Holds a single int code, resultNotCode, equal to 2001.
 */
package com.velsato.frame.common;

public class Constants {

    //code
    public static final int resultNotCode = 2001;

}
