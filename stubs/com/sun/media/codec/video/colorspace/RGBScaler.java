/*
 * Stands in for JMF's RGBScaler, which a Processor puts first in a track whose format is set to
 * another size. JMF's class scales with its native library; without it, its Java path writes into
 * an output buffer it never allocates, so every scaled track after the first in a JVM fails. This
 * one scales 24-bit RGB (nearest neighbour) into a buffer it allocates.
 */
package com.sun.media.codec.video.colorspace;

import java.awt.Dimension;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.format.RGBFormat;

import com.sun.media.BasicCodec;

public class RGBScaler extends BasicCodec {

	Dimension size;

	public RGBScaler(Dimension size) {
		this.size = size;
		inputFormats = new Format[] { new RGBFormat(null, Format.NOT_SPECIFIED, Format.byteArray,
				Format.NOT_SPECIFIED, 24, 3, 2, 1, 3, Format.NOT_SPECIFIED, Format.FALSE,
				Format.NOT_SPECIFIED) };
	}

	public String getName() { return "RGB Scaler"; }

	public Format[] getSupportedOutputFormats(Format in) {
		if (in == null) return inputFormats;
		if (!(in instanceof RGBFormat) || matches(in, inputFormats) == null || size == null)
			return new Format[0];
		RGBFormat f = (RGBFormat) in;
		int stride = size.width * f.getPixelStride();
		return new Format[] { new RGBFormat(size, stride * size.height, Format.byteArray,
				f.getFrameRate(), f.getBitsPerPixel(), f.getRedMask(), f.getGreenMask(),
				f.getBlueMask(), f.getPixelStride(), stride, f.getFlipped(), f.getEndian()) };
	}

	public int process(Buffer in, Buffer out) {
		if (isEOM(in)) {
			propagateEOM(out);
			return BUFFER_PROCESSED_OK;
		}
		RGBFormat fi = (RGBFormat) in.getFormat(), fo = (RGBFormat) outputFormat;
		Dimension si = fi.getSize(), so = fo.getSize();
		int ps = fi.getPixelStride(), li = fi.getLineStride(), lo = fo.getLineStride();
		byte[] src = (byte[]) in.getData();
		byte[] dst = validateByteArraySize(out, lo * so.height);
		for (int y = 0; y < so.height; y++) {
			int row = in.getOffset() + (y * si.height / so.height) * li;
			for (int x = 0; x < so.width; x++)
				System.arraycopy(src, row + (x * si.width / so.width) * ps, dst, y * lo + x * ps, ps);
		}
		out.setOffset(0);
		out.setLength(lo * so.height);
		out.setFormat(fo);
		out.setTimeStamp(in.getTimeStamp());
		out.setFlags(in.getFlags());
		out.setSequenceNumber(in.getSequenceNumber());
		return BUFFER_PROCESSED_OK;
	}
}
