/*
 * Iterator over a positional collection whose subclasses supply elementAt and removeAt. iterations
 * is the next index to read, and size shrinks on each remove so the cursor stays in step with the
 * shifted elements.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class IndexedIterator<T> implements Iterator<T> {

	public int size;
	public int iterations;
	public boolean canRemove;

	public IndexedIterator(int size) {
		this.size = size;
	}

	public abstract T elementAt(int i);

	public abstract void removeAt(int i);

	@Override
	public final boolean hasNext() {
		return iterations < size;
	}

	@Override
	public T next() {
		if (hasNext()) {
			T next = elementAt(iterations++);
			canRemove = true;
			return next;
		} else {
			throw new NoSuchElementException();
		}
	}

	@Override
	public void remove() {
		// Only one remove is allowed per next call; a second one, or one before any next, throws.
		if (canRemove) {
			// Stepping back targets the element just returned, and since later elements shift
			// down, the next call reads that same index again: after next returned index 2, the
			// cursor stays at 2.
			removeAt(--iterations);
			--size;
			canRemove = false;
		} else {
			throw new IllegalStateException();
		}
	}
	
}
