/*
 * Builds one shared set of three fonts, chosen by font type the first time init runs, and records
 * the normal font's line height in a static field. wrapText breaks a string into lines for a given
 * width in two passes. First it splits the text into pieces that each end in a space or a carriage
 * return, cutting any piece too wide for the line into character chunks. Then it joins pieces into
 * lines, starting a new line after any piece that ends in a carriage return. Each call also sets
 * the static leadingBlankLine, which callers read after the call.
 */
package unnamed;

public class FontManager {
   private static FontManager instance = null;
   public static TextFont fontNormal;
   public static TextFont fontWhite;
   public static TextFont fontBlue;
   /**
    * Selects the font classes: 3 picks scaled image fonts, 1 big fonts, 0 shape fonts, and any
    * other value system fonts.
    */
   public static int fontType = 1;
   public static int mode = 0;
   private static int lastIndex = -1;
   public static String[] lines = null;
   private static char closeParenA = ')';
   private static char closeParenB = ')';
   private static char closeParenC = ')';
   private static char closeParenD = ')';
   private static char openParenA = '(';
   private static char openParenB = '(';
   private static char openParenC = '(';
   private static char openParenD = '(';
   public static int lineHeight = 16;
   /**
    * Reset at the start of every wrapText call and set when an empty first line was dropped from
    * the result.
    */
   public static boolean leadingBlankLine;

   private FontManager() {
      // Config2.useScaledFont overrides whatever fontType was set before init.
      if (Config2.useScaledFont) {
         fontType = 3;
      }

      if (fontType == 3) {
         fontNormal = new ScaledImageFont();
         fontWhite = new ScaledImageFont(16777215);
         fontBlue = new ScaledImageFont(255);
      } else if (fontType == 1) {
         fontNormal = new BigFont();
         fontWhite = new BigFont(16777215);
         fontBlue = new BigFont(255);
      } else if (fontType == 0) {
         fontNormal = new ShapeFont();
         fontWhite = new ShapeFont(16777215);
         fontBlue = new ShapeFont(255);
      } else {
         fontNormal = new SystemFont(0, 0, 8);
         fontWhite = new SystemFont(0, 0, 8);
      }

      fontBlue.setColor(4863);
      fontWhite.setColor(16777215);
      // Read from fontNormal, so it reflects whichever font family was chosen above.
      lineHeight = fontNormal.getLineHeight();
   }

   /**
    * Only the first call builds fonts, so a later change to fontType has no effect, and the font
    * fields stay null until this runs.
    */
   public static void init() {
      if (instance == null) {
         instance = new FontManager();
      }

   }

