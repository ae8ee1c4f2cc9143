package unnamed;

import javax.microedition.lcdui.Image;

// one image tiled over the widget (the settings toggles)
public class ImageBackground extends SingleImageSkin {
   public ImageBackground(Image image) {
      super(image);
   }
}
