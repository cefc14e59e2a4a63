package org.omg.CORBA.portable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stands in for VisiBroker's org.omg.CORBA.portable.Skeleton, the base of generated servants
 * (_XxxImplBase). The served ORB takes it through ORB.connect as an InvokeHandler: a request is
 * looked up by name in _methods() and handed to _execute, which reads the arguments and writes
 * the result, or writes a declared user exception and returns true. Since the reply kind must be
 * chosen before anything is written, _execute writes into a recorder that is then replayed into a
 * normal or an exception reply.
 */
public abstract class Skeleton extends ObjectImpl implements InvokeHandler {

    private String name;

    protected Skeleton() {
    }

    /** A named object: osagent.Directory registers it under this name. */
    protected Skeleton(String name) {
        this.name = name;
    }

    public String _object_name() {
        return name;
    }

    public abstract MethodPointer[] _methods();

    public abstract boolean _execute(MethodPointer method, InputStream input, OutputStream output);

    public OutputStream _invoke(String operation, InputStream input, ResponseHandler handler) {
        MethodPointer[] methods = _methods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].method_name.equals(operation)) {
                Recorder recorder = new Recorder();
                boolean exception = _execute(methods[i], input, recorder);
                OutputStream reply = exception ? handler.createExceptionReply() : handler.createReply();
                for (Consumer<org.omg.CORBA_2_3.portable.OutputStream> w : recorder.writes) {
                    w.accept((org.omg.CORBA_2_3.portable.OutputStream) reply);
                }
                return reply;
            }
        }
        throw new org.omg.CORBA.BAD_OPERATION(operation);
    }

    /** Keeps the writes of _execute in order, to be done again on the real reply stream. */
    private class Recorder extends org.omg.CORBA_2_3.portable.OutputStream {
        final List<Consumer<org.omg.CORBA_2_3.portable.OutputStream>> writes = new ArrayList<>();

        private void add(Consumer<org.omg.CORBA_2_3.portable.OutputStream> w) { writes.add(w); }

        public org.omg.CORBA.ORB orb() { return _orb(); }
        public InputStream create_input_stream() { throw new org.omg.CORBA.NO_IMPLEMENT(); }
        public void write_boolean(boolean v) { add(o -> o.write_boolean(v)); }
        public void write_char(char v) { add(o -> o.write_char(v)); }
        public void write_wchar(char v) { add(o -> o.write_wchar(v)); }
        public void write_octet(byte v) { add(o -> o.write_octet(v)); }
        public void write_short(short v) { add(o -> o.write_short(v)); }
        public void write_ushort(short v) { add(o -> o.write_ushort(v)); }
        public void write_long(int v) { add(o -> o.write_long(v)); }
        public void write_ulong(int v) { add(o -> o.write_ulong(v)); }
        public void write_longlong(long v) { add(o -> o.write_longlong(v)); }
        public void write_ulonglong(long v) { add(o -> o.write_ulonglong(v)); }
        public void write_float(float v) { add(o -> o.write_float(v)); }
        public void write_double(double v) { add(o -> o.write_double(v)); }
        public void write_string(String v) { add(o -> o.write_string(v)); }
        public void write_wstring(String v) { add(o -> o.write_wstring(v)); }
        public void write_boolean_array(boolean[] v, int off, int len) { add(o -> o.write_boolean_array(v, off, len)); }
        public void write_char_array(char[] v, int off, int len) { add(o -> o.write_char_array(v, off, len)); }
        public void write_wchar_array(char[] v, int off, int len) { add(o -> o.write_wchar_array(v, off, len)); }
        public void write_octet_array(byte[] v, int off, int len) { add(o -> o.write_octet_array(v, off, len)); }
        public void write_short_array(short[] v, int off, int len) { add(o -> o.write_short_array(v, off, len)); }
        public void write_ushort_array(short[] v, int off, int len) { add(o -> o.write_ushort_array(v, off, len)); }
        public void write_long_array(int[] v, int off, int len) { add(o -> o.write_long_array(v, off, len)); }
        public void write_ulong_array(int[] v, int off, int len) { add(o -> o.write_ulong_array(v, off, len)); }
        public void write_longlong_array(long[] v, int off, int len) { add(o -> o.write_longlong_array(v, off, len)); }
        public void write_ulonglong_array(long[] v, int off, int len) { add(o -> o.write_ulonglong_array(v, off, len)); }
        public void write_float_array(float[] v, int off, int len) { add(o -> o.write_float_array(v, off, len)); }
        public void write_double_array(double[] v, int off, int len) { add(o -> o.write_double_array(v, off, len)); }
        public void write_Object(org.omg.CORBA.Object v) { add(o -> o.write_Object(v)); }
        public void write_TypeCode(org.omg.CORBA.TypeCode v) { add(o -> o.write_TypeCode(v)); }
        public void write_any(org.omg.CORBA.Any v) { add(o -> o.write_any(v)); }
        public void write_value(java.io.Serializable v) { add(o -> o.write_value(v)); }
    }
}
