/**
 * Fixed weights passed to QoSWeights in the labelled order. wMaxTime is an int, the rest are
 * doubles.
 */
public class MovieQoSWeights extends QoSWeights {
  public MovieQoSWeights(){
    super(0,//double  wConvergence
          0.8,//double  wSatisfaction
          0.2,//double  wOverhead
          0.1,//double  wComputation
          0.8,//double  wComm
          0.1,//double  wExecution
          500,//int wMaxTime
          0.1 //double wLoadVariance
    );
  }
}
