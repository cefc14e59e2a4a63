/*
 * Walks a parsed query as a visitor and collects into one ResourceDescriptor every class and
 * attribute the query names, so the planner knows which resources can answer it. Each visit
 * returns that same descriptor, or null once a class or link cannot be resolved in the model, and
 * the null travels up to the caller of describe. describe resets the alias table and the
 * descriptor, so it must run before any visit. The FROM clause is visited before targets and
 * WHERE, so its aliases are known when variables are resolved.
 */
package MDR.activity;

import MDR.datamodel.Attribute;
import MDR.datamodel.DataModel;
import MDR.datamodel.Link;
import MDR.datamodel.ModelComponent;
import MDR.language.BinaryOperator;
import MDR.language.Constant;
import MDR.language.FromClass;
import MDR.language.LangExpr;
import MDR.language.LanguageCommand;
import MDR.language.UnaryOperator;
import MDR.language.Variable;
import MDR.language.Visitor;
import MDR.repository.ResourceDescriptor;

import java.util.HashMap;
import java.util.Iterator;

public class QueryDescriber implements Visitor
{
  /// Modello dei dati al quale è riferita la query da descrivere
  DataModel model;

  /// Descrittore della query
  ResourceDescriptor descriptor;

  /// Tabella alias delle classi/interfacce usate nel from
  HashMap aliases;

  public QueryDescriber(DataModel model)
  { this.model = model; }

  public ResourceDescriptor describe(LanguageCommand query)
  {
    aliases = new HashMap(5);

    descriptor = new ResourceDescriptor("", model.getName());

    // Faccio generare il descrittore
    return (ResourceDescriptor)query.accept(this);
  }

  public Object visitBinaryOperator(BinaryOperator bo)
  {
    // The left side is visited first; if it yields null, the right side is not visited at all.
    if(bo.getLeft().accept(this)==null || bo.getRight().accept(this)==null)
      return null;

    return descriptor;
  }
  
  public Object visitConstant(Constant c)
  { return descriptor; }

  public Object visitFrom(Iterator from)
  {
    while(from.hasNext())
    {
      LangExpr fromClass = (LangExpr)from.next();
      if(fromClass.accept(this)==null)
        return null;
    }

    return descriptor;
  }

  public Object visitFromClass(FromClass fc)
  {
    // Aliases are stored in upper case because visitVariable looks them up in upper case, which
    // makes alias matching case-insensitive.
    if(fc.getAlias()!=null)
      aliases.put(fc.getAlias().toUpperCase(), fc.getName());

    return descriptor;
  }

  public Object visitLanguageCommand(LanguageCommand query)
  {
    Object res = visitFrom(query.getFrom());
    if(res==null)
      return null;

    res = visitTarget(query.getTargetList());
    if(res==null)
      return null;

    LangExpr where = query.getWhere();
    if(where != null)
      return where.accept(this);

    return descriptor;
  }

  public Object visitTarget(Iterator targets)
  {
    while(targets.hasNext())
    {
      LangExpr e = (LangExpr)targets.next();
      if(e.accept(this)==null)
        return null;
    }

    return descriptor;
  }

  public Object visitUnaryOperator(UnaryOperator uo)
  {
    if(uo.getOperand().accept(this)==null)
      return null;
    return descriptor;
  }
  
  public Object visitVariable(Variable v)
  {
    // The class name is first replaced by its FROM alias target. For example, with alias P for
    // Person and path address.city, the loop runs once and adds PERSON/ADDRESS, provided address
    // is a Link. It then moves to the linked class and adds that class with CITY.
    String rootClass = v.getClassName();
    String alias = (String)aliases.get(rootClass.toUpperCase());
    if(alias!=null)
      rootClass = alias;

    ModelComponent comp = model.getComponent(rootClass);
    if(comp==null)
      return null;

    String classLink = rootClass;
    // Only path steps before the last one must be links. The last name is added without being
    // checked against the model.
    for(int i=0; i<v.getPathSize()-1; i++)
    {
      Attribute link = comp.getAttribute(v.getPath(i));
      System.out.println("QueryDescriber: trovato un link :"+link);
      if(link==null || !(link instanceof Link))
        return null;

      System.out.println("QueryDescriber: Analizzo il link.");

      // Aggiungo il link al descrittore
      descriptor.addAttribute(classLink.toUpperCase(), link.getName().toUpperCase());
      
      // Faccio la navigazione
      classLink = ((Link)link).getLinkName();
      comp = model.getComponent(classLink);
    }

    // Aggiungo l'ultimo attributo al descrittore
    descriptor.addAttribute(classLink.toUpperCase(), v.getPath(v.getPathSize()-1).toUpperCase());

    return descriptor;
  }
}
