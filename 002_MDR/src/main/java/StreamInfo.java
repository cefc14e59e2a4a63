/*
 * Serializable pair of a QoS and an Address, both set once in the constructor.
 */
import java.io.Serializable;

/**
* StreamInfo.java
*/

public class StreamInfo implements Serializable{
    QoS qos;
    Address address;

    public StreamInfo(QoS qos, Address address){
        this.qos=qos;
        this.address=address;
    }
}
