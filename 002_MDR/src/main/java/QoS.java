import java.io.Serializable;

public class QoS implements Serializable  {
    
    //frame al secondo
    double frameRate;
    
    //larghezza in pixel
    int width;
    
    //altezza in pixel
    int height;
    
    //fattore di compressione (1 = no comp.)
    double compression;
    
    //bit per pixel
    static int bpp=24;
    
    public QoS(double frameRate,int width,int height,double compression ){    
        this.frameRate=frameRate;
        this.width=width;
        this.height=height;
        this.compression=compression;
    }
    
    //costruttore di copia
    public QoS(QoS other){   
        this.frameRate=other.frameRate;
        this.width=other.width;
        this.height=other.height;
        this.compression=other.compression;
        
    }
    //calcolo della banda di sistema richiesta
    public int getRequestedBandwidth(){ 
        // Raw bits per second scaled by the compression fraction; e.g. 24*25*320*240*0.1 =
        // 4,608,000. Results beyond int range clamp at Integer.MAX_VALUE.
        return (int)(bpp*frameRate*width*height*compression);
    }
    
    //toString
    public String toString(){
        // compression is the kept fraction, so 0.1 prints as 10.0/1.
        double c=1/compression;
        
        return 
                "FPS:"+frameRate+" "+width+"x"+height+" C.Ratio "+c+"/1"+" Bandwidth:"+getRequestedBandwidth();
    }
    
    
    public float getJPEGQuality(){
        //range di qualità fino a 1
        float q=(float)compression*10;
        return (q<1?q:1);
    }
    
    //permette di tagliare la qos alle caratteristiche più restrittive
    public void clip(QoS other){  
    	// Each field is minimized on its own, so the result can mix fields from both.
    	frameRate=Math.min(frameRate,other.frameRate);
        width=Math.min(width,other.width);
        height=Math.min(height,other.height);
        compression=Math.min(compression,other.compression);
    
    }
    
    
    // accessor methods
    public double getFrameRate() { return frameRate; }
    public int getHeight() { return height; }
    public int getWidth() { return width; }
    public double getCompression() { return compression; }
}
