/*
 * Integer codes that name the requested SNMP and table operations; classes implementing this
 * interface use them without qualification.
 */
package DalroVel;

/**
 * Int constant declaration for the requested operations
 */
public interface Operations {
     /**
      * Codes run from 0 to 10 with no gaps; Pollerb's switch ignores codes it has no case for.
      */
     public final static  int DISCOVER = 0, 
                              GET = 1,
                              GETNEXT = 2,
                              GETBULK = 3,
                              WALK = 4,
                              GETABLE = 5,
                              FILTERT = 6,
                              POLLER = 7,
                              MINMAXAVE = 8,
                              HF = 9,
                              HFTABLE = 10;
				
}// Operations
