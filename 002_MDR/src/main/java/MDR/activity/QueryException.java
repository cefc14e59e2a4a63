package MDR.activity;

/******
 * QueryException
 *
 * Questa classe eredita dalla classe Exception, descrive le eccezioni nella fase
 * di qualificazione della query
 *
 *****/

public class QueryException extends Exception
{
  /**
   * Thrown when a query cannot be qualified. It carries only an optional message.
   */
  public QueryException()
  { }

  public QueryException(String message)
  { super(message); }
}
