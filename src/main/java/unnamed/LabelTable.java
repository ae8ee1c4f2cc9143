package unnamed;

public class LabelTable {
   // the smiley codes, in the order RichTextParser.markFormatting numbers them
   public static final String[] labels = {
      ":)", ":p", ">:d<", ":))", ":\">", "b-)", ":x",
      ":*", ":|", ":d", ";)", "i-)", "(:|", ":-/",
      ":-<", ":-&", ":(", ":b", ":o", ":-h", ":s",
      ":-?", ":((", "=((", "=;", ":-w", "x(", ">:)"
   };
}
