/**
 * Builds lower and upper QoS bounds, wraps them in a BestService processor with movie weights,
 * then prints whether a sample QoS fits and what the processor adapts to for 1,000,000 (printed as
 * 1 Mbit/s).
 */
public class qostest {

  public static void main(String[] args) {
	  
	QoS lb = new QoS(15, 320, 200, 0.01);  
  	QoS ub = new QoS(25, 640, 480, 0.1);  
  	System.out.println("LOWER BOUND\n-->" + lb);
  	System.out.println("UPPER BOUND\n-->" + ub);
  	QoSProcessor processor = new BestService(lb, ub, new MovieQoSWeights());
	QoS qos = new QoS(18, 400, 300, 0.07);
	System.out.println("FITTING FOR " + qos);
	System.out.println("IS " + processor.fits(qos));
	System.out.println("BEST FIT FOR 1 Mbit/s is ");
	System.out.println(processor.adaptTo(1000000));
  }
}
