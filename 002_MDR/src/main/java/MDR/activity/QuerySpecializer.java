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
import MDR.language.Operator;
import MDR.language.UnaryOperator;
import MDR.language.Variable;
import MDR.language.Visitor;
import MDR.repository.ResourceDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Classe che specializza le query in una risorsa.
 * Contiene il visitor per ridurre l'albero relativo ad una query
 * ad una query sull'albero delle classi presenti sulla risorsa
 * @see LanguageCommand
 * @see Visitor
 */

public class QuerySpecializer implements Visitor{
  DataModel model;
  ResourceDescriptor descriptor;
  LanguageCommand newQuery;
  HashMap aliases;
  HashMap classDictionary;
  HashSet attrDictionary;
  ArrayList fromJoins,toJoins;
  AliasGenerator aliasGen=new AliasGenerator();
  boolean inTarget;

  /**
  * Costruttore per istanziare un oggetto QuerySpecializer.
  * @param m è il modello dati della risorsa da specializzare
  * @param rd è il descrittore della risorsa
  */
  public QuerySpecializer(DataModel m,ResourceDescriptor rd) {
    model=m;
    descriptor=rd;
  }

  /**
  * Ritorna l'iteratore basato sulla struttura dati che contiene i
  * join per la query specializzata
  * @return join ottenuti nella from
  */
  public Iterator getFromJoins() {
    return fromJoins.iterator();
  }

  /**
  * Ritorna l'iteratore basato sulla struttura dati che contiene i
  * join per la query specializzata
  * @return join ottenuti nella target
  */
  public Iterator getToJoins() {
    return toJoins.iterator();
  }

  /**
  * Metodo di classe che consente di evidenziare se una stringa rappresenta
  * un operatore logico o un altro simbolo
  * @param s è la stringa da esaminare
  * @return true o false a seconda se s rappresenta un operatore o
  * meno
  */
  public static boolean isLogical(String s) {
    // The check ignores letter case, so "and", "Or" and "NOT" all count as logical.
    return(s.toUpperCase().equals("AND")||s.toUpperCase().equals("OR")||
           s.toUpperCase().equals("NOT"));
  }

  /**
   * Classes are keyed by the upper-cased path F, so registering the same path again in any case is
   * ignored and keeps the first alias. A null alias gets a generated one.
   */
  void registerClass(String F,String name,String alias,boolean from) {
    if (!classDictionary.containsKey(F.toUpperCase())) {
      String realAlias=alias;
      if (alias==null) realAlias=aliasGen.newAlias();
      classDictionary.put(F.toUpperCase(),realAlias);
      newQuery.addToFrom(name,realAlias,from);
    }
  }

  /**
  * Metodo offerto per specializzare i comandi verso la risorsa gestita
  * @param source è la query da specializzare
  * @return la query specializzata sui beni gestiti dal repositories manager
  */
  public LanguageCommand specialize(LanguageCommand source) {
    // All per-query state is rebuilt here, so one instance serves successive queries but not two
    // at once. The result is null when a from or target component cannot be specialized.
    aliases=new HashMap(5);
    newQuery=new LanguageCommand();
    inTarget=false;
    classDictionary=new HashMap(5);
    attrDictionary=new HashSet();
    fromJoins=new ArrayList(5);
    toJoins=new ArrayList(5);
    return (LanguageCommand)source.accept(this);
  }

  /**
  * Metodo offerto per specializzare una espressione binaria
  * @param be è l’espressione binaria da visitare
  * @return l’espressione binaria modificata (per gli operatori logici può ridursi
  * ad uno solo dei due elementi se nel mapping fallisce l'altro),
  * o null se l'espressione non è specializzabile
  */
  public Object visitBinaryOperator(BinaryOperator be){
    // Both sides are visited first, so classes and joins they register remain even if a side is
    // dropped below.
    Object to1=be.getLeft().accept(this);
    Object to2=be.getRight().accept(this);
    // A logical operator keeps whatever part specializes: "a AND b" with b failing becomes just a.
    // Any other operator needs both operands.
    if (isLogical(be.getName())) {
      if (to1==null && to2==null) return null;
      if (to1!=null && to2==null) return (LangExpr)to1;
      if (to2!=null && to1==null) return (LangExpr)to2;
      return new BinaryOperator(be.getName(),(LangExpr)to1,(LangExpr)to2);
    }
    else {
      if (to1==null || to2==null) return null;
      return new BinaryOperator(be.getName(),
                                (LangExpr)to1,(LangExpr)to2);
    }
  }

  /**
  * Metodo offerto per specializzare un valore costante
  * @param c è la costante
  * @return la costante c
  */
  public Object visitConstant(Constant c){
    return c;
  }

  /**
  * Metodo per specializzare le entità presenti nella from
  * @param from iteratore sulle componenti della from
  * @return la query specializzata, o null se una componente non è specializzabile
  */
  public Object visitFrom(Iterator from){
    for (;from.hasNext();) {
      Object ris=((LangExpr)from.next()).accept(this);
      // The first failing component aborts with null; earlier ones stay registered.
      if (ris==null) return null;
    }
    return newQuery;
  }

