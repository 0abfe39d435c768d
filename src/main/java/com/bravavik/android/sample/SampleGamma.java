/*
 * Contains independent methods without fields or shared state: two greetings, five clock checks,
 * four exception wrappers, four date getters and five empty loops.
 */
package com.bravavik.android.sample;

import java.util.Date;

public class SampleGamma {

    /**
     * Ignores its parameter and prints one line; the array parameter does not make it a launch
     * point, because only a method named main is one.
     */
    public static void greetOne(String strings[]) {
        System.out.println("Hello");
    }

    public static void greetTwo(String strings[]) {
        System.out.println("Hello");
    }

    /**
     * Reads the clock three times: once for start and once per comparison. Example: with start
     * 5000, a read of 5002 fails "<" and a third read of 5003 fails "==", giving "Ok, time still
     * moving forward". Only a backward change of the system clock between reads prints the first
     * message.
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
     * Wraps a checked Exception in an unchecked RuntimeException, so the signature needs no throws
     * clause; every call ends in that exception.
     */
    public void throwWrappedOne() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A fresh Date per call, so changing one returned object does not affect the results of later
     * calls.
     */
    public Date dateOne() {
        Date now = new Date();
        return now;
    }

    public Date dateTwo() {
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

    public void throwWrappedTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date dateThree() {
        Date now = new Date();
        return now;
    }

    public void throwWrappedThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockFive() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwWrappedFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date dateFour() {
        Date now = new Date();
        return now;
    }

    /**
     * Runs ten empty iterations; x is local, so nothing outlives the call.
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

}
