package MDR.activity;

/******
 * PlannerException
 *
 * Questa classe eredita dalla classe Exceptions, descrive le eccezioni che possono accadere
 * in fase di pianificazione delle interrogazioni
 *
 *****/

public class PlannerException extends Exception
{
  /// Indica per quale place si e' verificato l'errore/condizione
  String place = null;
  
  /** Costruttore
  *
  */
  public PlannerException()
  { }

  /** Costruttore
  *
  * @param message String
  */
  public PlannerException(String message)
  { super(message); place = null; }

  /** Indica il place in cui si e' verificato
  *
  * @param message String
  * @param place String
  */
  public PlannerException(String message, String place)
  { super(message); this.place = place; }
}
