/*
 * Empty class whose @ImplementedBy annotation names ServiceImpl for binding.
 */
package app.core;

@ImplementedBy(ServiceImpl.class)
class ServiceBinding
{
}
