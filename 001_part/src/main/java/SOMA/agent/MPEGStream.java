/*
 * Packs bits most-significant-first into a 1024-byte buffer and builds MPEG-1 syntax elements on
 * top of writeBit and writeNumber: sequence, group, picture and slice headers, blocks and motion
 * vectors. assignStream must be called before any write, and flush pushes the buffered bytes to
 * the stream. Picture headers, writeBlock and writePMacroBlock reset or update the shared DC and
 * motion-vector predictors, so elements must be written in bitstream order.
 */
package SOMA.agent;

import java.io.OutputStream;

public class MPEGStream {

    private int bufsize=1024;
    private byte[] buffer;
    /**
     * Index of the byte being filled.
     */
    private int pos;
    /**
     * The next bit to set in buffer[pos]; 0 means that byte is full and the next bit moves on.
     */
    private int bitmask;
    /**
     * Temporal reference of the next picture.
     */
    private int counter;
    /**
     * DC predictors per block type, passed to MPEGUtil.encodeBlock.
     */
    private int lastydc,lastcbdc,lastcrdc;
    private OutputStream st;
    /**
     * The previous motion vector that writeVector codes against.
     */
    public int lastx,lasty;

    public void WriteGopHeader() throws Exception {
    	// Pads with zeros to a byte boundary; when already at a boundary (bitmask 128), a whole
    	// zero byte is written.
    	while (bitmask!=0)
	    writeBit(0);
            writeNumber(0x1b8,32);
            writeBit(0);	// drop frame flag
	    writeNumber(0,5);	// time (h)
	    writeNumber(0,6);	// time (m)
	    writeBit(1);	// marker bit
	    writeNumber(0,6);	// time(s)
	    writeNumber(0,6);	// time(p)
            writeBit(1);	// closed gop
            writeBit(0);	// not broken
	    // The 27 bits after the start code plus these 5 end the header on a byte boundary.
	    writeNumber(0,5);	// padding bits
	counter = 0;
    }

    public void assignStream(OutputStream s) {
	st = s;
    	pos = 0;
   	bitmask = 128;
	buffer = new byte[bufsize];
    }

    public void flush() throws Exception {
	if ((pos==0)&&(bitmask==128)) {
	    st.flush();
	    return;
	}
	// pos+1 includes the partly filled byte, so a flush in mid-byte pads that byte with zeros. The
	// buffer must be cleared because writeBit only ORs in 1 bits.
	st.write(buffer,0,pos+1);
    	st.flush();
	for (int i=0;i<bufsize;i++) buffer[i]=0;
	pos = 0;
	bitmask = 128;
    }

    public void replicatePicture(int nmb,int count) throws Exception {
    	int i;
	int tmb;

 	for (i=0;i<count;i++) {

	    tmb=nmb;
 	    while (bitmask!=0)
	    	writeBit(0);
            writeNumber(0x100,32);
	    lastx=0;
	    lasty=0;
            // Only the low 10 bits are written.
            writeNumber(counter,10);
	    counter++;
	    writeNumber(2,3);
	    writeNumber(65535,16);
            writeBit(1);
            writeNumber(1,3);
            writeNumber(0,7);

            writeNumber(0x101,32);
	    writeNumber(1,5);
	    writeBit(0);

	    // Each escape adds 33 to the next address increment. For nmb=80 this writes 14 macroblocks
	    // and 2 escapes, with increments 1+34+34+11 = 80, leaving the rest skipped.
	    do {
		writePMacroBlock(0,0);
		if (--tmb>34) {
		    tmb-=33;
		    writeNumber(8,11);  // macroblock_escape
		}
	    } while (tmb!=0);
 	}
    }

    public void writeBit(int n) throws Exception {
    	if (bitmask==0) {
            bitmask = 128;
	    // When the buffer is full it is flushed, and filling restarts at byte 0.
	    if (pos==bufsize-1)
		flush();
            else
                pos++;
	}
        if (n!=0) buffer[pos] |= bitmask;
	bitmask>>=1;
    }

