/*
 * Moves the boundary between two list items towards a target height, one tick at a time. The top
 * item grows or shrinks, and the bottom item changes by the opposite amount and shifts by it, as
 * do any extra items. setTargets must run before the first tick, because top and bottom are read
 * there. Gaps over 3 px are halved, so a gap of 20 moves 10, then 5, then 2, then the last 3 at
 * once. At zero the GroupedList is relaid out and the animation finishes.
 */
package unnamed;

public class HeightAnimator extends Animation
{
	private ListItem top;
	private ListItem bottom;
	private ObjectList items;
	private GroupedList callback;
	private int targetHeight;
		
	public HeightAnimator(GroupedList callback) {
		this.callback = callback;
	}
	
	public void setTargets(ListItem top, ListItem bottom, int height) {
		this.top = top;
		this.bottom = bottom;
		this.targetHeight = height;
	}
	
	public void setItems(ObjectList items) {
		this.items = items;
	}
	
	public void onTick() {
		int dHeight = targetHeight - top.getHeight();
		if (dHeight > 3 || dHeight < -3)
			dHeight = dHeight >> 1;
		top.setHeight(top.getHeight() + dHeight);
		bottom.setHeight(bottom.getHeight() - dHeight);
		bottom.setPosition(bottom.getX(), bottom.getY() + dHeight);
		if (items != null) {
			int size = items.size();
			for (int i = 0; i < size; i++) {
				Widget item = (Widget)items.get(i);
				item.setPosition(item.getX(), item.getY() + dHeight);
			}
		}
		int d = targetHeight - top.getHeight();
		System.out.println("dHeight = " + d);
		if (d == 0) {
			callback.relayout();
			finish();
		}
	}
}
