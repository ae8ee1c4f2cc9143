package unnamed;

/**
 * Growable object array (like a Vector): get past the end returns null, set grows the list.
 */
public class ObjectList {

    private Object[] items;
    private int count;

    public ObjectList() {
        this(10);
    }

    public ObjectList(int capacity) {
        items = new Object[capacity > 0 ? capacity : 1];
    }

    private void ensureCapacity(int size) {
        if (size > items.length) {
            int newSize = items.length * 2;
            if (newSize < size) {
                newSize = size;
            }
            Object[] data = new Object[newSize];
            System.arraycopy(items, 0, data, 0, count);
            items = data;
        }
    }

    public int size() {
        return count;
    }

    public int getCount() {
        return count;
    }

    public Object get(int index) {
        if (index < 0 || index >= count) {
            return null;
        }
        return items[index];
    }

    public Object elementAt(int index) {
        return get(index);
    }

    public Object getAt(int index) {
        return get(index);
    }

    public Object peekLast() {
        return get(count - 1);
    }

    public Object current() {
        return peekLast();
    }

    /** First item, not removed. */
    public Object poll() {
        return get(0);
    }

    public void add(Object o) {
        ensureCapacity(count + 1);
        items[count++] = o;
    }

    public void addElement(Object o) {
        add(o);
    }

    public void insert(Object o, int index) {
        if (index < 0) {
            index = 0;
        }
        if (index >= count) {
            set(o, index);
            return;
        }
        ensureCapacity(count + 1);
        System.arraycopy(items, index, items, index + 1, count - index);
        items[index] = o;
        count++;
    }

    // replaces the element at index (ChatTab.addMessageAt: a buddy's newest status line takes the place of the last one)
    public void add(Object o, int index) {
        set(o, index);
    }

    public void insertAt(Object o, int index) {
        insert(o, index);
    }

    public void insertBefore(Object o, int index) {
        insert(o, index);
    }

    public void set(Object o, int index) {
        if (index < 0) {
            return;
        }
        if (index >= count) {
            ensureCapacity(index + 1);
            count = index + 1;
        }
        items[index] = o;
    }

    public void setAt(Object o, int index) {
        set(o, index);
    }

    public void setElementAt(Object o, int index) {
        set(o, index);
    }

    private int indexOf(Object o) {
        for (int i = 0; i < count; i++) {
            if (items[i] == o || (o != null && o.equals(items[i]))) {
                return i;
            }
        }
        return -1;
    }

    public Object removeAt(int index) {
        if (index < 0 || index >= count) {
            return null;
        }
        Object o = items[index];
        System.arraycopy(items, index + 1, items, index, count - index - 1);
        items[--count] = null;
        return o;
    }

    public Object remove(int index) {
        return removeAt(index);
    }

    public Object removeElementAt(int index) {
        return removeAt(index);
    }

    public boolean remove(Object o) {
        int index = indexOf(o);
        if (index < 0) {
            return false;
        }
        removeAt(index);
        return true;
    }

    public boolean removeElement(Object o) {
        return remove(o);
    }

    public void clear() {
        for (int i = 0; i < count; i++) {
            items[i] = null;
        }
        count = 0;
    }

    public void removeAll() {
        clear();
    }

    public void removeAllElements() {
        clear();
    }

    public void swap(int i, int j) {
        Object o = items[i];
        items[i] = items[j];
        items[j] = o;
    }

}
