/*
 * Tracks a table's absolute position in a ByteBuffer and locates its vtable. The vtable's first
 * short is its length, and its later shorts give field offsets relative to the table. The helpers
 * follow relative int offsets to vectors and nested tables.
 */
package io.table;

import java.nio.ByteBuffer;

public abstract class TableBase {
	protected int position;
	protected ByteBuffer buffer;
	private int vtableOffset;
	private int vtableLength;
	EmptyBase emptyPool = EmptyBase.getInstance();

	protected int getIndirect(int offset) {
		return offset + this.buffer.getInt(offset);
	}

	protected int getVtableField(int vtableSlot) {
		// Slots at or beyond the vtable length count as absent and read as 0, which callers treat
		// as a missing field.
		return vtableSlot < this.vtableLength ? this.buffer.getShort(this.vtableOffset + vtableSlot) : 0;
	}

	protected void init(int tablePosition, ByteBuffer byteBuffer) {
		this.buffer = byteBuffer;
		if (byteBuffer != null) {
			this.position = tablePosition;
			this.vtableOffset = tablePosition - byteBuffer.getInt(tablePosition);
			this.vtableLength = this.buffer.getShort(this.vtableOffset);
			return;
		}
		this.position = 0;
		this.vtableOffset = 0;
		this.vtableLength = 0;
	}

	protected int getVectorPosition(int fieldOffset) {
		return (this.position + fieldOffset) + this.buffer.getInt(this.position + fieldOffset) + 4;
	}

	protected int getVectorLength(int fieldOffset) {
		return this.buffer.getInt((this.position + fieldOffset) + this.buffer.getInt(this.position + fieldOffset));
	}
}
