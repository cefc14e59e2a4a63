/*
 * Marker for nodes accepted by addToTarget; Constant and Variable implement it.
 */
package MDR.language;

public interface Target
{
}
