/*
 * Stands in for JMF's native JPEG codec (the encoder and decoder of its performance packs), which
 * the all-Java JMF jar does not have. It encodes RGB frames to JPEG or MJPG (scaling them to the
 * output size asked for) and decodes JPEG or MJPG frames to RGB, handing the work on to ImageIO.
 * Its QualityControl sets the JPEG quality of the frames it encodes, 0.01 to 0.99: they use the
 * standard tables scaled for it as RTP/JPEG's Q (RFC 2435), and each JPEG frame's format carries
 * that Q, which JMF's packetizer sends and its depacketizer rebuilds the tables from.
 */
package com.sun.media.codec.video.jpeg;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.plugins.jpeg.JPEGQTable;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import javax.media.Buffer;
import javax.media.Codec;
import javax.media.Format;
import javax.media.Owned;
import javax.media.PlugInManager;
import javax.media.control.QualityControl;
import javax.media.format.JPEGFormat;
import javax.media.format.RGBFormat;
import javax.media.format.VideoFormat;

import org.w3c.dom.NodeList;

public class JPEGCodec implements Codec, QualityControl, Owned {

	static final RGBFormat RGB = new RGBFormat(null, Format.NOT_SPECIFIED, Format.intArray,
			Format.NOT_SPECIFIED, 32, 0xFF0000, 0xFF00, 0xFF, 1, Format.NOT_SPECIFIED,
			Format.FALSE, Format.NOT_SPECIFIED);
	static final VideoFormat JPEG = new VideoFormat(VideoFormat.JPEG);
	static final VideoFormat MJPG = new VideoFormat(VideoFormat.MJPG);

	VideoFormat input, output;
	float quality = 0.75f;

	/**
	 * Adds this codec to JMF's plug-in registry for this run, as the native one is listed, and
	 * takes out JMF's JPEG renderer, so that a player's JPEG frames come through this decoder to
	 * an RGB renderer. That renderer draws each frame at the size its depacketizer's format says,
	 * which after the first frame is JMF's default 320x240 whatever size was sent.
	 */
	public static void register() {
		String name = JPEGCodec.class.getName();
		if (!PlugInManager.getPlugInList(null, null, PlugInManager.CODEC).contains(name))
			PlugInManager.addPlugIn(name, new Format[] { RGB, JPEG, MJPG },
					new Format[] { JPEG, MJPG, RGB }, PlugInManager.CODEC);
		PlugInManager.removePlugIn("com.sun.media.renderer.video.JPEGRenderer", PlugInManager.RENDERER);
	}

	public String getName() { return "JPEG codec (ImageIO)"; }
	public void open() {}
	public void close() {}
	public void reset() {}
	public Object[] getControls() { return new Object[] { this }; }
	public Object getControl(String type) {
		return type.equals(QualityControl.class.getName()) ? this : null;
	}

	public Format[] getSupportedInputFormats() { return new Format[] { RGB, JPEG, MJPG }; }

	public Format[] getSupportedOutputFormats(Format in) {
		if (in == null) // what it can output from the input set, all three while none is
			return input != null ? getSupportedOutputFormats(input) : new Format[] { JPEG, MJPG, RGB };
		if (in.matches(JPEG) || in.matches(MJPG)) {
			VideoFormat v = (VideoFormat) in;
			return new Format[] { new RGBFormat(v.getSize(), Format.NOT_SPECIFIED, Format.intArray,
					v.getFrameRate(), 32, 0xFF0000, 0xFF00, 0xFF, 1,
					v.getSize() == null ? Format.NOT_SPECIFIED : v.getSize().width, Format.FALSE,
					Format.NOT_SPECIFIED) };
		}
		if (!in.matches(RGB)) return new Format[0];
		// any output size: the frames are scaled to the one the caller sets
		float fr = ((VideoFormat) in).getFrameRate();
		return new Format[] {
				new JPEGFormat(null, Format.NOT_SPECIFIED, Format.byteArray, fr,
						Math.round(quality * 100), JPEGFormat.DEC_420),
				new VideoFormat(VideoFormat.MJPG, null, Format.NOT_SPECIFIED, Format.byteArray, fr) };
	}

	public Format setInputFormat(Format f) {
		if (!(f instanceof VideoFormat) || getSupportedOutputFormats(f).length == 0) return null;
		input = (VideoFormat) f;
		return f;
	}

	public Format setOutputFormat(Format f) {
		if (!(f instanceof VideoFormat)) return null;
		output = (VideoFormat) f;
		return f;
	}

