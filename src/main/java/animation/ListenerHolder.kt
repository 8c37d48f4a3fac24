/*
 * Holds a copy-on-write listener list together with its source object. A SheetBase source sets
 * isFactory to true and factoryKind to 0, and a u_2 source sets false and 1; neither constructor
 * sets factoryDelegate.
 */
package animation

import androidx.fragment.app.u_2
import com.caldazo.walkr.sheet.SheetBase
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.FunctionReferenceImpl

class ListenerHolder(@JvmField var isFactory: Boolean) {
    @JvmField
    var factoryKind: Int = 0
    @JvmField
    var factoryCallback: Any? = null
    @JvmField
    var factoryDelegate: FunctionReferenceImpl? = null
    @JvmField
    val listeners = CopyOnWriteArrayList<Any>()

    constructor(base: SheetBase) : this(true) {
        factoryKind = 0
        factoryCallback = base
    }

    constructor(manager: u_2) : this(false) {
        factoryKind = 1
        factoryCallback = manager
    }
}
