package MDR.utils;

/**
 * What counts as a match is left entirely to implementations.
 */
public interface ObjectDescriptor {

/**
* Restituisce il nome dell'oggetto cui si riferisce l'ObjectDescriptor.
*/
 public String getName();

/**
* Controlla se l'oggetto descritto da questo ObjectDescriptor appartiene
  a quello descritto dall'altro.
*/
 public boolean matches(ObjectDescriptor desc);
}
