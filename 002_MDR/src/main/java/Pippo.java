/**
 * Class with no members beyond the implicit default constructor.
 */
public class Pippo {
}
