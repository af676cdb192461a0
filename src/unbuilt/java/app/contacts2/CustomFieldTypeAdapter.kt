package app.contacts2

import bx.h_2
import bx.m_2
import bx.q_2

internal object CustomFieldTypeAdapter : h_2<CustomFieldType>() {

    override fun b(reader: m_2): CustomFieldType? {
        // A null read throws NullPointerException instead of returning null.
        return CustomFieldType(reader.a0()!!)
    }

    override fun j(writer: q_2, value: CustomFieldType?) {
        writer.E0(value?.value)
    }
}
