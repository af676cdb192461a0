/*
 * Reads a root table from a little-endian buffer that uses vtables. Through TableBase it reads an
 * int flags field at slot 4 and a vector of ElementTable offsets at slot 6. Absent fields give 0,
 * a count of 0, or null.
 */
package io.table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FlatTable extends TableBase {
	public static FlatTable getRootAs(ByteBuffer byteBuffer) {
		return getRootAsInto(byteBuffer, new FlatTable());
	}

	public static FlatTable getRootAsInto(ByteBuffer byteBuffer, FlatTable flatTable) {
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// The int at the current position is a relative offset to the root, so position 0 holding
		// 12 gives table position 12. The buffer's byte order is changed as a side effect.
		return flatTable.initTable(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
	}

	public FlatTable initTable(int tablePosition, ByteBuffer byteBuffer) {
		initBuffer(tablePosition, byteBuffer);
		return this;
	}

	public void initBuffer(int tablePosition, ByteBuffer byteBuffer) {
		init(tablePosition, byteBuffer);
	}

	public ElementTable getElement(ElementTable elementTable, int index) {
		int fieldOffset = getVtableField(6);
		// Each element is a 4-byte relative offset, so element i sits at vector start + 4*i and
		// getIndirect resolves it. Callers must keep index below getCount().
		return fieldOffset != 0 ? elementTable.initTable(getIndirect(getVectorPosition(fieldOffset) + (index * 4)), this.buffer) : null;
	}

	public int getCount() {
		int fieldOffset = getVtableField(6);
		if (fieldOffset != 0) {
			return getVectorLength(fieldOffset);
		}
		return 0;
	}

	public int getFlags() {
		int fieldOffset = getVtableField(4);
		return fieldOffset != 0 ? this.buffer.getInt(fieldOffset + this.position) : 0;
	}
}