   /**
    * indent is width already used on the first line, in the same units as font widths. If no line
    * is produced, the result is an array holding the text unchanged.
    */
   public static String[] wrapText(String text, int indent, int maxWidth, TextFont font) {
      leadingBlankLine = false;
      ObjectList pieces = new ObjectList(10);
      int pos = 0;
      int lastPos = -1;
      int offset = indent;
      String word = "";

      // first pass: split the text into words, breaking words that are wider than a line
      while (pos < text.length()) {
         if (lastPos == pos) {
            ++pos;
         }

         for (; pos < text.length() && text.charAt(pos) == ' '; ++pos) {
            lastPos = pos;
         }

         // leading spaces of the text are kept as their own piece
         if (pos > 0 && pieces.size() == 0 && pos * font.charWidth(' ') + offset < maxWidth) {
            String spaces = "";
            for (int n = 0; n < pos; ++n) {
               spaces = new StringBuffer(String.valueOf(spaces)).append(' ').toString();
            }

            pieces.add(spaces);
         }

         // A word ends only at a space or a carriage return, so every other character, including a
         // newline, stays inside the word.
         for (; pos < text.length() && text.charAt(pos) != ' ' && text.charAt(pos) != '\r'; ++pos) {
            word = new StringBuffer(String.valueOf(word)).append(text.charAt(pos)).toString();
            lastPos = pos;
         }

         if (word != null && word.length() > 0) {
            String piece;
            // A trailing carriage return is kept on the piece so the second pass ends the line
            // there.
            if (pos < text.length() && text.charAt(pos) == '\r') {
               piece = new StringBuffer(String.valueOf(word)).append('\r').toString();
               lastPos = pos;
               ++pos;
            } else {
               piece = new StringBuffer(String.valueOf(word)).append(" ").toString();
            }

            // If the first word does not fit after the indent, a lone carriage return piece ends
            // the indented line first. The piece is then cut into chunks, each kept narrower than
            // maxWidth. With maxWidth 30 and characters 8 wide, each chunk holds three characters,
            // since a fourth would make it 32.
            if (font.stringWidth(piece) + offset >= maxWidth) {
               if (offset > 0) {
                  pieces.add("\r");
               }

               int charIndex = 0;
               String part = "";
               int partWidth = 0;
               while (charIndex < piece.length()) {
                  if (partWidth + font.charWidth(piece.charAt(charIndex)) < maxWidth) {
                     partWidth += font.charWidth(piece.charAt(charIndex));
                     part = new StringBuffer(String.valueOf(part)).append(piece.charAt(charIndex)).toString();
                     ++charIndex;
                     if (charIndex >= piece.length() && part != null && part.length() > 0) {
                        pieces.add(part);
                        break;
                     }
                  } else {
                     pieces.add(part);
                     partWidth = 0;
                     part = "";
                  }
               }
            } else {
               pieces.add(piece);
            }

            // The indent narrows only the first word.
            offset = 0;
         } else if (pos < text.length() && text.charAt(pos) == '\r') {
            lastPos = pos;
            ++pos;
         }

         word = "";
      }

      int lineOffset = indent;
      String[] pieceArray = new String[pieces.size()];

      for (int n = 0; n < pieceArray.length; ++n) {
         pieceArray[n] = (String) pieces.get(n);
      }

      // second pass: join the pieces into lines that fit the width
      ObjectList wrapped = new ObjectList(10);
      String line = "";
      int lineWidth = 0;
      int index = 0;

      while (true) {
         if (index >= pieceArray.length) {
            if (line != null && line.length() > 0) {
               wrapped.add(line);
            }

            if (wrapped.size() == 0) {
               return new String[]{text};
            }

            // An empty first line comes from the carriage return piece added when the first word
            // had no room after the indent.
            if (((String) wrapped.get(0)).length() == 0) {
               leadingBlankLine = true;
               wrapped.removeAt(0);
            }

            String[] result = new String[wrapped.size()];

            for (int n = 0; n < result.length; ++n) {
               result[n] = (String) wrapped.get(n);
            }

            return result;
         }

         int pieceWidth = font.stringWidth(pieceArray[index]);
         // A piece's trailing space is not counted against the width. With lineWidth 40, a piece
         // 32 wide, space 8 and maxWidth 70, 40 + 32 - 8 = 64 fits.
         if (lineWidth + pieceWidth - font.charWidth(' ') + lineOffset < maxWidth) {
            lineWidth += pieceWidth;
            line = new StringBuffer(String.valueOf(line)).append(pieceArray[index]).toString();
            if (pieceArray[index].length() > 0 && pieceArray[index].charAt(pieceArray[index].length() - 1) == '\r') {
               wrapped.add(line);
               line = "";
               lineWidth = 0;
               lineOffset = 0;
            }

            ++index;
            continue;
         }

         // A piece wider than a whole line is emitted on its own line after the current one, which
         // may be empty.
         if (pieceWidth - font.charWidth(' ') >= maxWidth) {
            System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
            wrapped.add(line);
            wrapped.add(pieceArray[index]);
            ++index;
         } else {
            // the piece starts the next line and is tried again
            wrapped.add(line);
         }

         lineOffset = 0;
         line = "";
         lineWidth = 0;
      }
   }
}
