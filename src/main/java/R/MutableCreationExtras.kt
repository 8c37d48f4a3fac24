/*
 * Creates a CreationExtras seeded with the entries of initialExtras.
 */
package R

class MutableCreationExtras(
    initialExtras: CreationExtras
) : CreationExtras() {
    init {
        a.putAll(initialExtras.a)
    }
}
