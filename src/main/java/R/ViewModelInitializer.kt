/*
 * Pairs a ViewModel class with the lambda ViewModelFactory calls to build it.
 */
package R

class ViewModelInitializer(
    val viewModelClass: Class<*>,
    val initializer: (extras: CreationExtras) -> Any
)
