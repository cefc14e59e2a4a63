/*
 * A serializable stopwatch with public fields: Start records the start time and zeroes StopTime,
 * and Stop records the end time.
 */
package SOMA.utility;

import java.io.Serializable;

/** Measures one interval in milliseconds, between Start and Stop. */
public class Chronometer implements Serializable {

    public long StartTime;

    public long StopTime;

    private String name;

    public Chronometer() {
        this("Chronometer");
    }

    public Chronometer(String name) {
        this.name = name;
    }

    public void Start() {
        StartTime = System.currentTimeMillis();
        StopTime = 0;
    }

    public void Stop() {
        StopTime = System.currentTimeMillis();
    }

    public String toString() {
        if (StartTime == 0)
            return "[" + name + ": not started]";
        // After Start, StopTime is 0 and so below StartTime until Stop is called; a second Stop
        // overwrites the end time.
        if (StopTime < StartTime)
            return "[" + name + ": running]";
        return "[" + name + ": " + (StopTime - StartTime) + " ms]";
    }
}
