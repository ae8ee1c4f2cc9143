/*
 * Holds a VIP icon table and the images decoded from an icon pack, and draws them by table index.
 * loadIcons splits a pack with pngEnd, numbers the files from 1 and decodes them at once. setIcons
 * instead marks its table pending, and isReady decodes it later from the pack held by
 * MainCanvas.settings. images is filled in the same order as icons, so the index that getIcon
 * returns serves getImage and drawIcon alike.
 */
package com.mg.ola;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.VipIcon;

// keeps the VIP icons downloaded from the server and draws them by VIP id
public class Drawer {
   private static Drawer instance;
   private VipIcon[] icons;
   private Image[] images;
   /**
    * Set by setIcons and cleared by decode; while it is true and images is null, each isReady call
    * retries reading the pack.
    */
   private boolean pending;

   public static Drawer getInstance() {
      if (instance == null) {
         instance = new Drawer();
      }

      return instance;
   }

   // the stored icon pack: PNG files one after another, VIP ids 1, 2, 3, ... in that order
   public void loadIcons(byte[] data) {
      if (data == null) {
         return;
      }

      int count = 0;

      // Each pass moves past one PNG, and pngEnd gives -1 after the last one, so two files go pos
      // 0 -> end of first -> -1 and count becomes 2. Empty data gives count 0, an empty table and
      // an empty but ready image array.
      for(int pos = 0; pos >= 0 && pos < data.length; ++count) {
         pos = pngEnd(data, pos);
      }

      VipIcon[] table = new VipIcon[count];
      int pos = 0;

      for(int i = 0; i < count; ++i) {
         int end = pngEnd(data, pos);
         table[i] = new VipIcon();
         table[i].id = (short)(i + 1);
         table[i].offset = pos;
         // An end of -1 means the file runs to the end of the data or is cut short, so its length
         // is taken up to data.length.
         table[i].length = (end < 0 ? data.length : end) - pos;
         pos = end;
      }

      this.icons = table;
      this.decode(data);
   }

   // a new icon table from the server; its pack is read from the settings once it is stored there
   public void setIcons(VipIcon[] icons) {
      this.icons = icons;
      this.images = null;
      this.pending = true;
   }

   // returns the offset after the PNG file that starts at pos, or -1 if the data ends first
   private static int pngEnd(byte[] data, int pos) {
      // Skips the 8-byte signature, then walks chunks made of a 4-byte big-endian length, a 4-byte
      // type, the data and a 4-byte CRC, hence 12 + length per chunk.
      pos += 8;

      while(pos + 8 <= data.length) {
         int length = (data[pos] & 255) << 24 | (data[pos + 1] & 255) << 16 | (data[pos + 2] & 255) << 8 | data[pos + 3] & 255;
         boolean last = data[pos + 4] == 73 && data[pos + 5] == 69 && data[pos + 6] == 78 && data[pos + 7] == 68;
         pos += 12 + length;
         if (last) {
            // The chunk type tested above closes a file; a file ending at or past the end of the
            // data reports -1 just like a truncated one.
            return pos >= data.length ? -1 : pos;
         }
      }

      return -1;
   }

   private void decode(byte[] data) {
      Image[] decoded = new Image[this.icons.length];

      for(int i = 0; i < decoded.length; ++i) {
         VipIcon icon = this.icons[i];
         // Entries whose range falls outside the data, or that fail to decode, stay null, and
         // drawIcon skips them.
         if (icon != null && icon.offset >= 0 && icon.length > 0 && icon.offset + icon.length <= data.length) {
            try {
               decoded[i] = Image.createImage(data, icon.offset, icon.length);
            } catch (Exception e) {
               System.out.println("[Drawer] bad icon " + icon.id);
            }
         }
      }

      this.images = decoded;
      this.pending = false;
   }

   public boolean isReady() {
      if (this.pending && MainCanvas.settings != null) {
         byte[] data = MainCanvas.settings.getVipIconData();
         if (data != null) {
            this.decode(data);
         }
      }

      return this.images != null;
   }

   // VIP id -> icon index, -1 if there is no such icon
   public int getIcon(int id) {
      if (this.icons != null) {
         for(int i = 0; i < this.icons.length; ++i) {
            if (this.icons[i] != null && this.icons[i].id == id) {
               return i;
            }
         }
      }

      return -1;
   }

   public int findAvatar(int id) {
      return this.getIcon(id);
   }

   public int findIconIndex(int id) {
      return this.getIcon(id);
   }

   public int getIconId(int id) {
      return this.getIcon(id);
   }

   public String getName(int id) {
      return "VIP " + id;
   }

   public Image getImage(int id) {
      int index = this.getIcon(id);
      return index >= 0 && this.isReady() ? this.images[index] : null;
   }

   public void drawIcon(Graphics g, int index, int x, int y, int anchor) {
      if (index >= 0 && this.isReady() && index < this.images.length && this.images[index] != null) {
         g.drawImage(this.images[index], x, y, anchor);
      }
   }

   public void drawAvatar(Graphics g, int index, int x, int y, int anchor) {
      this.drawIcon(g, index, x, y, anchor);
   }

   public void drawImage(Graphics g, Image image, int x, int y, int anchor) {
      if (image != null) {
         g.drawImage(image, x, y, anchor);
      }
   }
}
