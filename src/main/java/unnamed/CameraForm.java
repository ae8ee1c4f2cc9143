/*
 * Shows a live camera preview inside a Form and takes one JPEG snapshot on request, reporting the
 * outcome through a CameraListener. The constructor adds OK and back commands and opens a player,
 * preferring the image or the video capture locator as preferImage says and falling back to the
 * other. Pressing OK only sets a flag; the snapshot is taken the next time processPendingCapture
 * is called. capture either reuses the encoding passed in as lastEncoding or walks a six-entry
 * size list built by getEncodings, largest first, ending with the device default. The player and
 * video control are static, so every instance shares them and releaseResources clears them for
 * all.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public class CameraForm extends javax.microedition.lcdui.Form implements CommandListener {
    private CameraListener listener;
    private Item videoItem = null;
    /**
     * Set by the OK command and cleared by processPendingCapture; commandAction never takes the
     * snapshot itself.
     */
    private boolean captureRequested = false;
    private boolean preferImage = false;
    /**
     * The literal string "null" here means the device default encoding, which capture passes to
     * getSnapshot as a real null; a real null means no encoding is known yet, so capture walks the
     * list from getEncodings.
     */
    private String lastEncoding;
    /**
     * Static, so a second CameraForm replaces the player of the first, and releaseResources on
     * either instance closes the shared one.
     */
    private static Player player;
    private static VideoControl videoControl;
    private Command okCommand, cancelCommand;
    private String positiveLabel, negativeLabel;

    /**
     *
     * @param preferImage uu ti le anh
     */
    public CameraForm(String title, String okLabel, String cancelLabel, String lastEncoding, boolean preferImage) {
        super(title);
        
        this.positiveLabel = okLabel;
        this.negativeLabel = cancelLabel;
        this.preferImage = preferImage;
        this.lastEncoding = lastEncoding;
        
        // The listener is always null while the constructor runs, because only setListener assigns
        // it, so any onError inside initPlayer is skipped on this first call.
        initCommands();
        
        initPlayer();
    }

    private void initCommands() {
        okCommand = new Command(this.positiveLabel, javax.microedition.lcdui.Command.OK, 1);
        this.addCommand(okCommand);
        
        cancelCommand = new Command(this.negativeLabel, javax.microedition.lcdui.Command.BACK, 1);
        this.addCommand(cancelCommand);
        
        this.setCommandListener(this);
    }
    
    public void initPlayer() {
        try {
			// uu tien su dung bo may camera
			if (preferImage) {
			    // If the first locator throws, the other one is tried; if that also throws, the
			    // outer catch reports error 1 and returns before any video item is added.
			    try {
			        player = (Player) Manager.createPlayer("capture://image");
			    } catch (Throwable t) {
			        // khong co bo anh thay bo video
			        player = (Player) Manager.createPlayer("capture://video");
			    }
			} else {
			    try {
			        player = (Player) Manager.createPlayer("capture://video");
			    } catch (Throwable t) {
			        // uu video, khong co, lay bo anh
			        player = (Player) Manager.createPlayer("capture://image");
			    }
			}
			
			// The player must be realized before getControl can return its VideoControl.
			player.realize();
		} catch (Throwable t) {
			if (listener != null) {
	            listener.onError(1);
			}
			return;
		}
		
        videoControl = ((VideoControl) (player.getControl("VideoControl")));
        
        // A player without a VideoControl cannot show a preview or take snapshots, so this counts
        // as the same error 1.
        if (videoControl == null) {
        	if (listener != null) {
	            listener.onError(1);
        	}
        	return;
        }
        
        // With USE_GUI_PRIMITIVE and a null argument, MIDP returns an LCDUI Item that can be
        // appended to this Form.
        videoItem = (Item) videoControl.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);
        
        try {
	        // Centers the preview on the screen: for a 240-pixel-wide screen and a 176-pixel
	        // display width, x = (240 - 176) >> 1 = 32.
	        int x = (Config2.screenWidth - videoControl.getDisplayWidth()) >> 1;
	        int y = (Config2.screenHeight - videoControl.getDisplayHeight()) >> 1;
	        
	        videoControl.setDisplayLocation(x, y);
	        
	        videoControl.setDisplayFullScreen(true);
        } catch (Throwable e) {
        	// If positioning or full-screen mode throws, the preview is stretched to the screen
        	// size instead, and a failure there is ignored too.
        	try {
        		videoControl.setDisplaySize(Config2.screenWidth, Config2.screenHeight);
	        } catch (Throwable t) {
        	
	        }
        }
        
        videoControl.setVisible(true);
        
        videoItem.setLayout(Item.LAYOUT_CENTER);
        
        this.append(videoItem);
        
        videoControl.setVisible(true);
        
        // A failure to start is swallowed, so the preview can stay blank without any listener
        // callback.
        try {
	        player.prefetch();
			player.start();
		} catch (Throwable t) {
			
		}
    }

    public void commandAction(Command c, Displayable d) {
        // Commands are matched by label, not by Command object; if both labels are equal, every
        // press takes the OK branch.
        if (c.getLabel().equals(this.positiveLabel)) {
            captureRequested = true;
        } else if (c.getLabel().equals(this.negativeLabel)) {
            releaseResources();
            
            if (listener != null) {
                listener.onCancelled();
            }
        }
    }

    public void releaseResources() {
        // All steps share one try block: on a second call the player is already null, so close
        // throws and the catch ends the method quietly.
        try {
        	this.removeCommand(cancelCommand);
        	
        	this.removeCommand(okCommand);
        	
        	videoItem = null;
        	
        	videoControl = null;
        	
			player.close();
			
			player = null;
		} catch (Throwable t) {
			
		}
		
        // Asks the VM to reclaim the preview and the closed player once the references above are
        // dropped.
        System.gc();
    }

    private void capture() {
        String[] encodings = getEncodings();
        
        byte[] data = (byte[]) null;
        
        String encoding;
        
        if (lastEncoding == null) {
        	// Starts at the last entry, which getEncodings fills with the largest size, and walks
        	// down. For example, if indices 5 and 4 throw and 3 works, encoding becomes
        	// encodings[3].
        	int i = encodings.length - 1;
        	
	        while (true) {
	        	try {
					data = videoControl.getSnapshot(encodings[i]);
					
					encoding = encodings[i];
					
					break;
				} catch (Exception e) {
					// every preset failed, fall back to the device default
					if (--i < 0) {
						// Reached only when index 0 has also failed; a null encoding asks the
						// device for its default format.
						try {
				            data = videoControl.getSnapshot(null);
				            
				            // Records the default as the string "null", matching the form the
				            // constructor accepts for lastEncoding.
				            encoding = "null";
				            
				            break;
				        } catch (Throwable th) {
				        	releaseResources();
				        	
				        	 if (listener != null) {
						        listener.onCaptureFailed();
						     }
				        	
				        	return;
				        }
					}
				}
	        }
        } else {
        	try {
        		// The string "null" is turned back into a real null for getSnapshot and restored
        		// afterwards. If getSnapshot throws, the field stays a real null, so the next
        		// capture walks the full list.
        		if (lastEncoding.equals("null")) {
        			lastEncoding = null;
        		}
        		
        		data = videoControl.getSnapshot(lastEncoding);
        		
        		if (lastEncoding == null) {
        			lastEncoding = "null";
        		}
        		
        		encoding = lastEncoding;
        	} catch (Exception e) {
        		releaseResources();
            	
            	 if (listener != null) {
			        listener.onCaptureFailed();
			     }
        		
        		return;
        	}
        }

        // When getSnapshot returns null without throwing, failure is reported but the player is
        // not released.
        if (data != null) {
            releaseResources();
            
            if (listener != null) {
                // encoding is the exact string that produced the data, or "null" for the device
                // default.
                listener.onCaptured(data, encoding);
                
                data = (byte[]) null;
            }
        } else {
        	if (listener != null) {
	            listener.onCaptureFailed();
        	}
        }
    }

    public void processPendingCapture() {
        if (captureRequested) {
        	// The flag is cleared before capturing, so a repeated call during or after capture
        	// does not take a second snapshot.
        	captureRequested = false;
        	
        	capture();
        }
    }
    
    private String[] getEncodings() {
    	// Each size has a portrait preset (width smaller) and a landscape profile. preferImage
    	// puts the profile at the even index of each pair; because capture walks downward, the
    	// odd-index entry of a pair is tried first.
    	String presetMedium = "encoding=jpeg&width=120&height=160";
    	String profileMedium = "encoding=jpeg&width=160&height=120";
    	String presetHigh = "encoding=jpeg&width=480&height=640";
    	String profileHigh = "encoding=jpeg&width=640&height=480";
        String presetVeryHigh = "encoding=jpeg&width=600&height=800";
        String profileVeryHigh = "encoding=jpeg&width=800&height=600";
        
        String[] encodings = new String[6];
        
        if (preferImage) {
        	encodings[0] = profileMedium;
        	encodings[1] = presetMedium;
        	
			encodings[2] = profileHigh;
			encodings[3] = presetHigh;

			encodings[4] = profileVeryHigh;
			encodings[5] = presetVeryHigh;
        } else {
        	encodings[0] = presetMedium;
        	encodings[1] = profileMedium;
        	
			encodings[2] = presetHigh;
			encodings[3] = profileHigh;

			encodings[4] = presetVeryHigh;
			encodings[5] = profileVeryHigh;
        }
		
        // sizes reported by the device replace the presets
        String s = System.getProperty("video.snapshot.encodings");
        
        if (s != null) {
        	String[] rules = StringUtil.split(s, " ");
        	
        	if (rules != null) {
        		// step is the next tier to fill: 0 for indices 0-1, 1 for 2-3, 2 for 4-5. A size
        		// that does not fit the current tier is skipped and step stays, so a larger size
        		// listed before a small one is never used.
        		int step = 0;
        		
	        	for (int i = 0; i < rules.length; i++) {
	        		String value = rules[i].trim();
	        		
	        		int widthIdx = value.indexOf("width=");
	        		int heightIdx = value.indexOf("height=");
	        		
	        		// Both keys must be present; entries such as a bare encoding with no size are
	        		// ignored.
	        		if (widthIdx >= 0 && heightIdx >= 0) {
	        			int width = 0;
	                    int height = 0;
	                    
	                    if (heightIdx > widthIdx) {
	                    	// The earlier key must be followed by '&'. For
	                    	// "encoding=jpeg&width=320&height=240", widthIdx is 14, so width is
	                    	// read from index 20 up to the '&' at 23, giving 320; height is read
	                    	// from index 31 to the end, giving 240.
	                    	int splitIdx = value.indexOf('&', widthIdx);
	                    	
	                    	if (splitIdx > 0) {
	                    		try {
	                    			width = Integer.parseInt(value.substring(widthIdx + 6, splitIdx));
	                    			
	                    			splitIdx = value.indexOf('&', heightIdx);
	                    			
	                    			if (splitIdx > 0) {
	                    				height = Integer.parseInt(value.substring(heightIdx + 7, splitIdx));
	                    			} else {
	                    				height = Integer.parseInt(value.substring(heightIdx + 7));
	                    			}
	                    		} catch (Throwable t) {
	                    			
	                    		}
	                    	}
	                    } else {
	                    	int splitIdx = value.indexOf('&', heightIdx);
	                    	
	                    	if (splitIdx > 0) {
	                    		try {
	                    			height = Integer.parseInt(value.substring(heightIdx + 7, splitIdx));
	                    			
	                    			splitIdx = value.indexOf('&', widthIdx);
	                    			
	                    			if (splitIdx > 0) {
	                    				width = Integer.parseInt(value.substring(widthIdx + 6, splitIdx));
	                    			} else {
	                    				width = Integer.parseInt(value.substring(widthIdx + 6));
	                    			}
	                    		} catch (Throwable t) {
	                    			
	                    		}
	                    	}
	                    }
	                    
	                    // A parse error leaves width or height at 0, so the entry is dropped here.
	                    if (width > 0 && height > 0) {
	                    	String[] sizePreset = getEncodingPair(width, height, step);
	                    	
	                    	if (sizePreset != null) {
	                    		switch (step) {
								case 0:
									encodings[0] = sizePreset[0];
									encodings[1] = sizePreset[1];
									
									step++;
									break;
									
								case 1:
									encodings[2] = sizePreset[0];
									encodings[3] = sizePreset[1];
									
									step++;
									break;

								default:
									encodings[4] = sizePreset[0];
									encodings[5] = sizePreset[1];
									
									// The third tier is the last, so the remaining rules are not
									// read.
									return encodings;
								}
	                    	}
	                    }
	        		}
	        	}
        	}
        }
        
        return encodings;
    }
    
    /**
     * Returns the size as reported plus the same size with width and height swapped, or null if it
     * lies outside the tier for step. Portrait sizes are checked against 240x320, 480x640 and
     * 600x800 limits, while landscape and square sizes use the swapped limits. For example, step 1
     * with 640x480 is landscape, above 320x240 and within 640x480, so it yields
     * width=640&height=480 and width=480&height=640.
     */
    private String[] getEncodingPair(int width, int height, int step) {
    	switch (step) {
		case 0:
			if (width < height) {
				if (width <= 240 && height <= 320) {
					return new String[] {
						new StringBuffer("encoding=jpeg&width=").append(String.valueOf(width))
							.append("&height=").append(String.valueOf(height)).toString(),
						new StringBuffer("encoding=jpeg&width=").append(String.valueOf(height))
							.append("&height=").append(String.valueOf(width)).toString()
					};
				}
			} else {
				if (width <= 320 && height <= 240) {
					return new String[] {
						new StringBuffer("encoding=jpeg&width=").append(String.valueOf(width))
							.append("&height=").append(String.valueOf(height)).toString(),
						new StringBuffer("encoding=jpeg&width=").append(String.valueOf(height))
							.append("&height=").append(String.valueOf(width)).toString()
					};
				}
			}
			break;
			
		case 1:
			if (width < height) {
				if (width > 240 && height > 320 && width <= 480 && height <= 640) {
					return new String[] {
						new StringBuffer("encoding=jpeg&width=").append(String.valueOf(width))
							.append("&height=").append(String.valueOf(height)).toString(),
						new StringBuffer("encoding=jpeg&width=").append(String.valueOf(height))
							.append("&height=").append(String.valueOf(width)).toString()
					};
				}
			} else {
				if (width > 320 && height > 240 && width <= 640 && height <= 480) {
					return new String[] {
						new StringBuffer("encoding=jpeg&width=").append(String.valueOf(width))
							.append("&height=").append(String.valueOf(height)).toString(),
						new StringBuffer("encoding=jpeg&width=").append(String.valueOf(height))
							.append("&height=").append(String.valueOf(width)).toString()
					};
				}
			}
			break;
			
		case 2:
			if (width < height) {
				if (width > 480 && height > 640 && width <= 600 && height <= 800) {
					return new String[] {
						new StringBuffer("encoding=jpeg&width=").append(String.valueOf(width))
							.append("&height=").append(String.valueOf(height)).toString(),
						new StringBuffer("encoding=jpeg&width=").append(String.valueOf(height))
							.append("&height=").append(String.valueOf(width)).toString()
					};
				}
			} else {
				if (width > 640 && height > 480 && width <= 800 && height <= 600) {
					return new String[] {
						new StringBuffer("encoding=jpeg&width=").append(String.valueOf(width))
							.append("&height=").append(String.valueOf(height)).toString(),
						new StringBuffer("encoding=jpeg&width=").append(String.valueOf(height))
							.append("&height=").append(String.valueOf(width)).toString()
					};
				}
			}
			break;
		}
		
		return null;
    }
    
    /**
     * Must be called before a capture for results to be delivered; callbacks that fire while it is
     * null are dropped.
     */
    public void setListener(CameraListener listener) {
		this.listener = listener;
	}
}
