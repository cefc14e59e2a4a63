/*
 * Describes repeated polling: total observation time, interval between polls, which operation to
 * repeat and its data.
 */
package MeltaRex;

import DalroVel.Operations;

public class InfoPolling implements Operations
{
    int observation_time;
    int poll_interval;
    int op_type;
    Object infos;

    public InfoPolling(int a, int b, int c, Object d)
    {
	infos=d;
	observation_time=a;
	poll_interval=b;
	op_type=c;
    }

    public int HowLong() {return observation_time;}

    public int HowOften() {return poll_interval;}

    public int OpToRepeat() {return op_type;}

    public Object getInfo() {return infos;}
}
