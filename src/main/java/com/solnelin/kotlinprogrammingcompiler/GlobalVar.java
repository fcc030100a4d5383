/*
 * Two static flags shared across the whole process, each false until assigned.
 */
package com.solnelin.kotlinprogrammingcompiler;

public class GlobalVar {
    public static boolean isTest = false;
    public static boolean settingsChanged = false;
}
