package social

import bx.h_2
import bx.m_2
import bx.q_2

object NetworkAdapter : h_2<Network>() {

    override fun j(writer: q_2, value: Network?) {
        writer.E0(value?.name)
    }

    /**
     * Writing a null Network writes null, but reading null throws here.
     */
    override fun b(reader: m_2): Network {
        return Network(reader.a0()!!)
    }
}
