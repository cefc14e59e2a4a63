/*
 * Struct pairing a language id with the list of serialization ids it maps to. It has value-based
 * equality and hashing, and a toString that renders it through a CORBA Any.
 */
package BrinoNix;


//Mapping from serialization formats to the language
public final class LanguageMap implements java.io.Serializable
{
  public short language_id = (short)0;
  public short[] serializations = null;

  public LanguageMap ()
  {
  } // ctor

  public LanguageMap (short _language_id, short[] _serializations)
  {
    language_id = _language_id;
    serializations = _serializations;
  } // ctor

  /**
   * Equal only when both have the same language_id and serializations of the same length with the
   * same elements in the same order: for example (1,[2,3]) equals (1,[2,3]) but not (1,[3,2]).
   */
  public boolean equals (Object obj) {
    if (!(obj instanceof LanguageMap)) return false;
    LanguageMap other = (LanguageMap)obj;

    if (other.language_id != this.language_id) return false;
    if (other.serializations.length != this.serializations.length) return false;

    for (int i=0; i<this.serializations.length; i++) {
      if (other.serializations[i] != this.serializations[i]) return false;
    }

    return true;
  }

  public int hashCode () {
    return 31 * language_id + java.util.Arrays.hashCode(serializations);
  }

  public String toString ()
  {
    org.omg.CORBA.Any any = org.omg.CORBA.ORB.init().create_any();
    BrinoNix.LanguageMapHelper.insert (any, this);
    return any.toString();
  }

} // class LanguageMap
