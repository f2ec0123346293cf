package app.core

/**
 * A state or event a view model hands to its screen through BaseViewModel.viewStateLiveData.
 */
interface ViewState
