/*
 * Builds optional classes by name through reflection and lists the interfaces up a class's
 * superclass chain. newInstance catches every failure, logs it and returns null, so callers must
 * treat null as "no instance". getImplementedInterfaces returns only the interfaces each class
 * names itself, not their parent interfaces, and the set drops duplicates.
 */
package com.privetec.sdk.core.utils

object ReflectModulesUtil {

    /**
     * A new instance of [className] through its no-argument constructor, or null when the class is
     * not in the app, cannot be built or is not a [type].
     */
    fun <T> newInstance(className: String, type: Class<T>): T? = try {
        type.cast(Class.forName(className).getDeclaredConstructor().newInstance())
    } catch (e: Exception) {
        printStackTrace { e }
        null
    }

    /** The interfaces [clazz] and its superclasses declare directly. */
    fun getImplementedInterfaces(clazz: Class<*>): Iterable<Class<*>> =
        generateSequence<Class<*>>(clazz) { it.superclass }.flatMap { it.interfaces.asSequence() }.toSet()
}