	public int process(Buffer in, Buffer out) {
		if (in.isEOM()) {
			out.setEOM(true);
			out.setLength(0);
			return BUFFER_PROCESSED_OK;
		}
		if (in.isDiscard()) {
			out.setDiscard(true);
			return BUFFER_PROCESSED_OK;
		}
		try {
			VideoFormat inf = (VideoFormat) in.getFormat();
			if (inf instanceof RGBFormat)
				encode(in, (RGBFormat) inf, out);
			else
				decode(in, out);
		} catch (Exception e) {
			e.printStackTrace();
			return BUFFER_PROCESSED_FAILED;
		}
		out.setTimeStamp(in.getTimeStamp());
		out.setDuration(in.getDuration());
		out.setSequenceNumber(in.getSequenceNumber());
		out.setFlags(in.getFlags());
		return BUFFER_PROCESSED_OK;
	}

	private void encode(Buffer in, RGBFormat f, Buffer out) throws Exception {
		Dimension d = f.getSize();
		int stride = f.getLineStride() > 0 ? f.getLineStride() : d.width;
		BufferedImage img = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, d.width, d.height, (int[]) in.getData(), in.getOffset(), stride);
		Dimension size = output.getSize() != null ? output.getSize() : d;
		if (!size.equals(d)) {
			BufferedImage scaled = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = scaled.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(img, 0, 0, size.width, size.height, null);
			g.dispose();
			img = scaled;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageWriter w = ImageIO.getImageWritersByFormatName("jpeg").next();
		int q = Math.round(quality * 100);
		IIOMetadata m = w.getDefaultImageMetadata(new ImageTypeSpecifier(img), null);
		String name = m.getNativeMetadataFormatName();
		IIOMetadataNode tree = (IIOMetadataNode) m.getAsTree(name);
		NodeList t = tree.getElementsByTagName("dqtable"); // luminance, chrominance
		for (int i = 0; i < t.getLength(); i++)
			((IIOMetadataNode) t.item(i)).setUserObject(
					scaled(i == 0 ? JPEGQTable.K1Luminance : JPEGQTable.K2Chrominance, q));
		m.setFromTree(name, tree);
		MemoryCacheImageOutputStream ios = new MemoryCacheImageOutputStream(bytes);
		w.setOutput(ios);
		w.write(null, new IIOImage(img, null, m), null);
		ios.close();
		w.dispose();
		byte[] data = bytes.toByteArray();
		out.setData(data);
		out.setOffset(0);
		out.setLength(data.length);
		out.setFormat(output instanceof JPEGFormat ? new JPEGFormat(size, Format.NOT_SPECIFIED,
				Format.byteArray, output.getFrameRate(), q, JPEGFormat.DEC_420)
				: output.getSize() != null ? output : (VideoFormat) output.intersects(
				new VideoFormat(null, size, Format.NOT_SPECIFIED, null, Format.NOT_SPECIFIED)));
	}

	/** The table scaled for Q as RFC 2435 (and JMF's depacketizer) does it. */
	static JPEGQTable scaled(JPEGQTable t, int q) {
		int[] v = t.getTable();
		int f = q < 50 ? 5000 / q : 200 - 2 * q;
		for (int i = 0; i < v.length; i++)
			v[i] = Math.max(1, Math.min(255, (v[i] * f + 50) / 100));
		return new JPEGQTable(v);
	}

	private void decode(Buffer in, Buffer out) throws Exception {
		BufferedImage img = ImageIO.read(new ByteArrayInputStream((byte[]) in.getData(),
				in.getOffset(), in.getLength()));
		if (img == null) throw new Exception("not a JPEG frame");
		int w = img.getWidth(), h = img.getHeight();
		int[] data = out.getData() instanceof int[] && ((int[]) out.getData()).length >= w * h
				? (int[]) out.getData() : new int[w * h];
		img.getRGB(0, 0, w, h, data, 0, w);
		out.setData(data);
		out.setOffset(0);
		out.setLength(w * h);
		out.setFormat(new RGBFormat(new Dimension(w, h), w * h, Format.intArray,
				((VideoFormat) in.getFormat()).getFrameRate(), 32, 0xFF0000, 0xFF00, 0xFF, 1, w,
				Format.FALSE, Format.NOT_SPECIFIED));
	}

	// QualityControl, found by the sender among the processor's controls
	public Object getOwner() { return this; }
	public float getQuality() { return quality; }
	public float setQuality(float q) {
		quality = Math.max(1, Math.min(99, Math.round(q * 100))) / 100f;
		return quality;
	}
	public float getPreferredQuality() { return 0.75f; }
	public boolean isTemporalSpatialTradeoffSupported() { return false; }
	public java.awt.Component getControlComponent() { return null; }
}
