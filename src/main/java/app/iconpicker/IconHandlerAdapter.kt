/*
 * Lets an IconPickerHandler act as an Observer, so each value it observes goes to the handler.
 * Equality and hash come from the wrapped handler, so two adapters around the same handler compare
 * equal.
 */
package app.iconpicker

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class IconHandlerAdapter(
    val handler: IconPickerHandler
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = handler

    override fun onChanged(value: Any?) {
        handler.invoke(value)
    }

    override fun equals(other: Any?): Boolean =
        other is Observer<*> &&
                other is FunctionAdapter &&
                handler == other.getFunctionDelegate()

    override fun hashCode(): Int =
        handler.hashCode()
}
