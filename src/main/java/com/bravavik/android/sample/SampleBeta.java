/*
 * Holds self-contained methods with no fields: greetings, exception wrapping, clock comparisons,
 * current-time dates and empty loops. Each method's result depends only on its own body and the
 * system clock.
 */
package com.bravavik.android.sample;

import java.util.Date;

public class SampleBeta {

    /**
     * Writes "Hello" to standard output whatever array is passed, including null, since the
     * parameter is never read.
     */
    public static void greetOne(String strings[]) {
        System.out.println("Hello");
    }

    public static void greetTwo(String strings[]) {
        System.out.println("Hello");
    }

    public static void greetThree(String strings[]) {
        System.out.println("Hello");
    }

    /**
     * The thrown RuntimeException carries the original Exception, with message "Failed", as its
     * cause; the method can never complete normally.
     */
    public void throwWrappedOne() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * "Time stood still!" appears when the second and third clock reads land in the same
     * millisecond as start. "Time travelling" needs the system time to move backwards between
     * reads, since currentTimeMillis follows the wall clock.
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
     * Returns a new Date captured at the moment of the call.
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

    public Date dateFour() {
        Date now = new Date();
        return now;
    }

    public void throwWrappedTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date dateFive() {
        Date now = new Date();
        return now;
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

    /**
     * Counts x from 0 to 9 with an empty body and leaves no observable result.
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

    public void spinFive() {
        for (int x = 0; x < 10; x++) {
            ;
        }
    }

    public void spinSix() {
        for (int x = 0; x < 10; x++) {
            ;
        }
    }

}
