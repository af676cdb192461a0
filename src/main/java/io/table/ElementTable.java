package io.table;

import java.nio.ByteBuffer;

/**
 * One element of a FlatTable's element vector (FlatTable.getElement); the first commit lacks it.
 */
public final class ElementTable extends TableBase {
	public ElementTable initTable(int tablePosition, ByteBuffer byteBuffer) {
		init(tablePosition, byteBuffer);
		return this;
	}
}
