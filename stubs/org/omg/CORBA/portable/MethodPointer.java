package org.omg.CORBA.portable;

/**
 * Stands in for VisiBroker's org.omg.CORBA.portable.MethodPointer: one entry of a generated
 * skeleton's operation table (operation name, interface number, method number), handed back to
 * the skeleton's _execute when a request for that operation arrives.
 */
public class MethodPointer {

    public String method_name;
    public int interface_id;
    public int method_id;

    public MethodPointer(String method_name, int interface_id, int method_id) {
        this.method_name = method_name;
        this.interface_id = interface_id;
        this.method_id = method_id;
    }
}
