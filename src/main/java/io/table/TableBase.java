package io.table;

import java.nio.ByteBuffer;

public abstract class TableBase {
	protected int position;
	protected ByteBuffer buffer;
	private int vtableOffset;
	private int vtableLength;
	EmptyBase emptyPool = EmptyBase.getInstance();

	protected int getIndirect(int i) {
		return i + this.buffer.getInt(i);
	}

	protected int getVtableField(int i) {
		// Slots past the vtable length are treated as absent and read as 0.
		return i < this.vtableLength ? this.buffer.getShort(this.vtableOffset + i) : 0;
	}

	protected void init(int i, ByteBuffer byteBuffer) {
		this.buffer = byteBuffer;
		if (byteBuffer != null) {
			this.position = i;
			// The table's first int is a signed distance back to its vtable.
			this.vtableOffset = i - byteBuffer.getInt(i);
			// The vtable's first short holds its own byte length, which bounds getVtableField.
			this.vtableLength = this.buffer.getShort(this.vtableOffset);
			return;
		}
		this.position = 0;
		this.vtableOffset = 0;
		this.vtableLength = 0;
	}

	protected int getVectorPosition(int i) {
		// Adding 4 skips the vector's length prefix, so this points at element 0.
		return (this.position + i) + this.buffer.getInt(this.position + i) + 4;
	}

	protected int getVectorLength(int i) {
		return this.buffer.getInt((this.position + i) + this.buffer.getInt(this.position + i));
	}
}
