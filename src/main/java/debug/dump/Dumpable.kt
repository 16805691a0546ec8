/*
 * Debug dump contract writing to a PrintWriter; the companion holds one shared instance.
 */
package debug.dump

import java.io.PrintWriter

interface Dumpable {

    fun dump(prefix: String, writer: PrintWriter, args: Array<out String>?): Boolean

    companion object {
        var dumper: Dumpable? = null
    }
}
