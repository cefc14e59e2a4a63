/*
 * Holds one plane of samples as shorts indexed [x][y] and measures 16x16 blocks on it. blockSDV
 * gives a block's variance, compareBlockFull gives a sum of squared differences against another
 * plane, and findMotion runs compareBlockFull over a small search window. setSize must run before
 * any pixel access because it allocates the array.
 */
package SOMA.agent;

class BWImage {
    private final static int MAXDIFF = 1000000000;
    private final static int MAXSEARCH = 3;

    private short [][]image;
    private int width,height;

    public int blockSDV(int x,int y) {
        int i,j;
        int sum = 0;
        if ( (x<0) || (y<0) || ((x+15)>=width) || ((y+15)>=height) )
            return MAXDIFF;
        for (j=0;j<16;j++)
            for (i=0;i<16;i++)
                sum += getPixel(x+i,y+j);
        // The integer mean of the 256 pixels is used, so the result is the variance; e.g. a block
        // that is half 0 and half 20 gives mean 10 and variance 100.
        sum /= 256;
        int sd = 0;
        for (j=0;j<16;j++)
            for (i=0;i<16;i++) {
                int v = getPixel(x+i,y+j) - sum;
                sd += v*v;
            }
        return sd/256;
    }

    public int compareBlockFull(int x1,int y1,int x2,int y2,BWImage bw) {
        int i,j;
        int d;
        int diff = 0;

        // Only the second block is bounds-checked, and it is checked against this plane's size.
        if ( (x2<0) || (y2<0) || ((x2+15)>=width) || ((y2+15)>=height) )
            return MAXDIFF;
        for (j=0;j<16;j++)
            for (i=0;i<16;i++) {
                d = image[x1+i][y1+j] - bw.image[x2+i][y2+j];
                diff += d*d;
            }
        return diff;
    }

    public int findMotion(int x,int y,BWImage other,int[] v) {
        int i,j;
        int best_diff = MAXDIFF;
        int miss;
        int diff;

        v[0] = 0;
        v[1] = 0;
        for (j=-MAXSEARCH;j<=MAXSEARCH;j++)
            for (i=-MAXSEARCH;i<=MAXSEARCH;i++) {
                // A penalty of 8 per pixel of vector length favours short vectors: (1,1) costs
                // round(11.31)=11 and (3,3) costs 34. Because the test is a strict <, the first of
                // equal scores is kept. Out-of-range candidates (MAXDIFF plus penalty) never beat
                // the start value, so if none fits, v stays 0,0 and MAXDIFF is returned.
                miss = (int)Math.round(8* Math.sqrt(i*i+j*j));
                if ( (diff = compareBlockFull(x,y,x+i,y+j,other)+miss) < best_diff) {
                    v[0]=i;
                    v[1]=j;
                    best_diff=diff;
                }
            }
        return best_diff;
    }

    public void get8x8block(int x,int y,int[] block) {
        int i,j;
        int cnt=0;

        for (j=0;j<8;j++) {
            for (i=0;i<8;i++) {
                // Filled row by row: index = row*8 + column.
                block[cnt++]=getPixel(i+x,j+y);
            }

        }
    }

    public int getHeight() {
    	return height;
    }

    public int getPixel(int x,int y) {
	return (int)image[x][y];
    }

    public int getWidth() {
	    return width;
    }

    public void setPixel(int x,int y,int p) {
	// Writes outside the plane are dropped, while getPixel has no such check.
	if ( (x<0) || (y<0) || (x>=width) || (y>=height))
	    return;
	image[x][y] = (short)p;
    }

    public void setSize(int w,int h) {
        width = w;
        height = h;
        image = new short[width][height];
    }

}
