/*
 * Holds one process-wide int, starting at zero, that increase adds each delta to.
 */
package com.brinotro.bloknot;

public class MyStaticCounter {
    public static int curValue=0;

    public static void increase(int delta){curValue+=delta;}
}
