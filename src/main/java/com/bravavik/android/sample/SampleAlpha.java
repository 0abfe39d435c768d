/*
 * Groups small independent methods that print a greeting, throw a wrapped exception, compare clock
 * readings, return the current time or run an empty loop. There are no fields, so no method reads
 * or writes shared state.
 */
package com.bravavik.android.sample;

import java.util.Date;

public class SampleAlpha {

    /**
     * Prints a fixed line and ignores its argument. Although it takes a String array, it is not an
     * entry point, since the JVM only starts from a method named main.
     */
    public static void greetOne(String strings[]) {
        System.out.println("Hello");
    }

    public static void greetTwo(String strings[]) {
        System.out.println("Hello");
    }

    /**
     * Never returns normally: the checked Exception is caught at once and rethrown as the cause of
     * an unchecked RuntimeException, so callers need no throws clause.
     */
    public void throwWrappedOne() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each comparison reads the clock again. With start 1000, a second read of 1000 fails the
     * first test, and a third read of 1001 then fails the equality test too, so the last message
     * prints. The first message shows only if the system clock is set back between reads.
     */
    public void checkClockOne() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Each call builds a new Date holding the current time, so callers get separate objects.
     */
    public Date dateOne() {
        Date now = new Date();
        return now;
    }

    public Date dateTwo() {
        Date now = new Date();
        return now;
    }

    public Date dateThree() {
        Date now = new Date();
        return now;
    }

    public Date dateFour() {
        Date now = new Date();
        return now;
    }

    public void checkClockTwo() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwWrappedThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockThree() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockFour() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date dateFive() {
        Date now = new Date();
        return now;
    }

    public void throwWrappedFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date dateSix() {
        Date now = new Date();
        return now;
    }

    /**
     * Ten empty iterations with no effect on any state.
     */
    public void spinOne() {
        for (int x = 0; x < 10; x++) {
            ;
        }
    }

    public void spinTwo() {
        for (int x = 0; x < 10; x++) {
            ;
        }
    }

    public void spinThree() {
        for (int x = 0; x < 10; x++) {
            ;
        }
    }

    public void spinFour() {
        for (int x = 0; x < 10; x++) {
            ;
        }
    }

}
