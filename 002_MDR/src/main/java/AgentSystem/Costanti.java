package AgentSystem;

import BrinoNix.LanguageMap;
import BrinoNix.Name;

import org.omg.CORBA.Any;

/**
 * The unset values of the MASIF structs: a pattern (AgentProfile.match, AgentSystemInfo.match)
 * whose field holds one of these leaves that field out of the comparison.
 */
public class Costanti {

    public static final Any[] nullProperties = new Any[0];
    public static final Name nullName = new Name(new byte[0], new byte[0], (short) 0);
    public static final LanguageMap[] nullLanguageMapList = new LanguageMap[0];
}
