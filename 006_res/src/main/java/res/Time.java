package res;

/**
 * <p>This class is for time printing and time arithmetics</p>
 * It presents printing of labeled time given in milliseconds.
 *
 */
public class Time {

    protected long msec;
    /**
     * Create a time instance
     * @param msec   milliseconds
     */
    public Time(long msec)
    {
        this.msec = msec;
    }

    public void add(Time second)
    {
        // add and sub change this instance in place.
        msec += second.msec;
    }

    public void sub(Time second)
    {
        msec -= second.msec;
    }

    /**
     * Format the time as seconds=ss"s", minutes=m"m"ss"s" or
     * hours=h"h"mm"m"ss"s"
     * @return formatted time
     */
    public String toString()
    {
        // Hours appear only when nonzero. Once a larger unit is printed, the smaller units are
        // zero-padded to two digits, e.g. 3723000 ms gives "1h02m03s", 65000 gives "1m05s", 5000
        // gives "5s" and 0 gives "0s".
        String ret = "";

        boolean to_zero = false;
        long tmp = msec / (60*60*1000);
        if(tmp > 0) {
            to_zero = true;
            ret += String.valueOf(tmp);
        }
        tmp = (msec / (60 * 1000))%60;
        if(to_zero) {
            if(tmp < 10)
                ret += "h0" + String.valueOf(tmp);
            else
                ret += "h" + String.valueOf(tmp);
        }
        else if(tmp > 0) {
            to_zero = true;
            ret += String.valueOf(tmp);
        }
        tmp = (msec/1000)%60;
        if(to_zero) {
            if(tmp < 10) ret += "m0"+ String.valueOf(tmp);
            else         ret += "m"+ String.valueOf(tmp);
        }
        else ret += String.valueOf(tmp);

        return ret + "s";
    }
}
