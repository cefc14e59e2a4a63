package MeltaRex;

import MonitorConfig.IpAddress;

import DalroVel.Settings;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* <p>Description: This agent is able to walk over the whole MIB tree and evaluate the Health Function on all nodes returning
 *                 the host identifier where Health Function is max.</p>
*/

public class MaxHealthMA extends SnmpAtomicOpMA{
    
    /**
     * Text of the health function: tokens separated by single spaces, where every token that is
     * not "(", ")", "+", "-", "*" or "/" is an OID key into the polled values.
     */
    String HF = null; // Health Function
    String rowID = null; // snmp id used to specify the table (row) of the MIB
    /**
     * Largest health value seen so far, across the targets visited. It stays null until the first
     * target's result is stored.
     */
    Object maxHF  = null; // the max value HF 
    /**
     * Addresses of every host whose value equals maxHF. Ties append to the list, a larger value
     * replaces it.
     */
    Vector where = null; // the ID of the host where HF is max
    
    public MaxHealthMA() {
    }

    public void putArgument(Object arg) {
    	InfoHF info_hf = (InfoHF) arg;
    	this.HF = info_hf.getHF();
    	this.rowID = info_hf.getrowID();
    	
    	// the rowID (if any) is inserted in the request as the first element
    	if (this.rowID != null) { 
    		// The rowID is prepended so that it is requested first and keyed first. For example
    		// ["a","b"] with rowID "r" becomes ["r","a","b"].
    		String[] temp = new String[super.reqOIDs.length];
    		for (int i=0; i<super.reqOIDs.length; i++)
    			temp[i] = super.reqOIDs[i];
    		super.reqOIDs = new String[temp.length + 1];
    		super.reqOIDs[0] = this.rowID;
    		for (int i=1; i<super.reqOIDs.length; i++)
    			super.reqOIDs[i] = temp[i-1];
    	}
      
    	super.putArgument(info_hf.sub);
    	// Whatever the superclass stored in argsop is dropped after it has run.
    	super.argsop = null;
    	// The host list is reset each time a new argument is given.
    	this.where = new Vector(); // initialize the vector of the hosts
    }
      
    public void doLocalJob(Settings set, SnmpSession session){
        PrintStream out = this.agentSystem.getOut();
        Object result = null;
    
        try {
        result = snmpHF(set, session);
        // The first target's result is taken as the maximum with no comparison.
        if (this.maxHF == null) // Max Health not computed yet
        	setMax(result);
        else
        	// set this.maxHF to be the max between this.maxHF and result
        	setMax(result);
        
        // The target is marked done and its session closed before current advances. nexthop is
        // only moved while targets remain.
        this.result_code[this.current] = true;
        } finally {
        session.close();
        this.api.close();
        }
        this.current++;
      
        if (this.current != this.Ntargets)
            this.nexthop = this.targets[this.current];

        goNext();  
    }
    
    /**
     * The method set this.maxHF to be the max between this.maxHF and the last calculation of
     * the health function. Moreover the identity of the host where the health function is max
     * is stored on this.where
     * @param result the last calculation of the health function
     */
    void setMax(Object result) {
    	int compare = 0;
    	int port = 0;
    	IpAddress address = null;
    	
    	// The port is read before doLocalJob increments current, so it belongs to the target that
    	// was just polled.
    	port = ((SnmpMobileManager) this).snmpPorts[((SnmpMobileManager) this).current];
   
    	// A first non-null result is stored with no comparison. After that only Integer and Long
    	// results are compared. A null or non-numeric result leaves maxHF
    	// and where unchanged. The result must have the same class as maxHF, or the cast throws.
    	if (this.maxHF == null && result != null)
    		compare = 1;
    	else if (result instanceof Integer)
    		compare = ((Integer)result).compareTo((Integer) this.maxHF);
    	else if (result instanceof Long)
    		compare = ((Long)result).compareTo((Long) this.maxHF);
    	else // is not a number
    		return;
    	
    	if  (compare > 0) { // replace this.maxHF with result, update this.where
    		 this.maxHF = result;
    		 try {
    			 // Records the address of the machine running this code, paired with the target's
    			 // SNMP port. If the local host lookup fails, it falls back to the loopback
    			 // address.
    			 address = new IpAddress(InetAddress.getLocalHost(), port);
    		 }
    		 catch(Exception e) {
    			 address = new IpAddress("127.0.0.1", port);
    		 }
    		 this.where.removeAllElements();
    		 this.where.add(address);
    	}
    	else if (compare == 0) { // add to this.where the id of this host
    		 try {
    			 address = new IpAddress(InetAddress.getLocalHost(), port);
    		 }
    		 catch(Exception e) {
    			 address = new IpAddress("127.0.0.1", port);
    		 }
    		 this.where.add(address);
    	}
    }
    	
