/*
 * Serializable holder for one message string, returned unchanged by getMessage.
 */
import java.io.Serializable;

public class Reply implements Serializable{
    String msg;
    public Reply(String msg){
      this.msg = msg;
    }

    public String getMessage(){ return msg; }
  }
