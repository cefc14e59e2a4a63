/*
 * Checked exception signalling that a result row or column is unavailable.
 */
package MDR.resource.corbaresource;

public class ResultException extends Exception
{
public ResultException() { super(); };
public ResultException(String message) { super(message); };
}