    /**
     * The method performs an SNMP polling (snmp_get) of the values of the MIB
     * elements the healt function depend on. Then evaluate the health function.
     */
    public Object snmpHF(Settings set, SnmpSession session) {
        Object exit = null;
        SnmpPDU pdu = null; // snmp pdu to retain the result of the polling
        Object result = null; // a single value resulting from the polling
        PrintStream out = this.agentSystem.getOut();
        // A single GET per call; the table walk uses GETNEXT instead.
        this.op_snmp = SnmpAPI.GET_REQ_MSG;
        
        ////////////////////////// Local Job /////////////////////////////////
        
        pdu = snmpOp(set, session, super.reqOIDs, super.op_snmp, super.argsop);
        if (pdu == null) {
            this.trace_err(out, this.getHeader()+" NULL PDU in response");
            return null;
        }
      
        // Values are keyed by position: the i-th varbind goes under reqOIDs[i], so the order of
        // the reply must match the order of the request.
        Hashtable variables = new Hashtable();
       
        int check = 0;
     
        // Put all the results in an hash table for easy retrieval
        Enumeration res = pdu.getVariableBindings().elements();
        for(;res.hasMoreElements();){
            result = ((SnmpVarBind)res.nextElement()).getVariable().toValue();
            try{
               	// Hashtable rejects null values, so one unreadable variable throws here and the
               	// whole evaluation returns null.
               	variables.put(super.reqOIDs[check++], result);
      	    	} 
            catch(NullPointerException nul){
             	// Handle errors caused by the fact that some variable was not correctly
             	// read from the device
      	     	this.trace_err(out, "Value of variable "+super.reqOIDs[check-1]+" not available");
                return null;
            }
        }
        
        // Evaluate HF
        exit = evalHF(new ret(this.HF), variables).ris;
        return exit;
    }   
    
    /**
     * The method execute a sequence of SNMP polling over a portion of the MIB given by the rowID and the
     * set of OIDs on the Health Function. From the returned values, it compute the HF and return
     * the healthfunciton computed for each line of the table in an hash table where the rowID value 
     * is the key.
     */
    public Hashtable snmpTableHF(Settings set, SnmpSession session) {
        SnmpPDU pdu = null;
        boolean result = true;
        int check = 0;
        String[] reqOIDs_temp = null; // temp Array of the OIDs TO BE REQUESTED (changes for each Row)
        PrintStream out = this.agentSystem.getOut();
        
        // GETNEXT walks the table one row per request, starting from the base OIDs.
        this.op_snmp = SnmpAPI.GETNEXT_REQ_MSG;
        
        // to prevent that the request on which we are iterating is changed we copy it in a temp array 
        reqOIDs_temp = new String[super.reqOIDs.length];
     
        for (int i=0; i<super.reqOIDs.length; i++)
            reqOIDs_temp[i] = super.reqOIDs[i];
        
        // create hash table to memorize the results of the calculation
        Hashtable rowIDOfResults = new Hashtable();
        
        pdu = new SnmpPDU(); // the PDU returned by each polling
        
        // Stops at the first reply that is null, carries an error, or has left the requested
        // subtrees.
        while(result){ // loop till the end of the portion of relevant MBI (e.g. enetry of the table)
            pdu = snmpOp(set, session, reqOIDs_temp, this.op_snmp, this.argsop);
            result = isInTable(pdu);
            
        	if (result) { // read one line of the table, i.e. one instance of the rowID plus the set of OIDs
 
        	 	// Put all the results in an hash table for easy retrieval
        		Object rowID = null; // value of the first SNMP variable. Should be rowID
        		Enumeration res = pdu.getVariableBindings().elements();
        		Hashtable TableVariables = new Hashtable(); // it contains the result for a row not including rowID
        		SnmpVarBind cur;
        		check = 0;

        		for(;res.hasMoreElements();) { // loop over the variables corresponding to one instance of rowID
        			cur = (SnmpVarBind)res.nextElement();
              	// The first varbind is the rowID instance, and its value becomes the key of the
              	// row. The rest are keyed by reqOIDs[1..], so the row map never contains the
              	// rowID.
              	if (check == 0) {
              		rowID = cur.getVariable().toValue();
              		check = 1;
              	}
              	else {
              		Object result_elem = cur.getVariable().toValue();
              		try{
              			TableVariables.put(super.reqOIDs[check++], result_elem);
              		} 
              		catch(NullPointerException nul) {
              			// Handle errors caused by the fact that some variable was not correctly
                    // read from the device. Just return a null Hashtable
             	  		this.trace_err(out, "Value of variable "+super.reqOIDs[check-1]+" not available");
          	  			return null;
          	  		}
          		}
          	} // end of for(;res.hasMoreElement();)
        		
        		// insert evaluation of the HF=evalHF(new ret(this.HF), htTableVariables).ris in the table
        		// at the position whose key is rowID
        		Object HealthF = evalHF(new ret(this.HF), TableVariables).ris; // evaluate HF
        		// A repeated rowID value overwrites the earlier row. Afterwards each requested OID
        		// is replaced by the returned one, so the next GETNEXT moves to the following row
        		// (x.1 then x.2).
        		rowIDOfResults.put(rowID, HealthF);
        		
        		// shift each OID to the next one
        		for (int j=0; j<reqOIDs_temp.length; j++)
            	reqOIDs_temp[j] = pdu.getObjectID(j).toString();
        		
          } // end of if (result)
        } // end of while
        return rowIDOfResults;
   }
   