    public void writeBlock(int[] block,int quant,int blocktype) throws Exception {
	int diff_dc;
	int i;
	int[] code = new int[65];
	int[] len = new int[65];

	// After a block, the next vector is coded relative to 0,0.
	lastx=0;
	lasty=0;
	switch (blocktype) {
	    case 0: diff_dc=lastydc;break;
	    case 1: diff_dc=lastcbdc;break;
	    case 2: diff_dc=lastcrdc;break;
	    default:diff_dc=0;
	}
	// The returned value becomes the predictor for the next block of the same type; other block
	// types start from 0 and store nothing.
	diff_dc = MPEGUtil.encodeBlock(quant,diff_dc,block,code,len,blocktype!=0);
	// Stops at the first 2-bit code 2 (end of block) or after 65 entries; exactly one end-of-block
	// is always written afterwards.
	for (i=0;i<code.length;) {
	    if ( (code[i]==2)&&(len[i]==2) ) break;
	    writeNumber(code[i],len[i]);
	    i++;
	}
	writeNumber(2,2);
	switch (blocktype) {
	    case 0: lastydc=diff_dc;break;
	    case 1: lastcbdc=diff_dc;break;
	    case 2: lastcrdc=diff_dc;break;
	}

    }

    public void writeEnd() throws Exception {
	// Nothing is flushed here; the caller must call flush afterwards.
	writeNumber(0,32);
	while (bitmask!=0) writeBit(0);
	writeNumber(0x1b7,32);
    }

    public void writeNumber(int number,int length) throws Exception {
    	int i;
	int mask;
	if (length <= 0) { return; }
	if (length == 1)
	    mask = 1;
	else
	    mask = 1 << (length-1);
    	for (i=0;i<length;i++) {

	    	writeBit(number & mask);
    		number<<=1;
	}
    }

    public void writePMacroBlock(int dx,int dy) throws Exception {
        // Resetting the DC predictors to 128 gives the next coded block a fresh start.
        lastydc = 128;
        lastcrdc = 128;
        lastcbdc = 128;
        writeBit(1);
        // Writes the address increment bit 1, then the 3-bit type 001, then the vector.
        writeNumber(1,3);
        writeVector(dx,dy);
    }

    public void writePictureHeader(boolean predicted) throws Exception {
    	lastx=0;
	lasty=0;
	lastydc=128;
	lastcrdc=128;
	lastcbdc=128;

 	while (bitmask!=0)
	    writeBit(0);
        writeNumber(0x100,32);
        // writeNumber keeps this to its low 10 bits.
        writeNumber(counter,10);
	counter++;
        if (!predicted) {
            writeNumber(1,3);
            writeNumber(65535,16);
            // 61 bits so far plus 3 gives 64, which is byte-aligned; the predicted branch reaches
            // 72.
            writeNumber(0,3);
        } else {
            writeNumber(2,3);
            writeNumber(65535,16);
	    writeBit(1);
            writeNumber(1,3);
            writeNumber(0,7);
        }
    }

    public void writeSequenceHeader(int xsize,int ysize) throws Exception {
	writeNumber(0x1b3,32);
    	writeNumber(xsize,12);
    	writeNumber(ysize,12);
	writeNumber(1,4);	// aspect ratio - 1 = square pixels
	writeNumber(2,4);	// picture rate - 2 = 24 Hz
	// Only the low 18 bits are written, and they are all ones.
	writeNumber(16777215,18);
	writeBit(1);		// marker bit
	writeNumber(32,10);
	writeBit(0);		// constrain pictures
	writeBit(0);		// no quant matrix
	writeBit(0);		// no non intra quant matrix
    }

    public void writeSliceHeader(int quant) throws Exception {
        // No alignment is done here; this relies on the picture header ending on a byte boundary.
        writeNumber(0x101,32);
    	writeNumber(quant,5);
	writeBit(0);
    }

    public void writeVector(int x,int y) throws Exception {
    	int dx = x-lastx;
	int dy = y-lasty;

	lastx=x;
	lasty=y;

	// Differences outside -16..16 wrap by 32; e.g. last 10 and new -10 give -20, which is coded as
	// 12.
	if (dx < -16) dx += 32;
	if (dx > 16) dx -= 32;
	if (dy < -16) dy += 32;
	if (dy > 16) dy -= 32;
	writeNumber(MPEGUtil.dmcode[dx+16],MPEGUtil.dmlen[dx+16]);
	writeNumber(MPEGUtil.dmcode[dy+16],MPEGUtil.dmlen[dy+16]);
    }

}
