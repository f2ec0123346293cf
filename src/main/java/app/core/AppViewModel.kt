package app.core

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * An AndroidViewModel: the default view-model factory builds these with the Application;
 * getApplication() is AndroidViewModel's.
 */
open class AppViewModel(application: Application) : AndroidViewModel(application)
