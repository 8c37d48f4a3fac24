/*
 * Builds ViewModels from a fixed list of class-to-lambda pairs, passing the CreationExtras to the
 * lambda registered for the requested class; the create overload without extras always throws.
 */
package R

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private vararg val initializers: ViewModelInitializer) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        throw UnsupportedOperationException(
            "Factory.create(String) is unsupported.  This Factory requires " +
                    "`CreationExtras` to be passed into `create` method."
        )
    }

    // Every matching initializer is run; the last one's result is used.
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {
        var viewModel: T? = null
        for (initializer in initializers) {
            // Matching uses exact class equality, so an initializer for a superclass does not
            // match a subclass request.
            if (initializer.viewModelClass == modelClass) {
                // A result that is not a T becomes null here and overwrites any earlier match.
                viewModel = initializer.initializer(extras) as? T
            }
        }
        return viewModel ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }

}