  /**
  * Metodo utilizzato per specializzare un'entità presente nella from
  * @param f entità della from
  * @return la query specializzata
  */
  public Object visitFromClass(FromClass f){
    //Controllo se l'entità è contenuta nel repository
    if (descriptor.containsClass(f.getName())) {
      registerClass(f.getAlias()!=null?f.getAlias():f.getName(),f.getName(),f.getAlias(),true);
    }
    // The alias is recorded even for classes outside the resource, so visitVariable can still
    // resolve it to the real class name.
    if (f.getAlias()!=null) aliases.put(f.getAlias().toUpperCase(),
                                        f.getName());
    return newQuery;
  }

  /**
  * Metodo offerto per la specializzazione di una query
  * @param l è il comando da specializzare
  * @return l'albero di specializzacione per la query
  */
  public Object visitLanguageCommand(LanguageCommand l){
    // The from is visited first so aliases are known when target and where are mapped. While
    // inTarget is true, variables are added to the query instead of returned.
    if (visitFrom(l.getFrom())==null) return null;
    inTarget=true;
    Object ris=visitTarget(l.getTargetList());
    inTarget=false;
    if (ris==null) return null;
    LangExpr w=l.getWhere();
    if (w!=null) newQuery.setWhere((LangExpr)w.accept(this));
    return newQuery;
  }

  /**
  * Metodo per specializzare le entità presenti nella target
  * @param to iteratore sulle entità da specializzare
  * @return la query specializzata, o null se un'entità non è specializzabile
  */
  public Object visitTarget(Iterator to){
    for (;to.hasNext();) {
      LangExpr expr=(LangExpr)to.next();
      Object ris=expr.accept(this);
      if (ris==null) return null;
    }
    return newQuery;
  }

  /**
  * Metodo per specializzare una espressione unaria
  * @param ue è l'espressione unaria da visitare
  * @return l'espressione unaria modificata, o null se l'operando
  * non è specializzabile
  */
  public Object visitUnaryOperator(UnaryOperator ue){
    Object to=ue.getOperand().accept(this);
    if (to==null) return null;
    return new UnaryOperator(ue.getName(),(LangExpr)to,ue.getType());
  }

  /**
  * Metodo utilizzato per specializzare un attributo della query
  * @param v è l'attributo da gestire
  * @return la query specializzata, l'attributo specializzato se fuori dalla
  * target, o null se l'attributo non è specializzabile
  */
  public Object visitVariable(Variable v) {
    Variable variable=new Variable("","");
    String entity=v.getClassName(),fullPath=entity,realEntity,tempEntity;
    realEntity=(String)aliases.get(entity.toUpperCase());
    if (realEntity==null) realEntity=entity;
    ModelComponent cm;
    tempEntity=realEntity;
    String previousEntity=realEntity;
    cm=model.getComponent(realEntity);
    if (cm==null) return null;
    // tempEntity is the class reached, fullPath the path from the root, previousEntity the last
    // "Class.link". Consecutive steps inside the resource form one variable.
    for (int i=0;i<v.getPathSize();i++) {
      //Controllo se l'entità è contenuta nel repository
      if (descriptor.containsClass(tempEntity)) {
        if (variable.getPath().equals("")) {
          //Ha un alias
          if (!entity.equals(tempEntity)) registerClass(fullPath,tempEntity,
              entity,false);
          else registerClass(fullPath,tempEntity,null,false);
          String alias=(String)classDictionary.get(fullPath.toUpperCase());
          // Entering the resource through a link records a target join: for x.l.a, with X outside
          // and l leading to Y inside, step 1 adds "x.l,X.l,Y".
          if (i!=0) {
            String joinRep=fullPath+","+previousEntity+","+tempEntity;
            if (!toJoins.contains(joinRep)) {
              toJoins.add(joinRep);
            }
          }
          variable=new Variable(alias,v.getPath(i));
        }
        else {
          variable=new Variable(variable.getClassName(),
                                variable.getPath()+"."+v.getPath(i));
        }
      }
      else {
        //Chiudo la variabile costruita finora, se presente
        if (!variable.getPath().equals("")) {
          // Leaving the resource closes the open variable; in the target it is added once,
          // compared ignoring case, and a from join is recorded.
          if (inTarget && !attrDictionary.contains(variable.toString().toUpperCase())) {
            attrDictionary.add(variable.toString().toUpperCase());
            newQuery.addToTarget(variable);
          }
          //Imposto il join
          String joinRep=fullPath+","+previousEntity+","+tempEntity;
          if (!fromJoins.contains(joinRep)) fromJoins.add(joinRep);
          variable=new Variable("","");
        }
      }
      Attribute a=cm.getAttribute(v.getPath(i));
      // An attribute missing from the current class makes the whole variable unspecializable.
      if (a==null) return null;
      if (a instanceof Link) {
        entity=((Link)a).getLinkName();
        fullPath+="."+v.getPath(i);
        previousEntity=tempEntity+"."+v.getPath(i);
        tempEntity=entity;
        cm=model.getComponent(tempEntity);
      }
      else {
        //Nella target devo gestire altri attributi
        if (inTarget) {
          if (!variable.getPath().equals("") &&
              !attrDictionary.contains(variable.toString().toUpperCase())) {
            attrDictionary.add(variable.toString().toUpperCase());
            newQuery.addToTarget(variable);
          }
        }
        else {
          // Outside the target a variable survives only when its entire path lies in the resource;
          // otherwise the condition is dropped.
          if (variable.getPath().equals(v.getPath())) return variable;
          else return null;
        }
      }
    }
    // In the target the query itself is returned just to signal success.
    return newQuery;
  }

}