    /**
     * Used to check whether the GETNEXT operation is still within the region
     * of the MIB where the requested variables stand.
     */
    boolean isInTable(SnmpPDU pdu) {
        PrintStream out = this.agentSystem.getOut();

	      // A null or error reply ends the walk by returning false.
	      if (pdu == null) {
            this.trace_err(out, this.getHeader()+" NULL PDU in response");
            return false;
        }
        if(pdu.getErrstat() > 0){
            this.trace_err(out, this.getHeader()+" Error occurred in PDU "+pdu.getError());
            pdu.fix();
            return false;
        }
        int vbs = pdu.getVariableBindings().size();
        // varbind corresponding to the varbind requested in the request
        // i.e. thos one with the non indexed part equal to resOIDs[i]
        // found true means that the variable being read is still one of the ones
        // requested. When it becomes false, then it means that the variable read is no
        // longer among the once we requested
        boolean found = true;
        
        for(int i = 0; (i<vbs)&&found; i++)
            found = pdu.getObjectID(i).toString().startsWith(this.reqOIDs[i]+".");
    
        return found;
    }
  
    // Following data structure incapsulates a partial result
    // of the HF computation
    class ret{
        // This is the intermediate result.
        Object ris = null; 
        // number of currently open parentheses.
        int nopen = 0; 
        // This is the list of tokens remained to be 
        // scanned.
        Collection rem = null; // remaining elements
        /**
         * Tokenizes the whole HF at the start, with nothing open and no partial value.
         */
        ret(String HF){
            rem = StringToParameters(HF);
        }
        ret(Collection rem,Object res,int open){
            this.rem = rem;
            this.ris = res;
            this.nopen = open;
        }
    }
  
