/**
 * Asks for the presentations on offer; the answer is a Vector of Presentation.
 */
public class ListCommand extends Command {
}
