package app.core

/**
 * Bound to ModelComponent; callers obtain the AppModel through [model].
 */
@ServiceImpl(ModelComponent::class)
@ComponentEntry
interface ModelProvider {
    val model: AppModel
}
