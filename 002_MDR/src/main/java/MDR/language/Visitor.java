/*
 * Declares one callback per concrete node type, and each node's accept calls the matching one, so
 * a new node type needs a method here and in every implementation.
 */
package MDR.language;

public interface Visitor
{
  public java.lang.Object visitBinaryOperator(BinaryOperator obj);
  public java.lang.Object visitConstant(Constant obj) ;
  public java.lang.Object visitFromClass(FromClass fc);
  public java.lang.Object visitLanguageCommand(LanguageCommand comm) ;
  public java.lang.Object visitUnaryOperator(UnaryOperator obj);
  public java.lang.Object visitVariable(Variable obj) ;

}
