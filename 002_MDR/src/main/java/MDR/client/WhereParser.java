package MDR.client;

import MDR.language.BinaryOperator;
import MDR.language.Constant;
import MDR.language.LangExpr;
import MDR.language.UnaryOperator;
import MDR.language.Variable;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Parses a WHERE string: comparisons joined by AND or OR, optionally preceded by NOT. The
 * tokenizer is consumed as parsing runs, so a second call to parse continues where the first
 * stopped.
 */
public class WhereParser {

    //Oggetto tokenizer
    StreamTokenizer tokenizer;

    //Attributi individuati
    ArrayList attributes=new ArrayList();

    //Livello di annidamento delle parentesi aperte
    private int depth=0;

    /**
       Inizializza il tokenizer
       @param str stringa sulla quale analizzare
     */
    public WhereParser(String str) {
        Reader r = new StringReader(str);
        tokenizer=new StreamTokenizer(r);
        // Letters, digits, dot and underscore are word characters, so T.col_1 comes back as one
        // word. A token that starts with a digit is still read as a number, because digits keep
        // their numeric role.
        tokenizer.wordChars('a', 'z');
        tokenizer.wordChars('A', 'Z');
        tokenizer.wordChars('0','9');
        tokenizer.wordChars('.','.');
        tokenizer.wordChars('_','_');
        // The quote is also the tokenizer's default quote character, but the word check comes
        // first. So 'abc' arrives as one word with its quotes kept, and parseValue strips them.
        tokenizer.wordChars('\'','\'');
        // Each relational character comes back as its own one-character token. parseComparison
        // joins them, so >= arrives as '>' followed by '='.
        tokenizer.ordinaryChar('>');
        tokenizer.ordinaryChar('<');
        tokenizer.ordinaryChar('=');
        tokenizer.ordinaryChar('!');
    }

    /**
       Ritorna vero se il carattere appartiene ad un operatore relazionale
       @param c Carattere relativo al token letto dal tokenizer
       @return true se c appartiene ad un operatore relazionale
     */
    public boolean compChar(int c) {
        // The word and number token types are negative constants, so they never match these
        // characters.
        return (
		(c == '>' ||
		 c == '<' ||
		 c == '=' ||
		 c == '!')
		);
    }

    /**
       Ritorna true se la stringa contiene un operatore di confronto.
       @param op Stringa da verificare
       @return true se la stringa contiene un operatore di confronto.
     */
    public boolean comparisonOperator(String op) {
        // Only these six spellings are accepted. For example, =<, == and <> are rejected.
        return (
                (op.toUpperCase().equals(">") ||
                op.toUpperCase().equals("<") ||
                op.toUpperCase().equals("<=") ||
                op.toUpperCase().equals(">=") ||
                op.toUpperCase().equals("=") ||
                op.toUpperCase().equals("!="))
                );
    }

    /**
       Ritorna la lista di attributi individuati
       @return L'arraylist degli attributi.
     */
    public ArrayList getAttributes() {
        System.out.println("Size: "+attributes.size());
        for (int i=0;i<attributes.size();i++){
            System.out.println("Attribute: "+attributes.get(i));
        }
        return attributes;
    }

    /**
       Ritorna true se la stringa contiene un operatore logico
       @param op Stringa da verificare
       @return true se la stringa contiene un operatore logico
     */
    public boolean logicOperator(String op) {
        return (
                (op.toUpperCase().equals("AND") ||
                op.toUpperCase().equals("OR"))
                );
    }

