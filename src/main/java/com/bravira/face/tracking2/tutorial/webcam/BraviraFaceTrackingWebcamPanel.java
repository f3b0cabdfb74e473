/*
 * Shows a live webcam feed in a Swing panel and draws face-tracking results onto each frame. The
 * panel installs itself as its own painter but keeps the painter it had before. Each image
 * callback converts the frame to three-byte BGR and passes those bytes to the tracking manager. It
 * then draws a box and caption for each returned track onto the frame and hands the frame to the
 * kept painter. Once the shared stopped flag is set, neither paint callback draws anything.
 */
package com.bravira.face.tracking2.tutorial.webcam;

import com.bravira.dataexchange.Track;
import com.bravira.dataexchange.TrackState;
import com.bravira.imageexchange.Image;
import com.bravira.imageexchange.ImageDataType;
import com.bravira.wrapper.common.exception.BraviraException;
import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.WebcamPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BraviraFaceTrackingWebcamPanel  extends WebcamPanel implements Runnable, WebcamPanel.Painter 
{
	private FaceTrackingManager trackingManager = null;
	private final Painter panelPainter;
	private Webcam webcam;

	/**
	 * Shared between the thread executing run() and the paint callbacks; it is set by stop() or
	 * when run() finds the camera closed.
	 */
	public AtomicBoolean stopped = new AtomicBoolean(false);

	BraviraFaceTrackingWebcamPanel(FaceTrackingManager trackingManager, Webcam webcam, Dimension imageSize, boolean start) throws BraviraException  
	{
		super(webcam, imageSize, start);

		this.trackingManager = trackingManager;
		this.webcam = webcam;
		
		// A camera that is passed in already open is reused as is.
		if (!this.webcam.isOpen())
			this.webcam.open();
		
		// The current painter must be read before setPainter(this); read afterwards it would be
		// this panel, and the delegating calls below would call themselves without end.
		this.panelPainter = getPainter();
		this.setDrawMode(DrawMode.FIT);
		this.setImageSizeDisplayed(true);
		this.setFPSDisplayed(true);
		this.setPainter(this);
	}

	private byte[] bufferedImagetoByteArray(BufferedImage image) throws IOException 
	{
		// Works only for byte-backed images, such as the TYPE_3BYTE_BGR copy made in paintImage,
		// whose array holds three bytes per pixel, row by row.
		DataBufferByte dbb = (DataBufferByte) image.getData().getDataBuffer();
		return dbb.getData();
	}

	@Override
	public void run() 
	{		
		// Spins until the flag is set or the camera closes; setting the flag afterwards makes a
		// closed camera also turn off the overlay.
		while (!stopped.get() && this.webcam.isOpen()) 
		{

		}
		
		stopped.getAndSet(true);
	}

	@Override
	public void stop() 
	{
		// Raising the flag before the parent stops keeps a paint callback arriving meanwhile from
		// reaching the tracker.
		stopped.getAndSet(true);
		super.stop();
	}

	@Override
	public void paintPanel(WebcamPanel panel, Graphics2D g2)
	{
		if (!stopped.get() && panelPainter != null)
			panelPainter.paintPanel(panel, g2);
	}

	@Override
	public void paintImage(WebcamPanel webcamPanel, BufferedImage bufferedImage, Graphics2D bufferedImageG2D) 
	{
		if (!stopped.get() && panelPainter != null)
		{
			// The tracker always gets a BGR copy, whatever the webcam's own format, while the
			// boxes are drawn on the original frame.
			BufferedImage bufferedImageBGR = new BufferedImage(bufferedImage.getWidth(), bufferedImage.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
			Graphics2D g = bufferedImageBGR.createGraphics();
			g.drawImage(bufferedImage, 0, 0, null);
			g.dispose();
			
			Graphics2D g2Image = bufferedImage.createGraphics();
			
			byte[] imageBytes = new byte[0];

			try 
			{
				imageBytes = bufferedImagetoByteArray(bufferedImageBGR);
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			
			Image image = null;
			
			try 
			{
				if (imageBytes != null) 
				{
					image = new Image();
					// Height is passed before width, with 3 channels of unsigned bytes, matching
					// the copy's width*height*3 array.
					image.loadImageFromRawData(imageBytes, bufferedImage.getHeight(), bufferedImage.getWidth(), 3, ImageDataType.IMDATATYPE_UCHAR, 0);
					
					trackingManager.trackOnImage(image);
					
					List<Track> currentTracks = trackingManager.getTracks();

					for (Track track : currentTracks) 
					{
						int trackId = track.getTrackId();
						double height = track.getHeight();
						double width = track.getWidth();
						// Tracks give the box centre, so half the size is subtracted: x = 200 and
						// width = 81 give round(40.5) = 41 and a left edge at 159.
						int upperLeftX = (int) (track.getX() - Math.round((width / 2)));
						int upperLeftY = (int) (track.getY() - Math.round((height / 2)));
						TrackState trackState = track.getTrackState();
						Date startDate = new Date(track.getStartTimestamp());
						
						// do the paint
						if (g2Image != null) 
						{
							g2Image.setStroke(new BasicStroke(3));
							
							String title = "Track: " + trackId;
							title += "  - found at ";
							Format formatter;
							formatter = new SimpleDateFormat("HH:mm:ss");
							title += formatter.format(startDate);
							
							Color titleColor = Color.orange;
							
							// New or updated tracks get a green box and a cyan caption; any other
							// state gets red with the orange caption.
							if (trackState == TrackState.TRACKSTATE_UPDATED
									|| trackState == TrackState.TRACKSTATE_NEW) 
							{
								g2Image.setColor(Color.green);
								titleColor = Color.cyan;
							} 
							else 
								g2Image.setColor(Color.red);
																					
							g2Image.drawRect(upperLeftX, upperLeftY, (int) width, (int) height);
							 
							g2Image.setColor(titleColor);
							// The caption sits 10 pixels above the box top, so for a box at the
							// top edge it falls outside the frame.
							g2Image.drawString(title, upperLeftX, upperLeftY-10);
						}
					}
				}
			} catch (Exception e) 
			{
				e.printStackTrace();
			} finally 
			{
				// the original painter is always called here, even when tracking fails
				panelPainter.paintImage(webcamPanel, bufferedImage, bufferedImageG2D);
				
				if (image != null)
					image.dispose();
	
				if (g2Image != null)
					g2Image.dispose();
				
				System.gc();
			}
		}
	}
}
