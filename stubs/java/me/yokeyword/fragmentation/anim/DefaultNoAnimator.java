/**
 * Stand-in for Fragmentation's DefaultNoAnimator: fragment changes without animation.
 */
package me.yokeyword.fragmentation.anim;

public class DefaultNoAnimator extends FragmentAnimator {
}
