package io.table;

import java.nio.ByteBuffer;

/**
 * One element of a FlatTable's element vector (FlatTable.getElement); the first commit lacks it.
 */
public final class ElementTable extends TableBase {
	public ElementTable initTable(int i, ByteBuffer byteBuffer) {
		init(i, byteBuffer);
		return this;
	}
}