    /**
       Effettua l'analisi sintattica della clausola where

       @return LangExpr Tree di espressioni che rappresenta la condizione where.
       @throws ParseException in caso di errori sintattici
     */
    public LangExpr parse() throws ParseException {
        String val;
        LangExpr expr=null;
        try {
            // Grammar: [NOT] comparison [(AND|OR) rest]. The first token is the left operand of a
            // comparison.
            switch (tokenizer.nextToken()) {
            case '(':
                depth++;
                expr=parse();
                depth--;
                if (tokenizer.nextToken()!=')')
                    throw new ParseException("( senza )");
                val=null;
                break;
            case StreamTokenizer.TT_WORD:
                val=tokenizer.sval;
                break;
            case StreamTokenizer.TT_NUMBER:
                // A whole number is written as an int, so a left-hand 12 becomes the string "12" and
                // then an Integer constant. A fractional number keeps its decimals.
                val=(tokenizer.nval==(int)tokenizer.nval) ? String.valueOf((int)tokenizer.nval) : String.valueOf(tokenizer.nval);
                break;
            case StreamTokenizer.TT_EOF:
                throw new ParseException("Fine inaspettata");
            default:
                throw new ParseException("Errore sconosciuto");
            }
            // NOT takes the whole rest of the input as its operand. NOT a.x=1 AND a.y=2 gives
            // not(a.x=1 AND a.y=2).
            if (val!=null && val.toUpperCase().equals("NOT")) {
                return new UnaryOperator("not", parse(), 1);
            }
            else {
                if (val!=null)
                    expr=parseComparison(val);
                switch (tokenizer.nextToken()) {
                case StreamTokenizer.TT_EOF:
                    return expr;
                case ')':
                    if (depth==0)
                        throw new ParseException("Errore sconosciuto");
                    tokenizer.pushBack();
                    return expr;
                case StreamTokenizer.TT_WORD:
                    if (logicOperator(tokenizer.sval)) {
                        // The right side is parsed recursively, so operators group to the right
                        // with no precedence of AND over OR. a OR b AND c gives a OR (b AND c).
                        // The operator keeps the case it was typed in.
                        return new BinaryOperator(tokenizer.sval, expr, parse());
                    }
                    else {
                        throw new ParseException("Mi aspetto un operatore logico");
                    }
                default:
                    throw new ParseException("Errore sconosciuto");
                } //end switch (tokenizer.nextToken())
            }
        } //end try
        catch (IOException e) {
            throw new ParseException("Errore di lettura dalla stringa");
        }
    }

    /**
       Effettua l'analisi sintattica della condizione where

       @param val Primo operando prima dell'operatore relazionale.
       @return LangExpr Tree di espressioni che rappresenta la condizione where.
       @throws ParseException in caso di errori sintattici
     */
    public LangExpr parseComparison(String val) throws ParseException {
        try {
            // The left operand is converted first, so a variable there is already recorded in
            // attributes even if the operator that follows is rejected.
            LangExpr leftExpr=parseValue(val);
            int t=tokenizer.nextToken();
            if (t==tokenizer.TT_EOF)
                throw new ParseException("Fine inaspettata");
            StringBuffer op=new StringBuffer();
            // Operator characters are appended until the first other token, which becomes the
            // right operand. If the very first token is not an operator character, op stays empty
            // and the check below fails.
            while(true) {
                if (compChar(t)) {
                    op.append((char)t);
                    t=tokenizer.nextToken();
                    if (t==tokenizer.TT_EOF)
                        throw new ParseException("Fine inaspettata");
                    continue;
                }
                if (!comparisonOperator(op.toString()))
                    throw new ParseException("Mi aspetto un operatore di confronto");
                switch (t) {
                case StreamTokenizer.TT_WORD:
                    LangExpr rightExpr=parseValue(tokenizer.sval);
                    return new BinaryOperator(op.toString(),leftExpr,rightExpr);
                case StreamTokenizer.TT_NUMBER:
                    // String.valueOf on a double gives text such as "5.0", which parseValue turns
                    // into a Double constant.
                    LangExpr rightExpr2=parseValue(String.valueOf(tokenizer.nval));
                    return new BinaryOperator(op.toString(),leftExpr,rightExpr2);
                default:
                    throw new ParseException("Errore sconosciuto");
                }
            } //end while(true)
        }
        catch (IOException e) {
            throw new ParseException("Errore di lettura dalla stringa");
        }
    }

    /**
       Costruisce una variabile o una costante sulla base del token letto

       @param val Token
       @return LangExpr Variabile o costante.
       @throws ParseException in caso di errori sintattici
     */
    public LangExpr parseValue(String val) throws ParseException {
        int intVal;
        double doubleVal;
        // Quoted text becomes a constant holding the text without its surrounding quotes.
        if (val.startsWith("'")) {
            if (!val.endsWith("'"))
                throw new ParseException("' aperta, ma non chiusa");
            return new Constant(Constant.LITERAL,val.substring(1,val.length()-1));
        }
        // Integer is tried before Double, so 7 gives an Integer and 7.5 gives a Double.
        try {
            intVal=Integer.parseInt(val);
            return new Constant(Constant.NUMERIC, new Integer(intVal));
        } catch (NumberFormatException e1) {
            try {
                doubleVal=Double.parseDouble(val);
                return new Constant(Constant.NUMERIC, new Double(doubleVal));
            } catch (NumberFormatException e2) {
                // Anything else must contain a dot and is split at the first one. T.a.b gives
                // Variable("T", "a.b").
                if (val.indexOf('.')==-1) {
                    throw new ParseException("Attributo non valido");
                }
                // Every variable is recorded in order of appearance, duplicates included.
                // getAttributes returns this same list, not a copy.
                attributes.add(val);
                System.out.println("Added: "+val);
                return new Variable(val.substring(0,val.indexOf('.')), val.substring(val.indexOf('.')+1));
            }
        }
    }
}
