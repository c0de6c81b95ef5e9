// Stand-in for the swipe-back library's settings (see SwipeBackLib).
package unnamed;

public final class SwipeBackConfig {
    public int shadowColor = 0x80000000;
    public boolean enabled = true;
    /** Width in px of the left strip where a swipe may start. */
    public int edgeSize;
}
