/*
 * Holds a description of an agent system: language, system type, description text, version pair,
 * serialization code and a list of property Anys. Its constructors accept int or short fields and
 * Property or Any arrays. It offers structural equality and a wildcard match that treats another
 * profile as a query. Its CORBA form comes from AgentProfileHelper, which toString uses. Java
 * serialization writes the scalar fields by default and the property Anys as a trailing CDR byte
 * block, so writeObject and readObject must keep the same layout.
 */
package BrinoNix;

import AgentSystem.Costanti;
import AgentSystem.Property;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class AgentProfile implements Serializable {

    public short language_id;
    public short agent_system_type;
    public String agent_system_description;
    public short major_version;
    public short minor_version;
    public short serialization;
    /**
     * Each element is a CORBA Any; the Any[] constructors and the copy constructor keep the array
     * reference they are given, so it may be shared with the caller.
     */
    public Any[] properties;

    public AgentProfile() {
    }

    /**
     * The int arguments are narrowed to short by a plain cast, which keeps the low 16 bits, so
     * 70000 becomes 4464; only the Any of each Property is kept.
     */
    public AgentProfile(int language_id, int agent_system_type, String agent_system_description, int major_version, int minor_version, int serialization, Property[] proprieta) {
        this.language_id = (short) language_id;
        this.agent_system_type = (short) agent_system_type;
        this.agent_system_description = agent_system_description;
        this.major_version = (short) major_version;
        this.minor_version = (short) minor_version;
        this.serialization = (short) serialization;
        properties = new Any[proprieta.length];
        for (int i = 0; i < proprieta.length; i++) {
            properties[i] = proprieta[i].any;
        }
    }

    public AgentProfile(int language_id, int agent_system_type, String agent_system_description, int major_version, int minor_version, int serialization, Any[] properties) {
        this.language_id = (short) language_id;
        this.agent_system_type = (short) agent_system_type;
        this.agent_system_description = agent_system_description;
        this.major_version = (short) major_version;
        this.minor_version = (short) minor_version;
        this.serialization = (short) serialization;
        this.properties = properties;
    }

    /**
     * Copies the fields one by one; properties is the same array object, so changing an element
     * through either profile shows in both.
     */
    public AgentProfile(AgentProfile other) {
        this.language_id = other.language_id;
        this.agent_system_type = other.agent_system_type;
        this.agent_system_description = other.agent_system_description;
        this.major_version = other.major_version;
        this.minor_version = other.minor_version;
        this.serialization = other.serialization;
        this.properties = other.properties;
    }

    public AgentProfile(short language_id, short agent_system_type, String agent_system_description, short major_version, short minor_version, short serialization, Property[] proprieta) {
        this.language_id = language_id;
        this.agent_system_type = agent_system_type;
        this.agent_system_description = agent_system_description;
        this.major_version = major_version;
        this.minor_version = minor_version;
        this.serialization = serialization;
        properties = new Any[proprieta.length];
        for (int i = 0; i < proprieta.length; i++) {
            properties[i] = proprieta[i].any;
        }
    }

    public AgentProfile(short language_id, short agent_system_type, String agent_system_description, short major_version, short minor_version, short serialization, Any[] properties) {
        this.language_id = language_id;
        this.agent_system_type = agent_system_type;
        this.agent_system_description = agent_system_description;
        this.major_version = major_version;
        this.minor_version = minor_version;
        this.serialization = serialization;
        this.properties = properties;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares every field, with property Anys compared pairwise in order through Any.equal,
        // so two profiles with the same properties in another order are unequal.
        AgentProfile tmp = (AgentProfile) obj;
        if (tmp.language_id != language_id) {
            return false;
        }
        if (tmp.agent_system_type != agent_system_type) {
            return false;
        }
        if (!tmp.agent_system_description.equals(agent_system_description)) {
            return false;
        }
        if (tmp.major_version != major_version) {
            return false;
        }
        if (tmp.minor_version != minor_version) {
            return false;
        }
        if (tmp.serialization != serialization) {
            return false;
        }
        if (tmp.properties.length != properties.length) {
            return false;
        }
        for (int i = 0; i < properties.length; i++) {
            if (!tmp.properties[i].equal(properties[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Sums the short fields and the description length, e.g. 1, 2, "ab", 1, 0, 1 gives 7;
        // properties are left out, and profiles that are equal by equals still get equal sums.
        return language_id + agent_system_type + agent_system_description.length() + major_version + minor_version + serialization;
    }

    /**
     * Treats other as a pattern: a zero short or an empty description matches anything, otherwise
     * the field must equal this one's; a pattern with only language_id 1 set matches any profile
     * whose language_id is 1.
     */
    public boolean match(AgentProfile other) {
        if (other.language_id != 0) {
            if (other.language_id != language_id) {
                return false;
            }
        }
        if (other.agent_system_type != 0) {
            if (other.agent_system_type != agent_system_type) {
                return false;
            }
        }
        if (!other.agent_system_description.equals("")) {
            if (!other.agent_system_description.equals(agent_system_description)) {
                return false;
            }
        }
        if (other.major_version != 0) {
            if (other.major_version != major_version) {
                return false;
            }
        }
        if (other.minor_version != 0) {
            if (other.minor_version != minor_version) {
                return false;
            }
        }
        if (other.serialization != 0) {
            if (other.serialization != serialization) {
                return false;
            }
        }
        // Array equals compares identity, so properties are skipped only when other holds the
        // Costanti.nullProperties array itself; any other array, even an empty one, must match in
        // length and in every element.
        if (!other.properties.equals(Costanti.nullProperties)) {
            if (other.properties.length != properties.length) {
                return false;
            }
            for (int i = 0; i < properties.length; i++) {
                if (!other.properties[i].equal(properties[i])) {
                    return false;
                }
            }
        }
        return true;

    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Everything after the default fields is the block writeObject appended; it is loaded into
        // an ORB stream so the CDR count and Anys can be decoded.
        byte[] tmp = in.readAllBytes();
        OutputStream output_stream = ORB.init().create_output_stream();
        output_stream.write_octet_array(tmp, 0, tmp.length);
        InputStream input_stream = output_stream.create_input_stream();
        // read_long yields a 32-bit value, so the later cast to int loses nothing.
        long n_properties = input_stream.read_long();
        Any[] properties = new Any[(int) n_properties];

        for (int i = 0; i < n_properties; i++) {
            properties[i] = input_stream.read_any();
        }
        this.properties = properties;
    }

    @Override
    public String toString() {
        Any any = ORB.init().create_any();
        BrinoNix.AgentProfileHelper.insert(any, this);
        return any.toString();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // properties is nulled while defaultWriteObject runs so the Any array is left out of the
        // default form, and the finally block puts it back even if writing fails.
        Any[] properties_tmp = properties;
        properties = null;
        try {
            out.defaultWriteObject();
        } finally {
            properties = properties_tmp;
        }
        OutputStream output_stream = ORB.init().create_output_stream();
        output_stream.write_long(properties.length);
        for (int i = 0; i < properties.length; i++) {
            output_stream.write_any(properties[i]);
        }
        InputStream input_stream = output_stream.create_input_stream();
        // available() gives the size of the whole encoded block, which is copied into a byte array
        // and written raw after the default fields.
        int size = input_stream.available();
        byte[] tmp = new byte[size];
        input_stream.read(tmp, 0, size);
        out.write(tmp);
    }
}