    /**
     * A recursive parser. Tokens are removed from the shared collection as they are consumed, so
     * that collection is the parse cursor between calls. nopen counts the parentheses that are
     * still open.
     */
    ret evalHF(ret status,Hashtable result){
        Object partial = status.ris; 
        int nopen = status.nopen;
        Collection parameters = status.rem;
        Object nextOperand = null;
        Iterator it = parameters.iterator();
        // The token list must not be exhausted here, or next() throws NoSuchElementException.
        String nextToken = (String)it.next();
        it.remove();
        Object result2=null;
        String nextnexttoken="";
    
        if (nextToken.equals("(")){
            // Case of open parenthesis. Increase the counter
            nopen++;
            // consume the next as well
            nextToken =  (String)it.next();
            it.remove();
            // skip any further consecutive "("
            while(nextToken.equals("(") && it.hasNext()){
                nopen++;
                nextToken =  (String)it.next();
                it.remove();
            }
            // The first token after a run of "(" is taken as an operand and looked up.
            result2= result.get(nextToken);
            ret inner = evalHF(new ret(parameters,result2,nopen),result);
            if (inner.nopen == status.nopen && !inner.rem.isEmpty())
                return evalHF(inner, result);
            return inner;
        } else if(nextToken.equals("*")||
                  nextToken.equals("+")||
                  nextToken.equals("-")||
                  nextToken.equals("/")){
            // case of operation. Elaborate the next operand.
            // If the next is a "(" then I skip it and repeat 
            // as above.
            nextnexttoken = (String)it.next();
            it.remove();
            if (nextnexttoken.equals("(")){
                // in this path, I can start again theparsing as 
                // if the parameter was a new HF to be computed.
                status = evalHF(new ret(parameters,null,nopen + 1), result);
                // Note if when I parse the parameter within a
                // sub-HF I find an open parenthesis I must fall
                // in this same case
            } else {
                nextOperand = result.get(nextnexttoken);
                //continue recursively the parsing
                 status = parameters.isEmpty() ? new ret(parameters,nextOperand,nopen)
                     : evalHF(new ret(parameters,nextOperand,nopen),result);
            }
           
            result2 = status.ris;
            int nopen1 = status.nopen;
            Collection rem = status.rem;
            Object result3 = compute(partial,nextToken,result2);
            // While parentheses remain open, or tokens remain at this frame's depth, parsing goes
            // on with the combined value as the new left operand. Otherwise the value is handed
            // back to the caller.
            if (nopen1!=0 || (nopen1 == nopen && !rem.isEmpty())){
                 return evalHF(new ret(rem,result3,nopen1),result);
            } else {
                return new ret(rem,result3,nopen1);
            }
        } 
        else if (nextToken.equals(")")){
            // Deal with terminal parenthesis to decrease the
            // counter of open parenthesis.
            nopen--;
           
            if (it.hasNext()){
                nextToken =  (String)it.next();
                it.remove();
                while (nextToken.equals(")")&& it.hasNext()){
                    nopen--;
                    nextToken =  (String)it.next();
                    it.remove();
                }
                if (!nextToken.equals(")"))
                    ((Vector) parameters).add(0, nextToken);
                else
                    nopen--;
                parameters.iterator();
                return new ret(parameters, partial, nopen);
            } else {
                // Last element of string is a ")". fine.
                return new ret(parameters, partial, nopen);
            }
        } else {
            // it was only an operand. 
            if  (it.hasNext()){
                // More operands. Skip to them recursively
                return evalHF(new ret(parameters, result.get(nextToken), nopen),result);
            } else {
                // An unknown OID key yields null, which compute treats as a missing side.
                return new ret(parameters, result.get(nextToken), nopen);
            }
        }
    }


    /**
     * A null on either side returns the other side unchanged. Only Long with Long or Integer with
     * Integer is computed; mixed types or an unknown operator give null. Arithmetic wraps on
     * overflow, division truncates (7/2 = 3), and dividing by zero throws ArithmeticException.
     */
    Object compute(Object first, String function, Object second){
        if (first==null) return second;
        if (second==null) return first;
        if (first instanceof Long && second instanceof Long){
            long var1 = ((Long)first).longValue();
            long var2 = ((Long)second).longValue();
            if(function.equals("+"))
              return new Long(var1+var2);
            else if(function.equals("-"))
                return new Long(var1-var2);
            else if(function.equals("*"))
                return new Long(var1*var2);
            else if(function.equals("/"))
                return new Long(var1/var2);
            } 
        if (first instanceof Integer && second instanceof Integer){
            int var1 = ((Integer)first).intValue();
            int var2 = ((Integer)second).intValue();
            if(function.equals("+"))
              return new Integer(var1+var2);
            else if(function.equals("-"))
                return new Integer(var1-var2);
            else if(function.equals("*"))
                return new Integer(var1*var2);
            else if(function.equals("/"))
                return new Integer(var1/var2);
            } 
            return null;
    } 
  
    public Collection StringToParameters(String inputString){
        String charArray = " ";
        Collection retVal = new Vector();
        // The tokenizer returns spaces as tokens, and they are then filtered out. So "( a + b )"
        // gives five tokens, while "(a+b)" stays a single operand. Repeated spaces add nothing,
        // and an empty string gives an empty collection.
        StringTokenizer stringTokenizer = new StringTokenizer(inputString, charArray, true);
        try{
            while(stringTokenizer.hasMoreTokens()){
                String stoken = stringTokenizer.nextToken();
                if(charArray.indexOf(stoken) == -1)
                    retVal.add(stoken);
            }
        }catch(NoSuchElementException noSuchElementException){
        }
        return retVal;
    }

}
