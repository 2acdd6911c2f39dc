package com.galtetor.liangyuan.variable;

/**
 * Values shared between screens: the subject (1-3) the course tab shows.
 */
public class Variable {
    public static int getFragment = 1;
}
