/*
 * Plain holder for a progress title with start, end, step and extra values.
 */
package unnamed;

public class ProgressInfo {
   public String title;
   public int start;
   public int end;
   public int step;
   public int extra;
}
