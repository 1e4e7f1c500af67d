// Stand-in for the uni-app UTS runtime (part of a host program that no registry serves): the
// types and helpers that UTS plug-ins compile against. Only what the plug-ins call.
package io.dcloud.uts

import android.content.Context

/** Marks a property or parameter that JavaScript must set. */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class JsonNotNull

/** Base of UTS-typed objects. */
open class UTSObject

/** Base of the option objects the runtime fills from a JavaScript object. */
open class UTSJSONObject

/** A JavaScript function handed to a plug-in; fnJS caches the Kotlin function made from it. */
abstract class UTSCallback {
    open var fnJS: Any? = null

    abstract operator fun invoke(vararg args: Any?): Any?
}

/** A JavaScript array. */
open class UTSArray<T> : ArrayList<T>()

fun <T> utsArrayOf(vararg items: T): UTSArray<T> {
    val array = UTSArray<T>()
    array.addAll(items)
    return array
}

/** A JavaScript Map, built like `new Map([[k, v], ...])`. */
@Suppress("UNCHECKED_CAST")
open class Map<K, V>(entries: List<List<Any?>>) {
    private val store = LinkedHashMap<K, V>()

    init {
        for (entry in entries) {
            store[entry[0] as K] = entry[1] as V
        }
    }

    open fun get(key: K): V? = store[key]
}

/** JavaScript's String(value): null becomes "null". */
fun Any?.toString_number_nullable(): String = this.toString()

/** JavaScript's console: the runtime shows it in the app's log. */
object console {
    fun log(vararg args: Any?) {
        println("console.log " + args.joinToString(" "))
    }
}

object UTSAndroid {
    /** The application the runtime runs in. */
    fun getAppContext(): Context? =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
}
