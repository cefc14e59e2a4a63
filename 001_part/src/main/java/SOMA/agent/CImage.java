/*
 * Loads an image with an 18-byte header and 3 bytes per pixel into a full-size luma plane and two
 * half-size chroma planes. It then writes the image through an MPEGStream, either as an intra
 * picture or as a predicted picture against another CImage's luma. LoadTgaImage calls setSize to
 * size the planes. encodeIMPEG and encodePMPEG walk the luma plane in 16x16 macroblocks in row
 * order, and both use encodeIMacroblock for fully coded macroblocks. The stream's headers and
 * predictors change with each call, so the output follows the call order.
 */
package SOMA.agent;

import java.io.DataInputStream;
import java.io.InputStream;

public class CImage {

    private final int MAXDIFF = 1000000000;
    private int width,height;
    private BWImage iy = new BWImage();
    private BWImage icr = new BWImage();
    private BWImage icb = new BWImage();

    public void LoadTgaImage(InputStream is) throws Exception{
	byte []data1 = new byte[18];
	int w,h;
	int x,y;
	int r,g,b;

	new DataInputStream(is).readFully(data1);
	// Header bytes 12-15 hold the width and height as little-endian 16-bit values.
	w = decodeWord(data1[12],data1[13]);
	h = decodeWord(data1[14],data1[15]);
	byte []data2 = new byte[w*3];
	setSize(w,h);
	// vår bmp är upp och ner (Japp. tga får vara upp-ner)
	for (y=height-1;y>=0;y--) {
	    new DataInputStream(is).readFully(data2);
	    for (x=0;x<width;x++) {
		b = (int)data2[x*3+2];
		if (b<0) b+=256;
		g = (int)data2[x*3+1];
		if (g<0) g+=256;
		r = (int)data2[x*3+0];
		if (r<0) r+=256;
		// The byte at offset +2 goes to the first (77-weighted) parameter and the byte at offset 0
		// to the last.
		iy.setPixel(x,y,rgbTOy(b,g,r));
                // icr och icb är 4:1:1
		if ( ((x&1)!=1) && ((y&1)!=1) ) {
		    icb.setPixel(x>>1,y>>1,rgbTOcb(b,g,r));
		    icr.setPixel(x>>1,y>>1,rgbTOcr(b,g,r));
		}
	    }
	}
    }

    private int decodeWord(int lo,int hi) {
	if (lo<0) lo+=256;
	if (hi<0) hi+=256;
	// e.g. lo=0xA0 (read as -96, corrected to 160) and hi=1 give 416.
	return hi*256+lo;
    }

    public void encodeIMPEG(MPEGStream ms,int quant,boolean color) throws Exception {
	int xsize,ysize;
	int x,y;

 	ms.writePictureHeader(false);
	ms.writeSliceHeader(quant);
	// Pixels beyond a multiple of 16 are not coded; 160x128 gives 10x8 = 80 macroblocks.
	xsize = iy.getWidth() / 16;
	ysize = iy.getHeight() / 16;
	for (y=0;y<ysize;y++)
	    for (x=0;x<xsize;x++) {
		ms.writeBit(1);	// inc = 1
		ms.writeBit(1); // type = 1
		encodeIMacroblock(ms,x*16,y*16,quant,color);
	    } // for x
    }

    public void encodeIMacroblock(MPEGStream ms,int x,int y,int quant,boolean color) throws Exception {
	int[] block = new int[64];

	iy.get8x8block(x,y,block);
	ms.writeBlock(block,quant,0);
	iy.get8x8block(x+8,y,block);
	ms.writeBlock(block,quant,0);
	iy.get8x8block(x,y+8,block);
	ms.writeBlock(block,quant,0);
	iy.get8x8block(x+8,y+8,block);
	ms.writeBlock(block,quant,0);
        if (color) {
            // Coordinates are halved to match the half-size chroma planes.
            icb.get8x8block(x/2,y/2,block);
            ms.writeBlock(block,quant,1);
            icr.get8x8block(x/2,y/2,block);
            ms.writeBlock(block,quant,2);
        } else {
            // Without colour, each chroma block is a 2-bit 0 followed by the same 2-bit
            // end-of-block code that writeBlock ends with.
            ms.writeNumber(0,2);
            ms.writeNumber(2,2);
            ms.writeNumber(0,2);
            ms.writeNumber(2,2);
        }


    }

    public void encodePMPEG(MPEGStream ms,int quant,CImage oldImage) throws Exception {
        int xsize,ysize;
        int x,y;
        int diff;
        int type;
        int[] v = new int[2];

        ms.writePictureHeader(true);
        ms.writeSliceHeader(quant);
        xsize = iy.getWidth() / 16;
        ysize = iy.getHeight() / 16;
        for (y=0;y<ysize;y++)
            for (x=0;x<xsize;x++) {
                diff = iy.findMotion(x*16,y*16,oldImage.iy,v);
                // The macroblock is sent as a motion vector with no coded data when the match
                // error is below 1024, or below 32768 in a block whose variance exceeds 64. e.g.
                // error 5000 with variance 100 is predicted, while with variance 50 it is coded as
                // intra.
                if (  ((diff<32768)&&(iy.blockSDV(x*16,y*16)>64)) || (diff<1024) )
                    ms.writePMacroBlock(v[0],v[1]);
                else {
                    ms.writeBit(1);		// inc = 1
                    ms.writeNumber(3,5);	// type = 3
                    encodeIMacroblock(ms,x*16,y*16,quant,true);
                }
            }

    }

    public int getHeight() {
	return height;
    }

    public int getWidth() {
	    return width;
    }

    private int rgbTOcb(int r,int g,int b) {
    	// The weights sum to 0, so equal inputs give 128; >> rounds negative sums down.
    	return (128+(((-21)*r-42*g+63*b)>>7));
    }

    private int rgbTOcr(int r,int g,int b) {
    	return (128+(((63)*r-53*g-10*b)>>7));
    }

    private int rgbTOy(int r,int g,int b) {
    	// The weights sum to 256, so 255,255,255 gives 255.
    	return (((77*r) + (151)*g + (28)*b)>>8);
    }

    public void setSize(int w,int h) {
	// At the same size the existing planes are kept, and the loader then overwrites their pixels.
	if ( (w==width) && (h==height) )
	    return;
	width = w;
	height = h;
	iy.setSize(w,h);
	icb.setSize(w/2,h/2);
	icr.setSize(w/2,h/2);
    }


}
