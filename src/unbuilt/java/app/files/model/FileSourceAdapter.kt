package app.files.model

import bx.h_2
import bx.m_2
import bx.q_2

object FileSourceAdapter : h_2<FileSource>() {
    override fun b(
        reader: m_2,
    ): FileSource? {
        // A null name from the reader throws here instead of returning null.
        return FileSource(reader.a0()!!)
    }

    override fun j(
        writer: q_2,
        value: FileSource?,
    ) {
        writer.E0(value?.name)
    }
}
