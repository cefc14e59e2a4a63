/**
 * A checked exception that adds no fields, constructors or methods to Exception.
 */
public class CORBAAgentException extends Exception
{
}
