/*
 * Declares a memberless CORBA user exception whose toString renders it by inserting itself into an
 * ORB Any.
 */
package BrinoNix;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

public final class AgentNotFound extends org.omg.CORBA.UserException implements java.io.Serializable {

    public java.lang.String toString() {
        Any any = ORB.init().create_any();
        AgentNotFoundHelper.insert(any,this);
        return any.toString();
    }
}
