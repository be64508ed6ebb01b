package app.dialog2;

/**
 * Immutable pairing of a position with its display label.
 */
public final class IndexedLabel {
	public final int index;
	public final String label;

	public IndexedLabel(int index, String label) {
		this.index = index;
		this.label = label;
	}
}
