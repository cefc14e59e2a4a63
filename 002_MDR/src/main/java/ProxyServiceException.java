/**
 * Checked exception whose only content is the message passed to Exception.
 */
public class ProxyServiceException extends Exception {

   public ProxyServiceException(String s) {
      super(s);
   }

}
