package unnamed

/** Orders components by name. */
class ComponentComparator : Comparator<ComponentItem> {
    override fun compare(a: ComponentItem, b: ComponentItem) = a.componentName.compareTo(b.componentName)
}
